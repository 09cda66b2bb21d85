/*
 * Opens the bank card details screen for a tapped card row. BankCardListAdapter makes one listener
 * per bound row, passing its position and the bank name, card number and image text it already
 * read, which may be empty strings. onClick reads the row id from the adapter's shared items list
 * at click time and sends all four values as intent extras.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belrerel.store.ui.activity.shopkeeper.BankCardDetailsActivity;

import app.navigation.ViewUtils;

class BankCardClickListener implements OnClickListener
{
	final BankCardListAdapter adapter;
	private final int position;
	private final String bankName;
	private final String bankCard;
	private final String bankImg;
	BankCardClickListener(BankCardListAdapter adapter, int position, String bankName, String bankCard, String bankImg) {
		this.adapter = adapter;
		this.position = position;
		this.bankName = bankName;
		this.bankCard = bankCard;
		this.bankImg = bankImg;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.99f);
		// A missing or empty id leaves the tap with only the scale effect.
		if(this.adapter.items.get(this.position).get("id")!=null
				&&!this.adapter.items.get(this.position).get("id").equals(""))
		{
			String id = this.adapter.items.get(this.position).get("id").toString();
			Intent intent = new Intent(this.adapter.context,BankCardDetailsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("bankname",bankName);
			intent.putExtra("bankcard",bankCard);
			intent.putExtra("bankimg",bankImg);
			adapter.context.startActivity(intent);
		}
		
	}
	
	
}
