/*
 * When the popup holds a matched SKU, a confirm click calls ViewUtils.bounceScale on the button
 * with 0.95 and posts a what=1 Message carrying productId under "pid" to the popup's handler,
 * whatever the buy mode, then dismisses. Without a match it shows a toast and leaves the popup
 * open.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import app.navigation.ViewUtils;

class ConfirmClickListener2 implements View.OnClickListener {
	ConfirmClickListener2(SkuSelectPopup owner, Activity context) {
		this.owner = owner;
		this.context = context;
	}

	private final Activity context;
	final SkuSelectPopup owner;

	@Override
	public void onClick(View v) {
		if (owner.hasSelection) {
			ViewUtils.bounceScale(owner.confirmButton, 0.95f);

			Message mes = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("pid", owner.productId);
			mes.setData(bundle);
			mes.what = 1;
			owner.handler.sendMessage(mes);

			owner.dismiss();
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
		}
	}

}
