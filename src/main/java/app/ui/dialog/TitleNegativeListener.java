/*
 * Forwards a click on the dialog's single button to the builder's positive listener, passing the
 * dialog with BUTTON_NEGATIVE as the button code.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class TitleNegativeListener implements View.OnClickListener {

  final TitleDialog.TitleDialogBuilder builder;
  private final TitleDialog dialog;

  TitleNegativeListener(TitleDialog.TitleDialogBuilder builder, TitleDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
