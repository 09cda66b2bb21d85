/*
 * Binds a list of goods maps to reusable list rows that show the name, a price split into integer
 * and fractional parts, a picture, the stock and a shelf-status label. Each getView call fills a
 * GoodsViewHolder cached in the row's tag and then attaches fresh listeners. Tapping the row opens
 * the goods detail screen through GoodsItemClickListener. Tapping the status label hands the row
 * to the caller's Handler through GoodsStatusClickListener. The context, items, handler and
 * platform fields are package-visible so those listeners can read them at click time.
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

import app.data.DataMap;
import app.navigation.ViewUtils;
import com.belrerel.store238.R;
import image.ImageLoader;

import java.util.ArrayList;

public class GoodsListAdapter extends BaseAdapter {

	Context context;
	/**
	 * The constructor stores the caller's list reference. The click listeners index into it by
	 * position when tapped, so they see the list as it is at click time.
	 */
	ArrayList<DataMap<String, Object>> items;
	private LayoutInflater inflater = null;
	Handler handler;
	/**
	 * Decides which status code shows the the_shelves label: "2" when the platform is "3", and "0"
	 * otherwise. It must be non-null because getView calls equals on it.
	 */
	String platform;
	
	public GoodsListAdapter(Context _context,
			ArrayList<DataMap<String, Object>> _items,Handler handler,String platform) {
		this.context = _context;
		this.items = _items;
		this.handler=handler;
		this.platform=platform;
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
		GoodsViewHolder mHolder;
		// Becomes true only when the status matches one of the two recognised codes for the
		// platform. The status label's listener acts on taps only then.
		boolean ista = false;
		if (convertView == null) {
			mHolder = new GoodsViewHolder();
			convertView = inflater.inflate(R.layout.shopkeeper_goods_list_item, null);
			mHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.earlystart_column_item_lay2);
			mHolder.picture = (ImageView) convertView
					.findViewById(R.id.goods_image);
			mHolder.goodsContent = (TextView) convertView
					.findViewById(R.id.goods_content);
			mHolder.price =(TextView) convertView.findViewById(R.id.price);
			mHolder.priceDecimalPart =(TextView) convertView.findViewById(R.id.price_decimal_part);
			mHolder.stock =(TextView) convertView.findViewById(R.id.the_stock);
			mHolder.shelf =(TextView) convertView.findViewById(R.id.the_shelf);
			convertView.setTag(mHolder);
		} else {
			mHolder = (GoodsViewHolder) convertView.getTag();
		}

		if (items == null || items.size() == 0)
			return convertView;
		
		if (items.get(position).get("name") != null
				&& !items.get(position).get("name").equals("")) {
			mHolder.goodsContent.setText(items.get(position).get("name")
					.toString());
		} else {
			mHolder.goodsContent.setText("");
		}
		
		//价格取值优先级dprice>price>0
		float dprice=0;
		float price=0;
		// Zero counts as absent for both dprice and price. A value that is not a number makes
		// parseFloat throw NumberFormatException out of getView.
		if (items.get(position).get("dprice") != null
				&& !items.get(position).get("dprice").equals("")&&Float.parseFloat(items.get(position).get("dprice").toString())!=0) {
			dprice=Float.parseFloat(items.get(position).get("dprice").toString());
		}
		if (items.get(position).get("price") != null
				&& !items.get(position).get("price").equals("")&&Float.parseFloat(items.get(position).get("price").toString())!=0) {
			price=Float.parseFloat(items.get(position).get("price").toString());
		}
		float inprice=0;
		// Example: dprice "9.9" with price "12" gives 9.9; dprice "0" with price "12" gives 12;
		// both missing gives 0.
		if(dprice>0)
		{
			inprice=dprice;
		}else
		{
			inprice=price;
		}
		
		//设置价格的整数部分和小数部分
		int intPrice=(int)Math.floor(inprice);
		mHolder.price.setText(intPrice+"");
		String dpWithPoint = ViewUtils.toDiscountText(inprice, intPrice);
		mHolder.priceDecimalPart.setText("."+dpWithPoint);
		
		String	imageUrl = "";
		if (items.get(position).get("picture") != null
				&& !items.get(position).get("picture").equals("")) {
			imageUrl = items.get(position).get("picture").toString();
		}
		ImageLoader.load(imageUrl,mHolder.picture,ImageView.ScaleType.CENTER_CROP);
		int amount=0;
		if (items.get(position).get("amount") != null
				&& !items.get(position).get("amount").equals("")) {
			// The amount is parsed as a float and then cast, so "3.7" shows as 3. A missing amount
			// shows 0.
			amount=(int)Float.parseFloat(items.get(position).get("amount").toString());
		}
		mHolder.stock.setText(context.getResources().getString(R.string.the_stock)+amount);
		String status="";
		if (items.get(position).get("status") != null
				&& !items.get(position).get("status").equals("")) {
			status=items.get(position).get("status").toString();
		}
		// Status "1" shows off_the_shelf on both platforms. Any unmatched or empty status shows
		// the_deleted and leaves ista false.
		if(platform.equals("3"))
		{
			if(status.equals("1"))
			{
				mHolder.shelf.setText(context.getResources().getString(R.string.off_the_shelf));
				ista=true;
			}else if(status.equals("2"))
			{
				mHolder.shelf.setText(context.getResources().getString(R.string.the_shelves));
				ista=true;
			}else
			{
				mHolder.shelf.setText(context.getResources().getString(R.string.the_deleted));
			}
		}else
		{
			if(status.equals("1"))
			{
				mHolder.shelf.setText(context.getResources().getString(R.string.off_the_shelf));
				ista=true;
			}else if(status.equals("0"))
			{
				mHolder.shelf.setText(context.getResources().getString(R.string.the_shelves));
				ista=true;
			}else
			{
				mHolder.shelf.setText(context.getResources().getString(R.string.the_deleted));
			}
		}
		
		// New listeners are created on every bind, so a recycled row carries the position and
		// status of the item it now shows.
		mHolder.layout.setOnClickListener(new GoodsItemClickListener(this,
				position));
		mHolder.shelf.setOnClickListener(new GoodsStatusClickListener(this,ista,position,status));
		return convertView;
	}

	public static class GoodsViewHolder {
		public LinearLayout layout;
		public ImageView picture;
		public TextView goodsContent,price,priceDecimalPart,stock,shelf;
	}

}
