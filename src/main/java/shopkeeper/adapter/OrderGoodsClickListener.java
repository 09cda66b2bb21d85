/*
 * In modes "3" and "4", tapping an order's goods area bounces it and opens GoodsDetailsActivity
 * for the row's gid. In any other mode, or when gid is empty, the tap does nothing, not even the
 * animation.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

class OrderGoodsClickListener implements View.OnClickListener {

	private final int position;
	final OrderListAdapter adapter;

	OrderGoodsClickListener(OrderListAdapter _adapter,int position) {
		adapter = _adapter;
		this.position = position;
	}

	public void onClick(View v) {
		if(adapter.mode.equals("3")||adapter.mode.equals("4"))
		{
			if(adapter.items.get(position).get("gid")!=null&&!adapter.items.get(position).get("gid").equals(""))
			{
				ViewUtils.bounceScale(v,0.98f);
				String gid=adapter.items.get(position).get("gid").toString();
				Intent intent=new Intent(adapter.context,GoodsDetailsActivity.class);
				intent.putExtra("gid", gid);
				adapter.context.startActivity(intent);
			}		
		}
	}
}
