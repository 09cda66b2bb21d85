/*
 * Handles the attribute dialog's confirm button. With a SKU selected, it posts the choice to the
 * Builder's Handler and closes the dialog; otherwise it shows the select-properties toast and
 * leaves the dialog open.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.navigation.ViewUtils;

import com.belrerel.store238.R;

class ConfirmClickListener implements View.OnClickListener {

	final AttributeDialog.Builder builder;

	private final AttributeDialog dialog;

	ConfirmClickListener(AttributeDialog.Builder builder, AttributeDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (builder.selected) {

			ViewUtils.bounceScale(v, 0.95f);

			// The message has what = 1 and a bundle with pid, val (the ";"-joined SKU text), price
			// and dprice, all read from the Builder at tap time.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("pid", builder.productId);
			bundle.putString("val", builder.selectedValue);
			bundle.putFloat("price", builder.price);
			bundle.putFloat("dprice", builder.discountPrice);
			msg.setData(bundle);
			msg.what = 1;
			builder.handler.sendMessage(msg);
			dialog.dismiss();
		} else {
			Toast.makeText(builder.context, builder.context.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
		}

	}
}
