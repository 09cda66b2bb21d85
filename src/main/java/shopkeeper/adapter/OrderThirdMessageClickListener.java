/*
 * Posts message 3 to the adapter's handler for the order at the stored position. The order's "oid"
 * and the row index go into a Bundle as strings; rows without a non-empty oid are ignored.
 */
package shopkeeper.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.navigation.ViewUtils;
import app.data.DataMap;

class OrderThirdMessageClickListener implements View.OnClickListener {

    final private int position;

    final OrderListAdapter3 adapter;

    OrderThirdMessageClickListener(OrderListAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The 0.75 press scale is applied before the guard, so it runs even when the click is
        // ignored.
        ViewUtils.bounceScale(v, 0.75f);
        if (((DataMap) adapter.orders.get(position)).get("oid") == null || ((DataMap) adapter.orders.get(position)).get("oid").equals(""))
            return;

        String oid = ((DataMap) adapter.orders.get(position)).get("oid").toString();
        Message message = new Message();
        Bundle bundle=new Bundle();
        bundle.putString("oid", oid);
        bundle.putString("position", String.valueOf(position));
        message.setData(bundle);
        message.what = 3;
        adapter.notifyDataSetChanged();
        adapter.handler.sendMessage(message);
    }
}
