/*
 * Builds an upgrade dialog around a view supplied by the caller. create() finds a title, a message
 * container and two buttons in that view. It wires the buttons to the builder's listeners through
 * UpgradePositiveListener and UpgradeNegativeListener. It then turns the '#'-separated messages
 * into at most ten inflated rows. Without a custom view, create() returns a dialog with no content
 * added.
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
 * 升级弹框layout
 */
public class UpgradeDialog extends Dialog {

  public UpgradeDialog(Context context) {
    super(context);
  }

  public UpgradeDialog(Context context, int theme) {
    super(context, theme);
  }

  public static class UpgradeDialogBuilder {

    private Context context;
    private String title;
    private String messages;
    private String positiveText, negativeText;
    /**
     * Package-private so the upgrade listener classes can read them when a button is clicked.
     */
    OnClickListener positiveListener, negativeListener;
    private View customView;
    /**
     * Looked up from the custom view during create(); each create() overwrites them.
     */
    private LinearLayout messageContainer;
    private TextView titleView;
    /**
     * Defaults to false, so unless setCancelable(true) is called the dialog cannot be cancelled
     * with the back key.
     */
    private boolean cancelable;
    /**
     * Only stored and returned by getType; create() does not read it.
     */
    private int type;

    public UpgradeDialogBuilder(Context context) {
      this.context = context;
    }

    public UpgradeDialogBuilder setTitle(int title) {
      this.title = (String) context.getText(title);
      return this;
    }

    public UpgradeDialogBuilder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public String getMessages() {
      return messages;
    }

    public UpgradeDialogBuilder setMessages(int messages) {
      this.messages = (String) context.getText(messages);
      return this;
    }

    public int getType() {
      return type;
    }

    public UpgradeDialogBuilder setType(int mtype) {
      this.type = mtype;
      return this;
    }

    public UpgradeDialogBuilder setMessages(String messages) {
      this.messages = messages;
      return this;
    }

    public UpgradeDialogBuilder setPositiveButton(int positiveButtonText, OnClickListener listener) {
      this.positiveText = (String) context.getText(positiveButtonText);
      this.positiveListener = listener;
      return this;
    }

    public UpgradeDialogBuilder setPositiveButton(String positiveButtonText, OnClickListener listener) {
      this.positiveText = positiveButtonText;
      this.positiveListener = listener;
      return this;
    }

    public UpgradeDialogBuilder setNegativeButton(int negativeButtonText, OnClickListener listener) {
      this.negativeText = (String) context.getText(negativeButtonText);
      this.negativeListener = listener;
      return this;
    }

    public UpgradeDialogBuilder setNegativeButton(String negativeButtonText, OnClickListener listener) {
      this.negativeText = negativeButtonText;
      this.negativeListener = listener;
      return this;
    }

    public UpgradeDialogBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public UpgradeDialogBuilder setCustomView(View v) {
      this.customView = v;
      return this;
    }

    public UpgradeDialog create() {
      final UpgradeDialog dialog = new UpgradeDialog(context, R.style.Dialog);

      dialog.setCancelable(cancelable);//设置弹框是否可取消

      if (null != customView) {
        // The custom view must contain dialog_title, a LinearLayout dialog_message, positiveButton
        // and negativeButton, because each is used right after its lookup.
        View layout = customView;
        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) layout.findViewById(R.id.dialog_title);
        titleView.setText(title);
        messageContainer = (LinearLayout) layout.findViewById(R.id.dialog_message);

        // Positive text both sets the button label and decides visibility; the listener is
        // attached only when one is set.
        if (positiveText != null) {
          ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
          if (positiveListener != null) {
            final Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(
									new UpgradePositiveListener(this, positiveButton, dialog));
          }
        } else {
          // if no confirm button just set the visibility to GONE
          layout.findViewById(R.id.positiveButton).
								setVisibility(View.GONE);
        }

        // For the negative button, the text only decides visibility; the label comes from the
        // custom view itself.
        if (negativeText != null) {
          if (negativeListener != null) {
            final Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(
									new UpgradeNegativeListener(this, negativeButton, dialog));
          }
        } else {
          // if no cancel button just set the visibility to GONE
          layout.findViewById(R.id.negativeButton).
								setVisibility(View.GONE);
        }

        if (null != messages && !messages.equals("")) {
          LayoutInflater mInflater = LayoutInflater.from(context);
          // Example: "Fix A#Fix B##Fix C" splits into four parts, and the empty third part still
          // adds a row showing the item layout's own text. Trailing empty parts are dropped by
          // split, so "A#B##" gives two rows.
          String[] msgs = messages.split("#");
          int maxSize = msgs.length;
          for (int i = 0; i < maxSize; i++) {
            if (i == 10) break;//最多只能显示10条
            // Inflating with the container as parent but without attaching gives the row that
            // container's layout parameters; addView below attaches it.
            View v = mInflater.inflate(R.layout.upgrade_dialog_message_item, messageContainer, false);
            TextView tv = (TextView) v.findViewById(R.id.message);
            if (null != msgs && msgs.length != 0 && null != msgs[i] && !msgs[i].equals("")) {
              tv.setText(msgs[i]);
            }
            messageContainer.addView(v);
          }
        }
        // The dialog's content is set only inside this custom-view branch.
        dialog.setContentView(layout);
      }
      return dialog;
    }


  }
}
