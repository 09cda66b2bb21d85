/*
 * Shares every step and the 0.8 press scale with OrderMessageClickListener and differs from it
 * only in the what value, so a receiver must branch on what to tell the two apart.
 */
package shopkeeper.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.navigation.ViewUtils;
import app.data.DataMap;

/**
 * Sends message 2 with the order id and position to the adapter's handler.
 */
class OrderSecondMessageClickListener implements View.OnClickListener {

    final private int position;

    final OrderListAdapter3 adapter;

    OrderSecondMessageClickListener(OrderListAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
        if (((DataMap) adapter.orders.get(position)).get("oid") == null || ((DataMap) adapter.orders.get(position)).get("oid").equals(""))
            return;

        String oid = ((DataMap) adapter.orders.get(position)).get("oid").toString();
        Message message = new Message();
        Bundle bundle=new Bundle();
        bundle.putString("oid", oid);
        bundle.putString("position", String.valueOf(position));
        message.setData(bundle);
        message.what = 2;
        // notifyDataSetChanged runs before the message is sent, so the list is asked to redraw
        // first. sendMessage only queues the message, so the handler sees it later on its looper,
        // not during this call.
        adapter.notifyDataSetChanged();
        adapter.handler.sendMessage(message);
    }
}
