/*
 * Opens ShopkeeperMessageDetailsActivity for a message row's cid when its reply label is tapped.
 * It forwards the name captured at bind time together with the adapter's uid and platform.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperMessageDetailsActivity;

class MessageItemClickListener implements View.OnClickListener {

	private final int position;
	private final String name;

	final MessageListAdapter adapter;

	MessageItemClickListener(MessageListAdapter _adapter,int position,String name) {
		adapter = _adapter;
		this.position = position;
		this.name=name;
	}

	public void onClick(View v) {
		// The bounce plays on every tap, even when the row has no cid and nothing opens.
		ViewUtils.bounceScale(v,0.8f);
		if(adapter.items.get(position).get("cid")!=null&&!adapter.items.get(position).get("cid").equals(""))
		{
			String cid=adapter.items.get(position).get("cid").toString();

			Intent intent=new Intent(adapter.context,
					ShopkeeperMessageDetailsActivity.class);
			intent.putExtra("cid",cid);
			intent.putExtra("name",name);
			intent.putExtra("uid",adapter.uid);
			intent.putExtra("platform",adapter.platform);
			adapter.context.startActivity(intent);	
		}
	}
}
