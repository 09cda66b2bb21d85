/*
 * Opens the shopkeeper order detail screen for a tapped order row, passing the row's oid and the
 * adapter's platform string as intent extras. The oid is read from the adapter's shared items list
 * at click time; rows whose oid is null or empty ignore the tap apart from the scale effect.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperMyOrderDetailActivity;

import app.navigation.ViewUtils;

class OrderDetailClickListener implements OnClickListener
{
	final OrderListAdapter2 adapter;
	private final int position;
	OrderDetailClickListener(OrderListAdapter2 adapter, int position) 
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) 
	{	
		ViewUtils.bounceScale(v, 0.98f);
		if(this.adapter.items.get(this.position).get("oid")!=null
				&&!this.adapter.items.get(this.position).get("oid").equals(""))
		{
			String oid = this.adapter.items.get(this.position).get("oid").toString();
			Intent intent = new Intent(this.adapter.context,ShopkeeperMyOrderDetailActivity.class);
			intent.putExtra("oid", oid);
			intent.putExtra("platform", this.adapter.platform);
			this.adapter.context.startActivity(intent);
		}
		
	}
	
	
}
