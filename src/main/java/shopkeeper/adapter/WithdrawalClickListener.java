/*
 * Handles a tap on a withdrawal row's action button. Only status "1" reacts: the button gets
 * ViewUtils.bounceScale with 0.90f. If the row also has a non-empty id, a message with what 1 is
 * sent to the adapter's handler, carrying id, status and position, all as strings.
 */
package shopkeeper.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.navigation.ViewUtils;

class WithdrawalClickListener implements View.OnClickListener{
	final WithdrawalsAdapter adapter;
	private final String status;
	private final int position;
	WithdrawalClickListener(final WithdrawalsAdapter adapter, String status, int position){
		this.adapter = adapter;
		this.status = status;
		this.position = position;
	}
	@Override
	public void onClick(View view) {
		if (status.equals("1"))
		{
			ViewUtils.bounceScale(view, 0.90f);
			if(adapter.items.get(position).get("id")!= null && !adapter.items.get(position).get("id").equals("")){
				String items_id = adapter.items.get(position).get("id").toString();
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("id", items_id);
				bundle.putString("status", status);
				bundle.putString("position", String.valueOf(position));
				message.setData(bundle);
				message.what = 1;
				adapter.notifyDataSetChanged();
				adapter.handler.sendMessage(message);
			}
		}
	}

}
