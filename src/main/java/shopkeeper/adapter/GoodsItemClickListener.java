/*
 * Click handler for a goods row: after a small bounce animation it opens
 * ShopkeeperGoodsDetailActivity for the row's gid and passes the adapter's platform along.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperGoodsDetailActivity;

class GoodsItemClickListener implements View.OnClickListener {

	private final int position;

	final GoodsListAdapter adapter;

	GoodsItemClickListener(GoodsListAdapter _adapter, int position) {
		adapter = _adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		ViewUtils.bounceScale(v,0.98f);
		// The row comes from the adapter's current items list, indexed by the position captured
		// when the row was bound. A row with a null or empty gid only animates and opens nothing.
		if(adapter.items.get(position).get("gid")!=null&&!adapter.items.get(position).get("gid").equals(""))
		{
			Intent intent=new Intent();
			intent.setClass(adapter.context, ShopkeeperGoodsDetailActivity.class);
			intent.putExtra("gid", adapter.items.get(position).get("gid").toString());		
			intent.putExtra("platform",adapter.platform);
			adapter.context.startActivity(intent);
		}
	}

}
