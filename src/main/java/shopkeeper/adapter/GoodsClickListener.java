/*
 * Opens GoodsDetailsActivity for the goods tile at the stored position in a GoodsGridAdapter,
 * after a small bounce animation. The item's "gid" is passed as a string extra of the same name.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

import app.navigation.ViewUtils;

class GoodsClickListener implements View.OnClickListener {
    final GoodsGridAdapter adapter;
    private final int position;

    GoodsClickListener(GoodsGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.98F);

        // Items with a missing or empty gid only animate; no screen opens.
        if (adapter.items.get(position).get("gid") != null
                && !adapter.items.get(position).get("gid").equals("")) {
            Intent intent = new Intent();
            intent.setClass(adapter.context, GoodsDetailsActivity.class);
            intent.putExtra("gid",
                    adapter.items.get(position).get("gid").toString());
            adapter.context.startActivity(intent);
        }
    }
}
