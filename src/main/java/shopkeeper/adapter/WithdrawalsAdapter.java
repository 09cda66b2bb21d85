/*
 * Lists records held as string-keyed maps, showing an amount, product name, price, phone, time and
 * an action button whose look follows the row's status. The action button gets a
 * WithdrawalClickListener bound to that status and position, which reports taps through the
 * Handler given at construction. The row layout gets an EmptyClickListener. Numeric fields are
 * parsed as floats and shown after the currency_symbol string using Constants.twoDecimalFormat.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store238.R;
import app.data.DataMap;
import app.shop.Constants;

import java.util.ArrayList;

public class WithdrawalsAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Package-visible so WithdrawalClickListener can read the id of the tapped row.
	 */
	ArrayList<DataMap<String, Object>> items;
	/**
	 * Receives the what 1 messages built by WithdrawalClickListener; this adapter only passes it
	 * on.
	 */
	Handler handler;
	public WithdrawalsAdapter(Context context, ArrayList<DataMap<String, Object>> items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Status starts empty on each bind, so a row without a status falls into the default
		// branch, and its listener ignores taps.
		String status = "";
		WithdrawalViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new WithdrawalViewHolder();
			convertView = inflater.inflate(R.layout.shopkeeper_withdrawals_listview_item, null);
			viewHolder.orderLayout = (LinearLayout) convertView.findViewById(R.id.order_listview);
			viewHolder.moneyView = (TextView) convertView.findViewById(R.id.the_money);
			viewHolder.withdrawalsView = (TextView) convertView.findViewById(R.id.the_withdrawals);
			viewHolder.productsView = (TextView) convertView.findViewById(R.id.the_products);
			viewHolder.priceView = (TextView) convertView.findViewById(R.id.the_price);
			viewHolder.registeredView = (TextView) convertView.findViewById(R.id.registered);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.registration_time);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (WithdrawalViewHolder) convertView.getTag();
		}
		
		// The button is shown and the image hidden before branching, so a recycled row starts from
		// the same state even when the list is empty.
		viewHolder.withdrawalsView.setVisibility(View.VISIBLE);
		viewHolder.imageView.setVisibility(View.GONE);
		if(items != null && items.size() != 0){
			float fxtotal = 0f;
			// fxtotal stays 0 when missing, empty or zero; a non-numeric value makes
			// Float.parseFloat throw from getView.
			if(items.get(position).get("fxtotal") != null && !items.get(position).get("fxtotal").equals("")){
				if(Float.parseFloat(items.get(position).get("fxtotal").toString()) != 0){
					fxtotal = Float.parseFloat(items.get(position).get("fxtotal").toString());
				}
			}
			viewHolder.moneyView.setText(context.getResources().getString(R.string.currency_symbol) +
					Constants.twoDecimalFormat.format(fxtotal));
			
			// Text fields are cleared when missing so recycled rows do not show old values.
			if(items.get(position).get("gname")!= null && !items.get(position).get("gname").equals("")){
				viewHolder.productsView.setText(items.get(position).get("gname").toString());
			}else{
				viewHolder.productsView.setText("");
			}
			
			// Price is parsed the same way as fxtotal.
			float price = 0f;
			if(items.get(position).get("price") != null && !items.get(position).get("price").equals("")){
				if(Float.parseFloat(items.get(position).get("price").toString()) != 0){
					price = Float.parseFloat(items.get(position).get("price").toString());
				}
			}
			viewHolder.priceView.setText(context.getResources().getString(R.string.currency_symbol) +
					Constants.twoDecimalFormat.format(price));
			
			if(items.get(position).get("phone")!= null && !items.get(position).get("phone").equals("")){
				viewHolder.registeredView.setText(items.get(position).get("phone").toString());
			}else{
				viewHolder.registeredView.setText("");
			}
			
			if(items.get(position).get("addtime")!= null && !items.get(position).get("addtime").equals("")){
				viewHolder.timeView.setText(DateUtils.format(items.get(position).get("addtime").toString()));
			}else{
				viewHolder.timeView.setText("");
			}
			
			if(items.get(position).get("status")!= null && !items.get(position).get("status").equals("")){
				status = items.get(position).get("status").toString();
			}
			// Status "3" swaps the button for the image. Status "2" shows the button on
			// ellipse_round_yellow_back_bg with the_audit text. Any other value, including empty,
			// shows it on ellipse_maintone_background_bg2 with withdrawals text.
			if(status.equals("3")){//已提现
				viewHolder.imageView.setVisibility(View.VISIBLE);
				viewHolder.withdrawalsView.setVisibility(View.GONE);
			}else if(status.equals("2")){//审核中
				viewHolder.imageView.setVisibility(View.GONE);
				viewHolder.withdrawalsView.setVisibility(View.VISIBLE);
				viewHolder.withdrawalsView.setBackgroundResource(R.drawable.ellipse_round_yellow_back_bg);
				viewHolder.withdrawalsView.setText(context.getResources().getString(R.string.the_audit));
			}else{//去提现
				viewHolder.imageView.setVisibility(View.GONE);
				viewHolder.withdrawalsView.setVisibility(View.VISIBLE);
				viewHolder.withdrawalsView.setBackgroundResource(R.drawable.ellipse_maintone_background_bg2);
				viewHolder.withdrawalsView.setText(context.getResources().getString(R.string.withdrawals));
			}
			// Listeners are rebuilt on every bind so a recycled button carries this row's status
			// and position.
			viewHolder.withdrawalsView.setOnClickListener(new WithdrawalClickListener(this, status, position));
			viewHolder.orderLayout.setOnClickListener(new EmptyClickListener(this));
		}
		return convertView;
	}
	
	/**
	 * Static public holder for one row's views, stored as the row's tag.
	 */
	public static class WithdrawalViewHolder{
		public LinearLayout orderLayout;
		public TextView moneyView;
		public TextView withdrawalsView;
		public TextView productsView;
		public TextView priceView;
		public TextView registeredView;
		public TextView timeView;
		public ImageView imageView;
	}
}
