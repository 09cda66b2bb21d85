package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a tap on the ad dialog's button to the builder's positive listener, passing the dialog
 * and BUTTON_POSITIVE; create() attaches it only when that listener is set.
 */
class BarragePositiveListener implements View.OnClickListener {

  final BarrageAdDialog.BarrageAdDialogBuilder builder;
  private final BarrageAdDialog dialog;

  BarragePositiveListener(BarrageAdDialog.BarrageAdDialogBuilder builder, BarrageAdDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
