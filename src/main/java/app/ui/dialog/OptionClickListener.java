/*
 * Handles a keyword chip tap: turns the chip text red, passes it to ViewUtils.bounceScale with
 * 0.85, sends a message with what = 1 and the chip index as the int "position" to the popup's
 * handler, then closes the popup.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.navigation.ViewUtils;
import app.shop.AppState;

class OptionClickListener implements View.OnClickListener {

	final FlowPopupWindow popup;

	private final int position;

    OptionClickListener(FlowPopupWindow popup, int position) {
		this.position = position;
		this.popup = popup;
	}

	@Override
	public void onClick(View view) {
		TextView textView=(TextView)view;
		textView.setTextColor(AppState.colorRed);
		ViewUtils.bounceScale(view, 0.85f);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		msg.setData(bundle);
		msg.what = 1;
		popup.handler.sendMessage(msg);
		popup.dismiss();
	}
}
