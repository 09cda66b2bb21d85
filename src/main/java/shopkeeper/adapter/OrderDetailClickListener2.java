/*
 * Opens the order detail screen for the order row at the stored position, reading its "oid" from
 * the adapter's orders list on each click.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.data.DataMap;
import com.belrerel.store.ui.activity.MyOrderDetailActivity;

/**
 * Listener for order details
 *
 */
class OrderDetailClickListener2 implements View.OnClickListener {
    final private int position;

    final OrderListAdapter3 adapter;

    OrderDetailClickListener2(OrderListAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        ViewUtils.bounceScale(v, 0.98f);
        if(((DataMap) adapter.orders.get(position)).get("oid") == null || ((DataMap) adapter.orders.get(position)).get("oid").equals(""))
            return;

        String oid = ((DataMap) adapter.orders.get(position)).get("oid").toString();
        Intent intent = new Intent(adapter.context, MyOrderDetailActivity.class);
        intent.putExtra("oid", oid);
        // The "from" extra carries the adapter's channel, read at click time rather than at
        // construction, so later changes to the channel are seen by later clicks.
        intent.putExtra("from", adapter.channel);
        adapter.context.startActivity(intent);
    }

}
