/*
 * Binds order or entry maps to reusable rows with a name, a logo, a description, a time, a payment
 * split into integer and fractional parts, and an optional action label. The mode given at
 * construction decides the label's text and when it shows: text driven by bind state in mode "1",
 * a renew label in "3" and a buy-again label in "4", each needing certain row fields to be
 * present. Each bind attaches three fresh listeners: the label goes to OrderItemClickListener, the
 * goods area to OrderGoodsClickListener and the outer layout to a no-op handler. All of them read
 * this adapter's package-visible fields.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.DataMap;
import app.navigation.ViewUtils;
import com.belrerel.store238.R;
import image.ImageLoader;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

	Context context;
	ArrayList<DataMap<String, Object>> items;
	private LayoutInflater inflater = null;
	/**
	 * Compared with "1", "3" and "4" by getView and by both click listeners, so it must be
	 * non-null.
	 */
	String mode = "";
	
	public OrderListAdapter(Context _context,
			ArrayList<DataMap<String, Object>> _items,String mode) {
		this.context = _context;
		this.items = _items;
		this.mode=mode;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder mHolder;
		if (convertView == null) {
			mHolder = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.shopkeeper_function_listview_item, null);
			mHolder.orderListview=(LinearLayout)convertView.findViewById(R.id.order_listview);
			mHolder.name = (TextView) convertView.findViewById(R.id.the_name);
			mHolder.childLayout = (RelativeLayout) convertView
					.findViewById(R.id.child_lay);
			mHolder.goodsImage=(ImageView)convertView.findViewById(R.id.goods_image);
			mHolder.description=(TextView)convertView.findViewById(R.id.describe);
			mHolder.price=(TextView)convertView.findViewById(R.id.price);
			mHolder.priceDecimalPart=(TextView)convertView.findViewById(R.id.price_decimal_part);
			mHolder.orderTime=(TextView)convertView.findViewById(R.id.order_time);
			mHolder.perfectInformation=(TextView)convertView.findViewById(R.id.perfect_information);
			convertView.setTag(mHolder);
		} else {
			mHolder = (OrderViewHolder) convertView.getTag();
		}
		// Hidden first so a recycled row never keeps a label from a previous item; the mode
		// branches below turn it back on.
		mHolder.perfectInformation.setVisibility(View.GONE);
		if (items == null || items.size() == 0)
			return convertView;
		// Missing or empty fields become empty strings, so the checks below never see null.
		String type="";
		String bindStatus="";
		String gid="";
		String bindshenhe="";
		if(items.get(position).get("type")!=null&&!items.get(position).get("type").equals(""))
		{
			type=items.get(position).get("type").toString();
		}
		if(items.get(position).get("bindstatus")!=null&&!items.get(position).get("bindstatus").equals(""))
		{
			bindStatus=items.get(position).get("bindstatus").toString();
		}
		if(items.get(position).get("gid")!=null&&!items.get(position).get("gid").equals(""))
		{
			gid=items.get(position).get("gid").toString();
		}
		if(items.get(position).get("bindshenhe")!=null&&!items.get(position).get("bindshenhe").equals(""))
		{
			bindshenhe=items.get(position).get("bindshenhe").toString();
		}
		if(mode.equals("1"))
		{
			// In mode "1" the label needs both type and bindstatus. For example, bindstatus "1"
			// with bindshenhe "2" shows the_see, bindstatus "1" with anything else shows
			// audit_progress, and any other bindstatus shows perfect_information.
			if(type!=null&&!type.equals("")&&bindStatus!=null&&!bindStatus.equals(""))
			{
				mHolder.perfectInformation.setVisibility(View.VISIBLE);
				if(bindStatus.equals("1"))
				{
					if(bindshenhe!=null&&bindshenhe.equals("2"))
					{
						mHolder.perfectInformation.setText(context.getResources().getString(R.string.the_see));
					}else
					{
						mHolder.perfectInformation.setText(context.getResources().getString(R.string.audit_progress));
					}
				}else
				{
					mHolder.perfectInformation.setText(context.getResources().getString(R.string.perfect_information));
				}
				                
			}else
			{
				mHolder.perfectInformation.setVisibility(View.GONE);
			}
		}else if(mode.equals("3"))
		{
			// Modes "3" and "4" show their label only for rows with a gid, which is the same
			// condition their click handlers check before opening goods details.
			mHolder.perfectInformation.setText(context.getResources().getString(R.string.the_renew));
			if(!gid.equals(""))
			{
				mHolder.perfectInformation.setVisibility(View.VISIBLE);
			}else
			{
				mHolder.perfectInformation.setVisibility(View.GONE);
			}
		}else if(mode.equals("4"))
		{
			mHolder.perfectInformation.setText(context.getResources().getString(R.string.buy_again));
			if(!gid.equals(""))
			{
				mHolder.perfectInformation.setVisibility(View.VISIBLE);
			}else
			{
				mHolder.perfectInformation.setVisibility(View.GONE);
			}
		}else
		{
			mHolder.perfectInformation.setVisibility(View.GONE);
		}
		
		// Type "1", "2" or "3" appends a localized kind in full-width parentheses to the name;
		// other types append nothing.
		String ftype="";
		if(type.equals("1"))
		{
			ftype="（"+context.getResources().getString(R.string.the_shops)+"）";
		}else if(type.equals("2"))
		{
			ftype="（"+context.getResources().getString(R.string.the_market)+"）";
		}else if(type.equals("3"))
		{
			ftype="（"+context.getResources().getString(R.string.the_chain_store)+"）";
		}
		// Rows without fname hide the name view entirely instead of showing an empty line.
		if(items.get(position).get("fname")!=null&&!items.get(position).get("fname").equals(""))
		{
			mHolder.name.setVisibility(View.VISIBLE);
			mHolder.name.setText(items.get(position).get("fname").toString()+ftype);
		}else
		{
			mHolder.name.setVisibility(View.GONE);
		}
		
		String logo="";
		if(items.get(position).get("flogo")!=null&&!items.get(position).get("flogo").equals(""))
		{
			logo=items.get(position).get("flogo").toString();
		}
		ImageLoader.load(logo,mHolder.goodsImage,ImageView.ScaleType.FIT_CENTER);
		
		if(items.get(position).get("fdescription")!=null&&!items.get(position).get("fdescription").equals(""))
		{
			mHolder.description.setText(items.get(position).get("fdescription").toString());
		}else
		{
			mHolder.description.setText("");
		}
		
		if(items.get(position).get("stime")!=null&&!items.get(position).get("stime").equals(""))
		{
			mHolder.orderTime.setText(items.get(position).get("stime").toString());
		}else
		{
			mHolder.orderTime.setText("");
		}
		
		float inprice=0;
		// Only a positive payment is used; a missing, zero or negative payment shows 0. A
		// non-numeric value makes parseFloat throw NumberFormatException.
		if(items.get(position).get("payment")!=null&&!items.get(position).get("payment").equals("")&&Float.parseFloat(items.get(position).get("payment").toString())>0)
		{
			inprice=Float.parseFloat(items.get(position).get("payment").toString());
		}
		
		// Example: payment "25.8" floors to 25 for the integer view. The fractional text comes
		// from ViewUtils.toDiscountText and is shown after a dot.
		int intPrice=(int)Math.floor(inprice);
		
		mHolder.price.setText(intPrice+"");
		
		String dpWithPoint = ViewUtils.toDiscountText(inprice, intPrice);
		mHolder.priceDecimalPart.setText("."+dpWithPoint);
		
		// The label listener receives the bind-state strings computed above, so a tap acts on the
		// state the row displayed.
		mHolder.perfectInformation.setOnClickListener(new OrderItemClickListener(this,position,bindStatus,bindshenhe));
		mHolder.childLayout.setOnClickListener(new OrderGoodsClickListener(this,
				position));
		mHolder.orderListview.setOnClickListener(new OrderEmptyClickListener(this));
		return convertView;
	}

	public static class OrderViewHolder {
		public LinearLayout orderListview;
		public TextView name,description,price,priceDecimalPart,orderTime,perfectInformation;
		public RelativeLayout childLayout;
		public ImageView goodsImage;
	}
	

}
