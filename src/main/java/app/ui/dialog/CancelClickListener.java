/*
 * Closes the attribute dialog when its cancel button is tapped, after passing the button to
 * ViewUtils.bounceScale with 0.75.
 */
package app.ui.dialog;

import android.view.View;

import app.navigation.ViewUtils;

class CancelClickListener implements View.OnClickListener {

	final AttributeDialog.Builder builder;

	private final AttributeDialog dialog;

	CancelClickListener(AttributeDialog.Builder builder, AttributeDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.75f);
		dialog.dismiss();
	}
}
