/*
 * Handles touches on the SKU popup's root view. A finger lifted above the top of the pop_layout
 * panel acts like cancel: it dismisses only when a SKU is matched, posting the code to the handler
 * in mode "2", and otherwise shows a hint.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

class OutsideTouchListener2 implements View.OnTouchListener {
	OutsideTouchListener2(SkuSelectPopup owner, Activity context) {
		this.owner = owner;
		this.context = context;
	}

	private final Activity context;
	final SkuSelectPopup owner;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = owner.contentView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				if (owner.hasSelection) {
					Message mes = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("pid", owner.productId);
					mes.setData(bundle);
					mes.what = 1;
					if (owner.buyMode.equals("2")) owner.handler.sendMessage(mes);

					owner.dismiss();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.please_select_properties), Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Every event is consumed, including those inside the panel and non-UP actions, so the
		// root view's own onTouchEvent does not run for them.
		return true;
	}

}
