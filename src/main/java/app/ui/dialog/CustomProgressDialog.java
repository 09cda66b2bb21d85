/*
 * Full-screen loading dialog kept in one static slot. show(Context) builds a new dialog with the
 * progress layout, blocks dismissal by outside touches and stretches its window to match the
 * parent. It stores the dialog in the static field and returns it without displaying it.
 * setMessage then writes text into the loading label of whichever dialog show() created last.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrerel.store238.R;

public class CustomProgressDialog extends Dialog {
  private static CustomProgressDialog instance = null;
  private Context context = null;

  public CustomProgressDialog(Context context) {
    super(context);
    this.context = context;
  }

  public CustomProgressDialog(Context context, int theme) {
    super(context, theme);
  }

  /**
   * Each call replaces the static reference, so earlier dialogs are no longer reachable through
   * it.
   */
  public static CustomProgressDialog show(Context context) {
    instance = new CustomProgressDialog(context, R.style.dialog);
    instance.setContentView(R.layout.customprogressdialog);
    instance.setCanceledOnTouchOutside(false);
    instance.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    return instance;
  }

  public CustomProgressDialog setMessageKey(String msgKey) {
    return instance;
  }

  /**
   * Acts on the static instance, not on this; show() must have run first or instance is null.
   */
  public CustomProgressDialog setMessage(String value) {
    TextView tv = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
    // A layout without the label leaves the text unchanged and still returns the instance.
    if (tv != null)
      tv.setText(value);
    return instance;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    if (instance == null)
      return;
  }
}
