/*
 * Sends the tapped shop row's index to the popup's handler and closes the popup, after
 * ViewUtils.bounceScale with 0.95.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.navigation.ViewUtils;

class ShopClickListener implements View.OnClickListener {

	final ShopListPopup.ShopAdapter adapter;

	private final int position;

    ShopClickListener(ShopListPopup.ShopAdapter adapter, int position) {
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		ViewUtils.bounceScale(v, 0.95f);

		Message msg = new Message();
		Bundle bundle = new Bundle();
		// The index is stored as a String under "position", unlike the int that
		// OptionClickListener sends, so receivers must read it with getString.
		bundle.putString("position", String.valueOf(position));
		msg.setData(bundle);
		msg.what = 1;
		adapter.popup.handler.sendMessage(msg);
		adapter.popup.dismiss();
	}
}
