/*
 * Closes the keyword popup when a touch is released at or above the top of pop_layout, or at or
 * below its bottom; with top 100 and bottom 400, a release at 450 closes it, one at 250 does not.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.belrerel.store238.R;

class PopupDismissListener implements View.OnTouchListener {
	final FlowPopupWindow popup;

	PopupDismissListener(FlowPopupWindow popup) {
		this.popup = popup;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.pop_layout).getTop();

		int y = popup.contentView.findViewById(R.id.pop_layout).getBottom();

		int eventY = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {

			if ((eventY >= y) || (eventY <= height)) {
				popup.dismiss();
			}

		}
		// Returns true for every event, so the content view consumes each touch it receives.
		return true;
	}
}
