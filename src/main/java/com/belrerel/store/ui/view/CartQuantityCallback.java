/*
 * Applies a confirmed quantity change to one cart row. On result code 1000 it adds delta to the
 * row's count in AppState.cartList, refreshes the adapter and posts message 0 to the list's
 * handler. Otherwise it shows an add or reduce failure toast, chosen by the sign of delta. Both
 * callbacks re-enable the button first.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.widget.Toast;

import callback.RequestCallback;
import app.net.GetTask;
import app.shop.AppState;
import com.belrerel.store238.R;

class CartQuantityCallback implements RequestCallback {
    final ColumnViewShoppingCartList cartList;
    private final View button;
    private final GetTask item;
    private final int position;
    private final int delta;
    CartQuantityCallback(ColumnViewShoppingCartList cartList, View button,
                         GetTask item, int position, int delta) {
        this.cartList = cartList;
        this.button = button;
        this.item = item;
        this.position = position;
        this.delta = delta;
    }

	@Override
	public void onSuccess() {
        // This comes before any check, so the button is usable again whatever the reply.
        button.setClickable(true);
        if (item.resultCode == 1000) {
            if (AppState.cartList != null && AppState.cartList.get(position).get("count") != null&& !AppState.cartList.get(position).get("count").equals("")) {
                // count may be stored as a float string. It is parsed as a float and truncated, so
                // "2.0" with delta -1 gives 1, which is written back as "1".
                int count = (int)Float.parseFloat(AppState.cartList.get(position).get("count").toString()) + delta;
                AppState.cartList.get(position).put("count", String.valueOf(count));
                if (cartList.adapter != null) {
                    cartList.adapter.notifyDataSetChanged();
                }
                cartList.handler.sendEmptyMessage(0);
            }
        } else {
			// A delta of zero counts as a reduction.
			if (delta > 0) {
				Toast.makeText(cartList.context, cartList.context.getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(cartList.context, cartList.context.getResources().getString(R.string.reduce_failure), Toast.LENGTH_SHORT).show();
			}
        }
	}

	@Override
	public void onFailure() {
        button.setClickable(true);
        if (delta > 0) {
            Toast.makeText(cartList.context, cartList.context.getResources().getString(R.string.add_failure), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(cartList.context, cartList.context.getResources().getString(R.string.reduce_failure), Toast.LENGTH_SHORT).show();
        }
	}
}
