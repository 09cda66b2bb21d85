/*
 * Opens the product list for one order row's category: each click re-reads the "sid" entry from
 * the adapter's orders list at the stored position and, when it is present, starts
 * ClassifyGoodsListActivity.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.data.DataMap;
import com.belrerel.store.ui.activity.ClassifyGoodsListActivity;

/**
 * Listener for product category
 *
 */
class CategoryClickListener implements View.OnClickListener {
    final private int position;

    final OrderListAdapter3 adapter;

    CategoryClickListener(OrderListAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.9f);
        // An absent or empty sid ends the click without navigation. The sid is sent as the "cid"
        // extra, with "from" set to "2".
        if(((DataMap) adapter.orders.get(position)).get("sid") == null || ((DataMap) adapter.orders.get(position)).get("sid").equals(""))
            return;

        String sid = ((DataMap) adapter.orders.get(position)).get("sid").toString();
        Intent intent = new Intent(adapter.context, ClassifyGoodsListActivity.class);
        intent.putExtra("cid", sid);
        intent.putExtra("from", "2");
        adapter.context.startActivity(intent);
    }

}
