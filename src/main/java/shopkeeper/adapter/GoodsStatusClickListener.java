/*
 * Handles taps on a goods row's status label. When the row's status was recognised at bind time
 * and the row has a gid, it bounces the label and sends the adapter's Handler a message with what
 * set to 1, carrying gid, status and position as strings.
 */
package shopkeeper.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.navigation.ViewUtils;

class GoodsStatusClickListener implements View.OnClickListener {

	private final int position;
	private final boolean enabled;
	private final String status;
	final GoodsListAdapter adapter;

	GoodsStatusClickListener(GoodsListAdapter _adapter,boolean enabled,int position,String status) {
		adapter = _adapter;
		this.enabled=enabled;
		this.position = position;
		this.status=status;
	}

	@Override
	public void onClick(View v) {

		if(enabled)
		{
			ViewUtils.bounceScale(v,0.8f);
			if(adapter.items.get(position).get("gid")!=null&&!adapter.items.get(position).get("gid").equals(""))
			{
				String gid=adapter.items.get(position).get("gid").toString();
	            Message msg=new Message();
				Bundle bundle =new Bundle();
	            bundle.putString("gid", gid);
	            bundle.putString("status", status);
	            bundle.putString("position", String.valueOf(position));
				msg.setData(bundle);
				msg.what = 1;
				// The adapter is refreshed before the message is posted. The position travels as a
				// decimal string, for example "4", not as an int.
				adapter.notifyDataSetChanged();
				adapter.handler.sendMessage(msg);	
				
			}
		}
	
	}

}
