/*
 * Dismisses its CartSheetPopup on any click; the popup attaches it to its bottom bar.
 */
package app.ui.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	CloseClickListener(CartSheetPopup owner) {
		this.owner = owner;
	}

	final CartSheetPopup owner;

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
