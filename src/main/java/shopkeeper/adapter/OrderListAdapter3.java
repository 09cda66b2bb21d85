/*
 * Renders one order per list row from a DataMap. Each row shows the shop name, the total split
 * into integer and decimal text, the item count, a status text with the action buttons that fit
 * the pay type, pay status and order status, and a grid of product images four per line. getView
 * inflates the row layout once per recycled view and keeps its children in an OrderViewHolder.
 * Then, on every call, it resets the visibility of every button before the status logic turns on
 * the needed ones, rebuilds the product grid from scratch and reattaches click listeners built
 * from this adapter and the row position. When the channel passed to the constructor equals "FM",
 * the whole button bar is hidden.
 */
package shopkeeper.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.AppState;
import image.ImageLoader;

import java.util.ArrayList;

/**
 * Rows are inflated with a null parent, which this suppression covers.
 */
@SuppressLint("InflateParams")
public class OrderListAdapter3 extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	ArrayList<DataMap<String, Object>> orders;
	Context context;
	String channel;
	Handler handler;
	
	public OrderListAdapter3(Context context,ArrayList<DataMap<String, Object>> orders,Handler handler,String channel) {
		this.context = context;
		this.orders = orders;
		this.handler = handler;
		this.channel = channel;
		// The literal is the value of Context.LAYOUT_INFLATER_SERVICE. This inflater builds the
		// row layout, while the product lines below use the Activity's inflater, so context must
		// be an Activity.
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}

	@Override
	public int getCount() {
		return orders!=null?orders.size():0;
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OrderViewHolder holder =null;
		if(convertView == null) {
			holder = new OrderViewHolder();
			
			convertView = inflater.inflate(R.layout.my_order_listview_item, null);
			holder.orderItemLayout = (RelativeLayout)convertView.findViewById(R.id.order_listview);
			holder.shopName = (TextView)convertView.findViewById(R.id.shop_name);
			holder.orderStatus = (TextView)convertView.findViewById(R.id.order_status);
			
			holder.commodityLayout = (LinearLayout)convertView.findViewById(R.id.commodity_lay);
			
			holder.price = (TextView)convertView.findViewById(R.id.price);
			holder.priceDecimal = (TextView)convertView.findViewById(R.id.price_decimal_part);
			holder.priceTitle = (TextView)convertView.findViewById(R.id.price_title_lay);
			
			holder.totalCommodity = (TextView)convertView.findViewById(R.id.total_commodity);
			
			holder.toPay = (TextView)convertView.findViewById(R.id.to_pay);
			
			holder.buyAgain = (TextView)convertView.findViewById(R.id.buy_again);
			holder.confirmReceipt = (TextView)convertView.findViewById(R.id.confirm_receipt);
			holder.reminderDelivery = (TextView)convertView.findViewById(R.id.reminder_delivery);
			holder.viewLogistics=(TextView)convertView.findViewById(R.id.view_Logistics);
			
			holder.deleteButton = (ImageView)convertView.findViewById(R.id.delete_btn);
			holder.lay3Layout = (RelativeLayout)convertView.findViewById(R.id.lay3);
			holder.commentNow = (TextView)convertView.findViewById(R.id.comment_now);
			convertView.setTag(holder);
			
		}else {
			holder = (OrderViewHolder)convertView.getTag();
		}
		//设置TextView字体颜色
		if(channel!=null&&!channel.equals("")&&channel.equals("FM")){//FM渠道时隐藏购买、删除按钮的那一栏
			holder.lay3Layout.setVisibility(View.GONE);
		}else{
			holder.lay3Layout.setVisibility(View.VISIBLE);
		}
		// A recycled row keeps the visibility of the order it showed last, so every
		// status-dependent view is reset here; the branches below only switch views on.
		holder.orderStatus.setTextColor(AppState.colorRed);
		holder.toPay.setVisibility(View.INVISIBLE);
		holder.buyAgain.setVisibility(View.INVISIBLE);
		holder.confirmReceipt.setVisibility(View.INVISIBLE);
		holder.reminderDelivery.setVisibility(View.INVISIBLE);
		holder.viewLogistics.setVisibility(View.GONE);
		holder.deleteButton.setVisibility(View.GONE);
		holder.commentNow.setVisibility(View.GONE);
		
		if(orders==null||orders.size()==0) return convertView;

		//店铺名称
		if(orders.get(position).get("appname")!=null&&!orders.get(position).get("appname").equals("")){
			holder.shopName.setText(orders.get(position).get("appname").toString());
		}else{
			holder.shopName.setText("");
		}
		// oamountText stays "0.00" unless oamount is present and parses to a non-zero value; in
		// that case it keeps the stored text unchanged. That text, not the float, is what goes to
		// the pay listener. A non-numeric value throws NumberFormatException.
		float oamount = 0;
		String oamountText = "0.00";
		if(orders.get(position).get("oamount")!=null&&!orders.get(position).get("oamount").equals("")){
			if(Float.parseFloat(orders.get(position).get("oamount").toString())!=0){
				oamountText =  orders.get(position).get("oamount").toString();
				oamount = Float.parseFloat(oamountText);
			}
		}

		// Example: 12.5 gives iAmount 12 and the price text "12"; the part after the point comes
		// from ViewUtils.toDiscountText(12.5, 12).
		int iAmount = (int)Math.floor(oamount);//向下取整
		holder.price.setText(iAmount+"");
		holder.priceDecimal.setText("." + ViewUtils.toDiscountText(oamount, iAmount));
		//商品总数量
		int allcount = 0;
		if(orders.get(position).get("allcount")!=null&&!orders.get(position).get("allcount").equals("")){
			// allcount is parsed as a float and truncated, so "3.0" shows as 3; a missing or empty
			// value shows 0.
			allcount = (int)Float.parseFloat(orders.get(position).get("allcount").toString());
		}
		holder.totalCommodity.setText(String.format(context.getResources().getString(R.string.total_commodity), allcount));
		
		// The title is reset to the total-amount text on every bind, since only unpaid accepted
		// orders switch it to the need-to-pay text.
		holder.priceTitle.setText(context.getResources().getString(R.string.the_total_amount));
		//paytype  1 货到付款 pstatus 未付款：0 已付款：1 ;  ostatus 1 已受理 2 已发货 3已完成 -1已取消
		//订单状态
		if(orders.get(position).get("paytype")==null||orders.get(position).get("paytype").equals("1")){
			//1 货到付款
			if(orders.get(position).get("ostatus")!=null&&orders.get(position).get("ostatus").equals("1")){//2:已发货 1:配送中
				// This branch is reached when paytype is missing or "1", and pstatus is not
				// consulted here. An ostatus other than "1", "2" or "3", or a missing one, falls
				// to the cancelled branch.
				holder.orderStatus.setText(context.getResources().getString(R.string.in_delivery));
				//催货
				holder.reminderDelivery.setVisibility(View.VISIBLE);
			}else if(orders.get(position).get("ostatus")!=null&&orders.get(position).get("ostatus").equals("2")){//已发货
				holder.orderStatus.setText(context.getResources().getString(R.string.already_shipped));
				//确认收货
				holder.confirmReceipt.setVisibility(View.VISIBLE);
				//查看物流
				holder.viewLogistics.setVisibility(View.VISIBLE);
			}else if(orders.get(position).get("ostatus")!=null&&orders.get(position).get("ostatus").equals("3")){//已完成
				holder.orderStatus.setText(context.getResources().getString(R.string.the_complete));
				//再次购买
				holder.buyAgain.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.VISIBLE);
			}else{
				holder.orderStatus.setText(context.getResources().getString(R.string.the_canc));
				//再次购买
				holder.buyAgain.setVisibility(View.VISIBLE);
				holder.deleteButton.setVisibility(View.VISIBLE);
			}
		}else{
			//未付款0
			if(orders.get(position).get("pstatus")!=null&&orders.get(position).get("pstatus").equals("0")){
				// For unpaid orders, only ostatus "1" offers payment and swaps the price title.
				// Any other ostatus is shown as cancelled, with buy-again and delete.
				if(orders.get(position).get("ostatus")!=null&&orders.get(position).get("ostatus").equals("1")){//已受理 1
					holder.orderStatus.setText(context.getResources().getString(R.string.wait_for_payment));
					//去支付
					holder.toPay.setVisibility(View.VISIBLE);
					holder.priceTitle.setText(context.getResources().getString(R.string.need_to_pay));
				}else{
					holder.orderStatus.setText(context.getResources().getString(R.string.the_canc));
					//再次购买
					holder.buyAgain.setVisibility(View.VISIBLE);
					//删除
					holder.deleteButton.setVisibility(View.VISIBLE);
				}
			//已付款1
			}else{
				// Any pstatus other than "0", including a missing one, is handled as paid, with
				// the same ostatus mapping as the cash-on-delivery branch above.
				if(orders.get(position).get("ostatus")!=null&&orders.get(position).get("ostatus").equals("1")){//已受理 1
					holder.orderStatus.setText(context.getResources().getString(R.string.in_delivery));
					//催货
					holder.reminderDelivery.setVisibility(View.VISIBLE);
				}else if(orders.get(position).get("ostatus")!=null&&orders.get(position).get("ostatus").equals("2")){//已发货
					holder.orderStatus.setText(context.getResources().getString(R.string.already_shipped));
					//确认收货
					holder.confirmReceipt.setVisibility(View.VISIBLE);
					//查看物流
					holder.viewLogistics.setVisibility(View.VISIBLE);
				}else if(orders.get(position).get("ostatus")!=null&&orders.get(position).get("ostatus").equals("3")){//已完成
					holder.orderStatus.setText(context.getResources().getString(R.string.the_complete));
					//再次购买
					holder.buyAgain.setVisibility(View.VISIBLE);
					holder.deleteButton.setVisibility(View.VISIBLE);
				}else{
					holder.orderStatus.setText(context.getResources().getString(R.string.the_canc));
					//再次购买
					holder.buyAgain.setVisibility(View.VISIBLE);
					holder.deleteButton.setVisibility(View.VISIBLE);
				}
			}
		}
		//店铺
		holder.shopName.setOnClickListener(new CategoryClickListener(this, position));
		//查看订单详情
		holder.orderItemLayout.setOnClickListener(new OrderDetailClickListener2(this, position));
		//去付款
		holder.toPay.setOnClickListener(new PayClickListener(this, position, oamountText));
		//确认收货
		holder.confirmReceipt.setOnClickListener(new OrderMessageClickListener(this, position));
		//催发货
		holder.reminderDelivery.setOnClickListener(new OrderSecondMessageClickListener(this, position));
		//查看物流
		holder.viewLogistics.setOnClickListener(new OrderLogisticsClickListener(this));
		//删除
		holder.deleteButton.setOnClickListener(new OrderThirdMessageClickListener(this, position));
		
		//商品 gid gname gimg 
		ArrayList<DataMap<String, Object>> commodityList = null;
		// goods is cast unchecked to a list of DataMaps. A missing or empty-string value leaves
		// commodityList null, which yields no product lines, no comment listener and a null list
		// for the buy-again listener.
		if(orders.get(position).get("goods")!=null&&!orders.get(position).get("goods").equals("")){
			commodityList = (ArrayList<DataMap<String, Object>>) orders.get(position).get("goods");
		}
		int itemCount = 0;
		if(commodityList!=null){
			// Ceiling division by four: 6 goods give 6/4 = 1, plus 1 for the remainder, so 2
			// lines; 8 goods give exactly 2.
			itemCount = commodityList.size()/4;
			if(commodityList.size()%4!=0) {
				itemCount++;
			}
		}
		LayoutInflater factory = ((Activity)context).getLayoutInflater();
		// Lines are rebuilt on every bind; removeAllViews drops the lines of whatever order this
		// recycled row showed before.
		holder.commodityLayout.removeAllViews();
		for(int i=0 ;i<itemCount ;i++) {
			// Each line is inflated fresh, so its image views never carry an image from another
			// row.
			View commodityView = factory.inflate(R.layout.my_order_listview_item_child, null);
			ImageView imageOne = (ImageView)commodityView.findViewById(R.id.goods_image);
			ImageView imageTwo = (ImageView)commodityView.findViewById(R.id.goods_image2);
			ImageView imageThree = (ImageView)commodityView.findViewById(R.id.goods_image3);
			ImageView imageFour = (ImageView)commodityView.findViewById(R.id.goods_image4);
			TextView describe = (TextView)commodityView.findViewById(R.id.describe);
			LinearLayout pic2Layout = (LinearLayout)commodityView.findViewById(R.id.pic2);
			
			describe.setVisibility(View.GONE);
			pic2Layout.setVisibility(View.GONE);
			// With exactly one product, the line shows that product's name in describe instead of
			// the pic2 group. With more, the name is hidden and the extra image slots are shown.
			if(commodityList!=null&&commodityList.size() == 1){
				describe.setVisibility(View.VISIBLE);
				pic2Layout.setVisibility(View.GONE);
				//gname
				if(commodityList.get(0).get("gname")!=null&&!commodityList.get(0).get("gname").equals("")){
					describe.setText(commodityList.get(0).get("gname").toString());
				}
			}else{
				describe.setVisibility(View.GONE);
				pic2Layout.setVisibility(View.VISIBLE);
			}
			//商品图片
			for(int j =0;j<4;j++){
				int position2 = i*4+j;
				if(position2 > commodityList.size()-1){
					break;}
				// A missing gimg passes an empty URL to ImageLoader rather than skipping the slot.
				String imageUrl = "";
				if(commodityList!=null&&commodityList.size()!=0){
					//gid gname gimg
					if(commodityList.get(position2).get("gimg")!=null&&!commodityList.get(position2).get("gimg").equals("")){
						imageUrl = commodityList.get(position2).get("gimg").toString();
					}
				}
				if(j==0){
					ImageLoader.load(imageUrl, imageOne, ImageView.ScaleType.FIT_CENTER);
				}
				if(j==1){
					ImageLoader.load(imageUrl, imageTwo, ImageView.ScaleType.FIT_CENTER);
				}
				if(j==2){
					ImageLoader.load(imageUrl, imageThree, ImageView.ScaleType.FIT_CENTER);
				}
				if(j==3){
					ImageLoader.load(imageUrl, imageFour, ImageView.ScaleType.FIT_CENTER);
				}
			}
			holder.commodityLayout.addView(commodityView);
		}
		
		// The comment button is only considered for completed orders. It was reset to GONE above,
		// so other statuses never show it.
		if(orders.get(position).get("ostatus")!=null&&orders.get(position).get("ostatus").equals("3")){
			// evaluate defaults to 2 when absent, which hides the button; 0 selects the
			// comment-now text and 1 the comment-again text.
			int evaluate = 2;
			if(orders.get(position).get("evaluate")!=null&&!orders.get(position).get("evaluate").equals("")){
				evaluate = (int)Float.parseFloat(orders.get(position).get("evaluate").toString());//0未评论,1已评论,2无效
			}
			if(commodityList!=null){
				if(evaluate==0){
					holder.commentNow.setVisibility(View.VISIBLE);
					holder.commentNow.setText(context.getResources().getString(R.string.comment_now));
				}else if(evaluate==1){
					holder.commentNow.setVisibility(View.VISIBLE);
					holder.commentNow.setText(context.getResources().getString(R.string.comment_again));
				}else{
					holder.commentNow.setVisibility(View.GONE);
				}
			}else{
				holder.commentNow.setVisibility(View.GONE);
			}

			//立即评论所需参数 doid gid gimg gname
			String doid = "";
			if(orders.get(position).get("doid")!=null&&!orders.get(position).get("doid").equals("")){
				doid =  orders.get(position).get("doid").toString();
			}
			// The comment listener takes gid, gimg and gname from the first product only, plus
			// doid and evaluate as a string, such as "0".
			if(commodityList!=null){
				//gid
				String gid = "";
				if(commodityList.get(0).get("gid")!=null&&!commodityList.get(0).get("gid").equals("")){
					gid = commodityList.get(0).get("gid").toString();
				}
				//gimg
				String gimg = "";
				if(commodityList.get(0).get("gimg")!=null&&!commodityList.get(0).get("gimg").equals("")){
					gimg = commodityList.get(0).get("gimg").toString();
				}
				//gname
				String gname = "";
				if(commodityList.get(0).get("gname")!=null&&!commodityList.get(0).get("gname").equals("")){
					gname = commodityList.get(0).get("gname").toString();
				}
				String strEvaluate = evaluate + "";
				holder.commentNow.setOnClickListener(new CommentClickListener(this, doid, strEvaluate, gid, gimg, gname,position));
			}
		}

		// This is set on every bind, even while buyAgain is invisible, and commodityList may be
		// null here.
		holder.buyAgain.setOnClickListener(new GoodsDetailsClickListener(this, commodityList));
		
		return convertView;
	}
	
	/**
	 * Static holder with one field per child view, looked up by id once at inflate time so that
	 * later binds skip findViewById.
	 */
	public static class OrderViewHolder {
		public RelativeLayout orderItemLayout;
		public TextView shopName;
		public TextView orderStatus;
		
		public LinearLayout commodityLayout;
		
		public TextView price;
		public TextView priceDecimal;
		public TextView priceTitle;
		public TextView totalCommodity;
		
		public TextView toPay;
		
		public TextView buyAgain;
		public TextView confirmReceipt;
		public TextView reminderDelivery;
		public TextView viewLogistics;
		public	ImageView deleteButton;
		public RelativeLayout lay3Layout;
		public TextView commentNow;
	}

}
