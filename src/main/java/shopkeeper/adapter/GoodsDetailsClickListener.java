/*
 * Opens the goods detail screen for an order's goods list, using only the first entry's "gid"; the
 * list reference is captured when the listener is built.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.data.DataMap;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

import java.util.ArrayList;

/**
 * Listener for product details
 *
 */
class GoodsDetailsClickListener implements View.OnClickListener {

    final private ArrayList goodsList;

    final OrderListAdapter3 adapter;

    GoodsDetailsClickListener(OrderListAdapter3 adapter, ArrayList goodsList) {
        this.adapter = adapter;
        this.goodsList = goodsList;
    }

    @Override
    public void onClick(View v) {

        ViewUtils.bounceScale(v, 0.8f);
        // A null or empty list, or a first entry whose gid is missing or empty, ends the click;
        // the gid entry is cast to String, so it must hold text.
        if(goodsList == null || goodsList.size() == 0 || ((DataMap)goodsList.get(0)).get("gid") == null || ((String)((DataMap)goodsList.get(0)).get("gid")).equals(""))
            return;

        Intent intent = new Intent();
        intent.setClass(adapter.context,GoodsDetailsActivity.class);
        intent.putExtra("gid", ((String)((DataMap)goodsList.get(0)).get("gid")).toString());
        adapter.context.startActivity(intent);

    }

}
