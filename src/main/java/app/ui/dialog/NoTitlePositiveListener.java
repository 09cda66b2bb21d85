/*
 * Forwards a click on the positive button to the builder's positive listener with the dialog and
 * BUTTON_POSITIVE, reading the listener at click time.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class NoTitlePositiveListener implements View.OnClickListener {

  final NoTitleDialog.NoTitleDialogBuilder builder;
  private final NoTitleDialog dialog;

  NoTitlePositiveListener(NoTitleDialog.NoTitleDialogBuilder builder, NoTitleDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
