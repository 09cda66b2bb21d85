package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import app.navigation.ViewUtils;

class CancelClickListener2 implements View.OnClickListener {
	CancelClickListener2(SkuSelectPopup owner, Activity context) {
		this.owner = owner;
		this.context = context;
	}

	private final Activity context;
	final SkuSelectPopup owner;

	@Override
	public void onClick(View v) {
		// With a matched SKU, cancel closes; on the detail screen (mode "2") it also reports the
		// code. Otherwise the popup stays open and shows a hint.
		if (owner.hasSelection) {
			ViewUtils.bounceScale(owner.cancelButton, 0.75f);

			Message mes = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("pid",owner. productId);
			mes.setData(bundle);
			mes.what = 1;
			if (owner.buyMode.equals("2")) owner.handler.sendMessage(mes);

			owner.dismiss();
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
		}
	}

}
