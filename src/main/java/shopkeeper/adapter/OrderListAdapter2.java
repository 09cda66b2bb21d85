/*
 * Binds the shopkeeper's order list: each row shows the order code, time, a total split into
 * integer and decimal text, a payment label, a status label with an unpaid badge and a confirm
 * button, and goods pictures four to a child row. getView resets the recycled row, fills it from
 * the row's DataMap, then wires two listeners: OrderDetailClickListener on the row opens details,
 * and OrderActionClickListener on the button sends a Message to the constructor's handler. items,
 * context, handler and platform are package-visible so those listeners can read them.
 */
package shopkeeper.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

import app.data.DataMap;
import image.ImageLoader;
import app.shop.AppState;
import app.navigation.ViewUtils;

import java.util.ArrayList;

public class OrderListAdapter2 extends BaseAdapter {

	ArrayList<DataMap<String,Object>> items;
	private LayoutInflater inflater = null;
	/**
	 * Compared with "3" to choose labels for paytype 2 and 5, and passed on to the detail screen;
	 * it must not be null, since equals is called on it.
	 */
	String platform;
	Context context;
	Handler handler;
	public static class ViewHolder 
	{		
		public TextView orderNumber;
		public TextView orderStatus;
		public TextView price;
		public TextView priceDecimal;
		public TextView orderTime;
		public TextView payType;
		public TextView confirmShipment;
		public TextView unpaid;
		public LinearLayout commodityLayout;
		public RelativeLayout orderLayout;
	}
	public OrderListAdapter2(Context context,ArrayList<DataMap<String,Object>> items,Handler handler,String platform)
	{
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.platform = platform;
		inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}
	
	public int getCount() 
	{
		return this.items!=null?this.items.size():0;
	}


	public Object getItem(int position) 
	{
		return items.get(position);
	}


	public long getItemId(int position) 
	{
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder = null;
		if (convertView==null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shopkeeper_my_order_listview_item, null);
			viewHolder.orderLayout = (RelativeLayout)convertView.findViewById(R.id.order_listview);
			viewHolder.orderNumber = (TextView)convertView.findViewById(R.id.order_number);
			viewHolder.orderStatus = (TextView)convertView.findViewById(R.id.order_status);
			viewHolder.commodityLayout = (LinearLayout)convertView.findViewById(R.id.commodity_lay);
			viewHolder.price = (TextView)convertView.findViewById(R.id.price);
			viewHolder.priceDecimal = (TextView)convertView.findViewById(R.id.price_decimal_part);
			viewHolder.payType = (TextView)convertView.findViewById(R.id.the_pay_stype);
			viewHolder.orderTime = (TextView)convertView.findViewById(R.id.order_time);
			viewHolder.confirmShipment = (TextView)convertView.findViewById(R.id.confirm_shipment);
			viewHolder.unpaid = (TextView)convertView.findViewById(R.id.the_unpaid);

			convertView.setTag(viewHolder);
		}else		
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// A recycled row keeps the previous order's state, so the status colour, payment label,
		// unpaid badge, button and texts are reset before this order is applied.
		viewHolder.orderStatus.setTextColor(AppState.colorRed);
		viewHolder.payType.setVisibility(View.VISIBLE);
		viewHolder.unpaid.setVisibility(View.GONE);
		viewHolder.confirmShipment.setVisibility(View.GONE);
		viewHolder.orderNumber.setText("");
		viewHolder.orderTime.setText("");
		
