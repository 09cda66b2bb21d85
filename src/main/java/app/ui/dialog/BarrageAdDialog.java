/*
 * Builds an image dialog. The builder collects an image address, which is stored as message, and
 * two click listeners. create() inflates the layout and wires the positive listener to the button
 * and the negative listener to the image. It then loads the image. Clicks go through
 * BarragePositiveListener and BarrageImageListener, which read the listener fields from the
 * builder at the moment of the click.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.belrerel.store238.R;

import image.ImageLoader;

/**
 * 广告图片弹框
 */
@SuppressLint("InflateParams")
public class BarrageAdDialog extends Dialog {
  public BarrageAdDialog(Context context) {
    super(context);
  }

  public BarrageAdDialog(Context context, int theme) {
    super(context, theme);
  }

  /**
   * Fluent builder: each setter overwrites the previous value and returns the builder, so calls
   * can be chained in any order before create().
   */
  public static class BarrageAdDialogBuilder {

    private Context context;
    private String message;
    private String positiveText, negativeText;
    /**
     * Package-private so the listener classes in this package can read them when a click happens;
     * a listener set on the builder after create() is the one that runs on the next click.
     */
    OnClickListener positiveListener, negativeListener;

    public BarrageAdDialogBuilder(Context context) {
      this.context = context;
    }

    public BarrageAdDialogBuilder setMessage(int message) {
      // getText returns a CharSequence; the cast to String holds only for resource text without
      // styling.
      this.message = (String) context.getText(message);
      return this;
    }

    public BarrageAdDialogBuilder setMessage(String message) {
      this.message = message;
      return this;
    }

    public BarrageAdDialogBuilder setPositiveButton(int positiveButtonText, OnClickListener listener) {
      this.positiveText = (String) context.getText(positiveButtonText);
      this.positiveListener = listener;
      return this;
    }

    public BarrageAdDialogBuilder setPositiveButton(String positiveButtonText, OnClickListener listener) {
      this.positiveText = positiveButtonText;
      this.positiveListener = listener;
      return this;
    }

    public BarrageAdDialogBuilder setNegativeButton(int negativeButtonText, OnClickListener listener) {
      this.negativeText = (String) context.getText(negativeButtonText);
      this.negativeListener = listener;
      return this;
    }

    public BarrageAdDialogBuilder setNegativeButton(String negativeButtonText, OnClickListener listener) {
      this.negativeText = negativeButtonText;
      this.negativeListener = listener;
      return this;
    }

    public BarrageAdDialog create() {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final BarrageAdDialog dialog = new BarrageAdDialog(context, R.style.Dialog);
      View layout = inflater.inflate(R.layout.dialog_adverti_barrage_layout, null);
      ImageView iv_image = (ImageView) layout.findViewById(R.id.image);
      Button bt_positiveButton = (Button) layout.findViewById(R.id.positiveButton);

      dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // With no positive listener the button stays in the layout but has no click handler.
      if (positiveListener != null) {
        bt_positiveButton.setOnClickListener(new BarragePositiveListener(this, dialog));
      }

      if (negativeListener != null) {
        // Taps on the image, not a second button, are what report BUTTON_NEGATIVE.
        iv_image.setOnClickListener(new BarrageImageListener(this, dialog));
      }

      // message 为图片地址
      if (null != message && !message.equals("")){
        ImageLoader.load(message, iv_image, ImageView.ScaleType.CENTER_INSIDE);
      }

      dialog.setContentView(layout);
      return dialog;
    }


  }
}
