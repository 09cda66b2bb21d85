/*
 * Forwards a click on the negative button to the builder's negative listener with the dialog and
 * BUTTON_NEGATIVE, reading the listener at click time.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class NoTitleNegativeListener implements View.OnClickListener {

  final NoTitleDialog.NoTitleDialogBuilder builder;
  private final NoTitleDialog dialog;

  NoTitleNegativeListener(NoTitleDialog.NoTitleDialogBuilder builder, NoTitleDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
