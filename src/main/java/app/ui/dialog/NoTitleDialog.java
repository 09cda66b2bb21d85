/*
 * Builds a confirm dialog whose title is optional. The builder stores texts, listeners and an
 * optional custom view. create() inflates the layout and shows or hides each button, then restyles
 * the message by whether a title exists. It fills the content area with either the message or the
 * custom view. Button clicks go through NoTitlePositiveListener and NoTitleNegativeListener, which
 * read the builder's listener fields when clicked.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

/**
 * 标题可选的提示弹框
 */
public class NoTitleDialog extends Dialog {
  public NoTitleDialog(Context context) {
    super(context);
  }

  public NoTitleDialog(Context context, int theme) {
    super(context, theme);
  }

  public static class NoTitleDialogBuilder {

    private Context context;
    private String title, message;
    private String positiveText, negativeText;
    /**
     * Package-private so the two listener classes can read them at click time; replacing one after
     * create() changes what the next click runs.
     */
    OnClickListener positiveListener, negativeListener;
    private View customView;

    public NoTitleDialogBuilder(Context context) {
      this.context = context;
    }

    public NoTitleDialogBuilder setTitle(int title) {
      // The cast to String holds only for resource text without styling, since getText returns a
      // CharSequence.
      this.title = (String) context.getText(title);
      return this;
    }

    public NoTitleDialogBuilder setMessage(int message) {
      this.message = (String) context.getText(message);
      return this;
    }

    public NoTitleDialogBuilder setMessage(String message) {
      this.message = message;
      return this;
    }

    public NoTitleDialogBuilder setPositiveButton(int positiveButtonText, OnClickListener listener) {
      this.positiveText = (String) context.getText(positiveButtonText);
      this.positiveListener = listener;
      return this;
    }

    public NoTitleDialogBuilder setPositiveButton(String positiveButtonText, OnClickListener listener) {
      this.positiveText = positiveButtonText;
      this.positiveListener = listener;
      return this;
    }

    public NoTitleDialogBuilder setNegativeButton(int negativeButtonText, OnClickListener listener) {
      this.negativeText = (String) context.getText(negativeButtonText);
      this.negativeListener = listener;
      return this;
    }

    public NoTitleDialogBuilder setNegativeButton(String negativeButtonText, OnClickListener listener) {
      this.negativeText = negativeButtonText;
      this.negativeListener = listener;
      return this;
    }

    public NoTitleDialogBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public NoTitleDialogBuilder setCustomView(View v) {
      this.customView = v;
      return this;
    }

    public NoTitleDialog create() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final NoTitleDialog dialog = new NoTitleDialog(context, R.style.Dialog);
      View layout = inflater.inflate(R.layout.dialog_notitle_normal_layout, null);
      TextView tv_title = (TextView) layout.findViewById(R.id.title);
      TextView tv_message = (TextView) layout.findViewById(R.id.message);
      Button bt_positiveButton = (Button) layout.findViewById(R.id.positiveButton);
      Button bt_negativeButton = (Button) layout.findViewById(R.id.negativeButton);

      // The inflated layout fills the width and wraps its height; setContentView at the end then
      // makes the same layout the dialog's content.
      dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // set the confirm button
      if (positiveText != null) {
        // A button shows only when its text is set; the text alone decides visibility.
        bt_positiveButton.setText(positiveText);
        // Text without a listener leaves a visible button that ignores clicks.
        if (positiveListener != null) {
          bt_positiveButton.setOnClickListener(new NoTitlePositiveListener(this, dialog));
        }
      } else {
        // if no confirm button just set the visibility to GONE
        bt_positiveButton.setVisibility(View.GONE);
      }
      // set the cancel button
      if (negativeText != null) {
        bt_negativeButton.setText(negativeText);
        if (negativeListener != null) {
          bt_negativeButton.setOnClickListener(new NoTitleNegativeListener(this, dialog));
        }
      } else {
        // if no cancel button just set the visibility to GONE
        bt_negativeButton.setVisibility(View.GONE);
      }
      // set the title and the message style
      if (null == title || title.equals("")) {
        // With no title (null or empty), the message is the only text, so it gets the darker
        // 0xff333333 colour, 16sp and horizontal centring.
        tv_title.setVisibility(View.GONE);
        tv_message.setTextColor(0xff333333);
        tv_message.setTextSize(16);
        tv_message.setGravity(Gravity.CENTER_HORIZONTAL);
      } else {
        // With a title, the message is styled as secondary text: lighter 0xff666666, 14sp and
        // vertical centring.
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        tv_message.setTextColor(0xff666666);
        tv_message.setTextSize(14);
        tv_message.setGravity(Gravity.CENTER_VERTICAL);
      }

      // A message takes precedence: the custom view is used only when message is null, and it then
      // replaces every child of the content container.
      if (null != message) {
        tv_message.setText(message);
      } else if (null != customView) {
        // if no message set
        ((LinearLayout) layout.findViewById(R.id.content))
                .removeAllViews();
        ((LinearLayout) layout.findViewById(R.id.content))
                .addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      }

      dialog.setContentView(layout);
      return dialog;
    }


  }
}
