/*
 * Opens the payment-method screen for one order row, passing the row's "oid", looked up at click
 * time, and the sum given at construction.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.data.DataMap;
import com.belrerel.store.ui.activity.PayWayActivity;

class PayClickListener implements View.OnClickListener {
    final private int position;
    /**
     * Captured when the listener is built and sent unchanged as the "sum" extra, so later changes
     * to the order map do not affect it.
     */
    final private String sum;

    final OrderListAdapter3 adapter;

    PayClickListener(OrderListAdapter3 adapter, int position, String sum) {
        this.adapter = adapter;
        this.position = position;
        this.sum = sum;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
        if(((DataMap) adapter.orders.get(position)).get("oid") == null || ((DataMap) adapter.orders.get(position)).get("oid").equals(""))
            return;

        String oid = ((DataMap) adapter.orders.get(position)).get("oid").toString();
        Intent intent = new Intent(adapter.context, PayWayActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("sum", sum);
        adapter.context.startActivity(intent);
    }
}
