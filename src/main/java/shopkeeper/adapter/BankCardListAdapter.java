/*
 * Fills a list of linked bank cards, one row per DataMap in items, each showing the bank name, an
 * optional logo and a masked card number. getView reuses row views through a ViewHolder kept in
 * the view tag and resets each field it sets. It then builds a BankCardClickListener carrying the
 * row's position and the strings it read, so tapping opens that card's details.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

import app.data.DataMap;
import image.ImageLoader;

import java.util.ArrayList;

public class BankCardListAdapter extends BaseAdapter {

	/**
	 * Package-visible so BankCardClickListener can look up the tapped row's id by position at
	 * click time.
	 */
	ArrayList<DataMap<String,Object>> items;
	private LayoutInflater inflater = null;
	Context context;
	
	public static class ViewHolder 
	{		
		public LinearLayout childLayout;
		public ImageView image;
		public TextView cardName;
		public TextView cardNumber;
	}
	
	public BankCardListAdapter(Context context,ArrayList<DataMap<String,Object>> items)
	{
		this.context = context;
		this.items = items;
		inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return this.items!=null?this.items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A null convertView means a fresh row: inflate it, look up its children once and store
		// them in the tag; otherwise the tag already holds them.
		ViewHolder viewHolder = null;
		if (convertView==null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shopkeeper_tieoncard_listview_item, null);
			viewHolder.childLayout = (LinearLayout)convertView.findViewById(R.id.child_lay);
			viewHolder.image = (ImageView)convertView.findViewById(R.id.image);
			viewHolder.cardName = (TextView)convertView.findViewById(R.id.card_name);
			viewHolder.cardNumber = (TextView)convertView.findViewById(R.id.card_number);
			convertView.setTag(viewHolder);
		}else		
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Recycled rows may still carry a previous card's logo and text, so the image starts
		// hidden and both texts are cleared before this row's values are applied.
		viewHolder.image.setVisibility(View.GONE);
		if(this.items!=null&&this.items.size()!=0)
		{
			/*卡名*/
			String bankName = "";
			viewHolder.cardName.setText("");
			if(this.items.get(position).get("bankname")!=null&&!this.items.get(position).get("bankname").equals(""))
			{
				bankName= this.items.get(position).get("bankname").toString();
				viewHolder.cardName.setText(bankName);
			}
			
			/*卡图片*/
			String bankImg = "";
			if(this.items.get(position).get("bankimg")!=null&&!this.items.get(position).get("bankimg").equals(""))
			{
				viewHolder.image.setVisibility(View.VISIBLE);
				bankImg = this.items.get(position).get("bankimg").toString();
				ImageLoader.load(bankImg, viewHolder.image, ScaleType.FIT_CENTER);
			}
			else
				viewHolder.image.setVisibility(View.GONE);
			/*卡号*/
			String bankCard = "";
			viewHolder.cardNumber.setText("");
			if(this.items.get(position).get("bankcard")!=null&&!this.items.get(position).get("bankcard").equals(""))
			{
				bankCard= this.items.get(position).get("bankcard").toString();
				// Only the last four characters are shown, after the savings-card and last-digits
				// labels; for example 6222020012345678 gives 5678. The value needs at least four
				// characters, since len-4 must not be negative.
				int len = bankCard.length();
				String temp = bankCard.substring(len-4, len);
				viewHolder.cardNumber.setText(context.getResources().getString(R.string.savings_deposit_card)+"  "+context.getResources().getString(R.string.last_digits_number)+" "+temp);
			}
			
			viewHolder.childLayout.setOnClickListener(new BankCardClickListener(this,position,bankName,
					bankCard,bankImg));
		}
		return convertView;
	}

}
