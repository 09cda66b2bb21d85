/*
 * No-op click handler. Registering it makes the order row's outer layout clickable, so taps there
 * are consumed without effect.
 */
package shopkeeper.adapter;

import android.view.View;

class OrderEmptyClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;

	OrderEmptyClickListener(OrderListAdapter _adapter) {
		adapter = _adapter;
	}

	public void onClick(View v) {
		
	}
}
