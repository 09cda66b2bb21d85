package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.navigation.ViewUtils;

/**
 * Forwards a click on the positive button to the builder's positive listener with BUTTON_POSITIVE.
 * It first passes the button captured at create() and 0.85f to ViewUtils.bounceScale.
 */
class UpgradePositiveListener implements View.OnClickListener {

  final UpgradeDialog.UpgradeDialogBuilder builder;
  private final Button button;
  private final UpgradeDialog dialog;

  UpgradePositiveListener(UpgradeDialog.UpgradeDialogBuilder builder, Button button, UpgradeDialog dialog) {
    this.builder = builder;
    // The captured button is the view this listener is attached to, found by the positiveButton id
    // in the custom view.
    this.button = button;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    ViewUtils.bounceScale(button, 0.85f);
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
