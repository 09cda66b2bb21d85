/*
 * Forwards a tap on the ad image to the builder's negative listener, passing the dialog and
 * BUTTON_NEGATIVE; create() attaches it only when that listener is set.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class BarrageImageListener implements View.OnClickListener {

  final BarrageAdDialog.BarrageAdDialogBuilder builder;
  private final BarrageAdDialog dialog;

  BarrageImageListener(BarrageAdDialog.BarrageAdDialogBuilder builder, BarrageAdDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