		if(this.items!=null&&this.items.size()!=0)
		{
			if (this.items.get(position).get("order_code")!=null&&!this.items.get(position).get("order_code").equals(""))
			{
				viewHolder.orderNumber.setText(this.items.get(position).get("order_code").toString());
			}
			if (this.items.get(position).get("addtime")!=null&&!this.items.get(position).get("addtime").equals(""))
			{
				viewHolder.orderTime.setText(this.items.get(position).get("addtime").toString());
			}

			// sum must be numeric text, since parseFloat runs inside the check itself; zero,
			// negative or missing sums show as 0. Example: 12.5 gives 12 in the integer field and
			// ViewUtils.toDiscountText(12.5, 12) after the dot.
			float sum =0.0f;
			int price = 0;
			if(this.items.get(position).get("sum")!=null
					&&!this.items.get(position).get("sum").equals("")
					&&Float.parseFloat(this.items.get(position).get("sum").toString())>0.0f)
			{
				sum=Float.parseFloat(this.items.get(position).get("sum").toString());
			}
			price = (int) Math.floor(sum);
			/***** Get the price and decimal part ****/
			viewHolder.price.setText(price+"");
			viewHolder.priceDecimal.setText("."+ViewUtils.toDiscountText(sum,price));
			
			String paytype = "";
			if(this.items.get(position).get("paytype")!=null&&!this.items.get(position).get("paytype").equals(""))
			{
				paytype = this.items.get(position).get("paytype").toString();
			}
			
			// Paytype 1 is cash_on_delivery, 3 alipay_payment, 4 wechat_payment; 2 and 5 depend on
			// platform: with "3", 2 reads small_change_payment and 5 by_stages, otherwise 2 reads
			// alipay_payment and 5 small_change_payment. Any other value hides the label.
			if(paytype.equals("1"))
			{
				viewHolder.payType.setText(context.getResources().getString(R.string.cash_on_delivery));
			}
			else if(paytype.equals("2"))
			{
				if(platform.equals("3"))
					viewHolder.payType.setText(context.getResources().getString(R.string.small_change_payment));
				else
					viewHolder.payType.setText(context.getResources().getString(R.string.alipay_payment));
			}
			else if(paytype.equals("3"))
			{
				viewHolder.payType.setText(context.getResources().getString(R.string.alipay_payment));
			}
			else if(paytype.equals("4"))
			{
				viewHolder.payType.setText(context.getResources().getString(R.string.wechat_payment));
			}
			else if(paytype.equals("5"))
			{
				if(platform.equals("3"))
					viewHolder.payType.setText(context.getResources().getString(R.string.by_stages));
				else
					viewHolder.payType.setText(context.getResources().getString(R.string.small_change_payment));
			}
			else
			{
				viewHolder.payType.setVisibility(View.GONE);
			}
			
			String orderType = "";
			if(this.items.get(position).get("type")!=null&&!this.items.get(position).get("type").equals(""))
			{
				orderType =this.items.get(position).get("type").toString();
			}
			
			/*订单状态*/
			String status = "";
			if(this.items.get(position).get("status")!=null&&!this.items.get(position).get("status").equals(""))
			{
				status =this.items.get(position).get("status").toString();
			}
			// Status 1 and 2 show the button with shipment or receipt text; 3 and any other value,
			// including a missing status, hide button and badge and show complete or cancelled.
			if (status.equals("1")) 
			{	
				viewHolder.orderStatus.setText(context.getResources().getString(R.string.the_tobe_shipped));
				/*待付款*/
				if(orderType.equals("0"))
				{
					viewHolder.unpaid.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.unpaid.setVisibility(View.GONE);	
				}
				viewHolder.confirmShipment.setText(context.getResources().getString(R.string.confirm_shipment));
				
				/*确认按钮显示*/
				
				if(paytype.equals("1"))		//货到付款
				{
					// Cash on delivery gets the button; otherwise type "0", which also shows the
					// unpaid badge, hides it, and any other type shows it. The same rule repeats
					// for status 2.
					viewHolder.confirmShipment.setVisibility(View.VISIBLE);
				}
				else if(orderType.equals("0"))			//待付款
				{
					viewHolder.confirmShipment.setVisibility(View.GONE);
				}
				
				else 			//其他
				{
					viewHolder.confirmShipment.setVisibility(View.VISIBLE);
				}
			}
			else if (status.equals("2"))
			{
				viewHolder.orderStatus.setText(context.getResources().getString(R.string.in_delivery));
				/*待付款*/
				if(orderType.equals("0"))
				{
					viewHolder.unpaid.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.unpaid.setVisibility(View.GONE);	
				}
				
				viewHolder.confirmShipment.setText(context.getResources().getString(R.string.confirm_receipt));
				
				/*确认按钮显示*/

				
				if(paytype.equals("1"))		//货到付款
				{
					viewHolder.confirmShipment.setVisibility(View.VISIBLE);
				}
				else if(orderType.equals("0"))			//待付款
				{
					viewHolder.confirmShipment.setVisibility(View.GONE);
				}
				else 			//其他
				{
					viewHolder.confirmShipment.setVisibility(View.VISIBLE);
				}

			}
			else if(status.equals("3")) 
			{
				viewHolder.orderStatus.setText(context.getResources().getString(R.string.the_complete));
				viewHolder.confirmShipment.setVisibility(View.GONE);
				viewHolder.unpaid.setVisibility(View.GONE);
			}
			else 
			{
				viewHolder.orderStatus.setText(context.getResources().getString(R.string.the_canc));
				viewHolder.confirmShipment.setVisibility(View.GONE);
				viewHolder.unpaid.setVisibility(View.GONE);
			}
			
			// Listeners are rebuilt on each bind, so a recycled row's views act on the position
			// currently shown.
			viewHolder.orderLayout.setOnClickListener(new OrderDetailClickListener(this,position));
			
			// The status string goes to the listener, which turns "1" and "2" into handler message
			// codes 1 and 2; for other statuses the button is hidden and gets no taps.
			viewHolder.confirmShipment.setOnClickListener(new OrderActionClickListener(this,position,status));
			
			ArrayList<DataMap<String,String>> managedataandlist  = new ArrayList<DataMap<String,String>>();
			if(this.items.get(position).get("goods")!=null&&!this.items.get(position).get("goods").equals(""))
			{
				// goods is cast to a list of string maps; a missing or empty value leaves the
				// empty list, giving no child rows.
				managedataandlist = (ArrayList<DataMap<String, String>>) this.items.get(position).get("goods"); 
			}

			int itemSize = 0;
			if(managedataandlist!=null)
			{
				// Child rows are the goods count divided by four, rounded up: 9 goods give 9/4 = 2
				// plus 1 for the remainder, so 3 rows.
				itemSize = managedataandlist.size()/4;
				if(managedataandlist.size()%4!=0) 
				{
					itemSize = itemSize + 1;
				}
			}
			
			// The context must be an Activity here, because its layout inflater is taken through a
			// cast.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			// Cleared first because a recycled row still holds the previous order's child rows.
			viewHolder.commodityLayout.removeAllViews();
			for (int i = 0; i < itemSize; i++) 
			{
				View v = inflater.inflate(R.layout.my_order_listview_item_child, null);
				ImageView image1 = (ImageView) v.findViewById(R.id.goods_image);
				ImageView image2 = (ImageView) v.findViewById(R.id.goods_image2);
				ImageView image3 = (ImageView) v.findViewById(R.id.goods_image3);
				ImageView image4 = (ImageView) v.findViewById(R.id.goods_image4);
				TextView describe = (TextView) v.findViewById(R.id.describe);
				LinearLayout pic2 = (LinearLayout)v.findViewById(R.id.pic2);
				describe.setVisibility(View.GONE);
				pic2.setVisibility(View.GONE);
				
				// A single item shows its name in the describe text with the second picture group
				// hidden; two or more show the picture group instead, and names are not shown.
				if(managedataandlist!=null&&managedataandlist.size()==1)
				{
					describe.setVisibility(View.VISIBLE);
					pic2.setVisibility(View.GONE);
					if(managedataandlist.get(0).get("name")!=null
							&&!managedataandlist.get(0).get("name").equals(""))
					{
						describe.setText(managedataandlist.get(0).get("name"));
					}
				}
				else
				{
					describe.setVisibility(View.GONE);
					pic2.setVisibility(View.VISIBLE);
				}
				
				/*商品数据*/
				for (int j = 0; j < 4; j++) 
				{	
					// nextone is the flat goods index for slot j of child row i: with 9 goods, row
					// 2 slot 0 is index 8, and slot 1 is index 9, past the end, so the loop stops
					// and slots 1 to 3 of that row are left unloaded.
					int nextone = i*4+j;  
					
					if(nextone>managedataandlist.size()-1)
					{
						break;
					}
					
					/*商品图片*/
					String picture = "";
					if(managedataandlist!=null&&managedataandlist.size()!=0)
					{

						// A missing picture passes an empty string to ImageLoader.load.
						if(managedataandlist.get(nextone).get("picture")!=null&&!managedataandlist.get(nextone).get("picture").equals(""))
						{
							picture = managedataandlist.get(nextone).get("picture");
						}				
					}

					/*图片显示*/
					if (j == 0)
					{
						// Slots map in order to goods_image through goods_image4.
						ImageLoader.load(picture ,image1 ,ScaleType.FIT_CENTER);
					}
					if (j == 1) 
					{
						ImageLoader.load(picture ,image2 ,ScaleType.FIT_CENTER);
					}
					if (j == 2) 
					{
						ImageLoader.load(picture ,image3 ,ScaleType.FIT_CENTER);
					}
					if (j == 3) 
					{
						ImageLoader.load(picture ,image4 ,ScaleType.FIT_CENTER);
					}
				}
				// Each filled child row is appended under the order in goods order.
				viewHolder.commodityLayout.addView(v);
			}
			
		}

		return convertView;
	}

}
