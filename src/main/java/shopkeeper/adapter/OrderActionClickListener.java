/*
 * Turns a tap on an order's confirm button into a Message for the Handler held by
 * OrderListAdapter2. The row's status picks msg.what: "1" gives 1, "2" gives 2, anything else 0.
 * The Bundle carries the oid and the position as a string; rows without an oid send nothing.
 */
package shopkeeper.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import app.navigation.ViewUtils;

class OrderActionClickListener implements OnClickListener
{
	final OrderListAdapter2 adapter;
	private final int position;
	private final String status;
	OrderActionClickListener(OrderListAdapter2 adapter, int position, String status) 
	{
		this.adapter = adapter;
		this.position = position;
		this.status = status;
	}

	@Override
	public void onClick(View v) 
	{
		ViewUtils.bounceScale(v, 0.8f);
		if(this.adapter.items.get(this.position).get("oid")!=null
				&&!this.adapter.items.get(this.position).get("oid").equals(""))
		{
			String oid = this.adapter.items.get(this.position).get("oid").toString();
			int messageReturn = 0;
			if(this.status.equals("1"))
			{
				messageReturn = 1;
			}
			else if(this.status.equals("2"))
			{
				messageReturn = 2;
			}

			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("oid", oid);
			data.putString("position", String.valueOf(position));
			msg.setData(data);
			msg.what = messageReturn;
			// The adapter is told to redraw before the message is queued; the handler processes it
			// after this returns.
			this.adapter.notifyDataSetChanged();
			this.adapter.handler.sendMessage(msg);
		}
	}
	
	
}
