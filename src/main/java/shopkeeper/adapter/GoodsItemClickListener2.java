/*
 * Opens GoodsDetailsActivity for the tile at the stored item index in a GoodsGridAdapter2, after a
 * small bounce animation. The item's "gid" is passed as a string extra of the same name.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

import app.navigation.ViewUtils;

class GoodsItemClickListener2 implements View.OnClickListener {
    final GoodsGridAdapter2 adapter;
    private final int position;

    GoodsItemClickListener2(GoodsGridAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.98F);

        // A missing or empty gid leaves the tap with only the animation.
        if(adapter.items.get(position).get("gid") != null && !adapter.items.get(position).get("gid").equals("")){
            Intent intent = new Intent();
            intent.setClass(adapter.context, GoodsDetailsActivity.class);
            intent.putExtra("gid", adapter.items.get(position).get("gid").toString());
            adapter.context.startActivity(intent);
        }
    }
}
