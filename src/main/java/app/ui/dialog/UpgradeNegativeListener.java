package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.navigation.ViewUtils;

/**
 * Forwards a click on the negative button to the builder's negative listener with BUTTON_NEGATIVE.
 * It first passes the button captured at create() and 0.85f to ViewUtils.bounceScale.
 */
class UpgradeNegativeListener implements View.OnClickListener {

  final UpgradeDialog.UpgradeDialogBuilder builder;
  private final Button button;
  private final UpgradeDialog dialog;

  UpgradeNegativeListener(UpgradeDialog.UpgradeDialogBuilder builder, Button button, UpgradeDialog dialog) {
    this.builder = builder;
    // The captured button is the view this listener is attached to, found by the negativeButton id
    // in the custom view.
    this.button = button;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    ViewUtils.bounceScale(button, 0.85f);
    builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
