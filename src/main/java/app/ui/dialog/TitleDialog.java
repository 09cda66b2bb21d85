/*
 * Builds a one-button dialog with a title. The builder stores a title, a message, one button text
 * with its listener, and an optional custom view. create() inflates the title layout and fills it.
 * The single button is the layout's negativeButton. It shows the positive text and, through
 * TitleNegativeListener, calls the positive listener with BUTTON_NEGATIVE.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

/**
 * 带标题的单按钮提示弹框
 */
public class TitleDialog extends Dialog {
  public TitleDialog(Context context) {
    super(context);
  }

  public TitleDialog(Context context, int theme) {
    super(context, theme);
  }

  public static class TitleDialogBuilder {

    private Context context;
    private String title, message;
    private String positiveText;
    /**
     * Package-private so TitleNegativeListener can read it when the button is clicked.
     */
    OnClickListener positiveListener;
    private View customView;

    public TitleDialogBuilder(Context context) {
      this.context = context;
    }

    public TitleDialogBuilder setTitle(int title) {
      // The cast to String holds only for resource text without styling.
      this.title = (String) context.getText(title);
      return this;
    }

    public TitleDialogBuilder setMessage(int message) {
      this.message = (String) context.getText(message);
      return this;
    }

    public TitleDialogBuilder setMessage(String message) {
      this.message = message;
      return this;
    }

    public TitleDialogBuilder setPositiveButton(int positiveButtonText, OnClickListener listener) {
      this.positiveText = (String) context.getText(positiveButtonText);
      this.positiveListener = listener;
      return this;
    }

    public TitleDialogBuilder setPositiveButton(String positiveButtonText, OnClickListener listener) {
      this.positiveText = positiveButtonText;
      this.positiveListener = listener;
      return this;
    }

    public TitleDialogBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public TitleDialogBuilder setCustomView(View v) {
      this.customView = v;
      return this;
    }

    public TitleDialog create() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final TitleDialog dialog = new TitleDialog(context, R.style.Dialog);
      View layout = inflater.inflate(R.layout.dialog_title_normal_layout, null);
      TextView tv_title = (TextView) layout.findViewById(R.id.title);
      TextView tv_message = (TextView) layout.findViewById(R.id.message);
      Button bt_negativeButton = (Button) layout.findViewById(R.id.negativeButton);

      // The inflated layout fills the width and wraps its height; setContentView at the end makes
      // it the dialog's content.
      dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // set the confirm button
      if (positiveText != null) {
        // The layout's only button carries the positive text and listener.
        bt_negativeButton.setText(positiveText);
        if (positiveListener != null) {
          bt_negativeButton.setOnClickListener(new TitleNegativeListener(this, dialog));
        }
      } else {
        // if no confirm button just set the visibility to GONE
        bt_negativeButton.setVisibility(View.GONE);
      }

      // set the title
      if (title != null) {
        // A title goes into its view; with no title, the custom view, if any, replaces all
        // children of the content container.
        tv_title.setText(title);
      } else if (null != customView) {
        // if no title set
        ((LinearLayout) layout.findViewById(R.id.content))
                .removeAllViews();
        ((LinearLayout) layout.findViewById(R.id.content))
                .addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      }

      // set the content message
      if (null != message) {
        // When both title and message are null, the custom view is placed twice. removeAllViews
        // first detaches it from the container, so the second addView does not find it already
        // parented.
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
