/*
 * Binds a flat list of cart goods into rows grouped by category, with a title on the first row of
 * each category and a divider between rows of the same category. Each bind works out the displayed
 * price and shows or hides the quantity controls. It also installs fresh AddClickListener and
 * RemoveClickListener instances that capture the row position, holder and prices. Those listeners
 * read the package-visible fields directly and change goods entries through cartManager, and
 * menuAdapter is refreshed so the category list follows the quantities.
 */
package shopkeeper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store238.R;
import app.category.CategoryFragment2;
import image.ImageLoader;
import entity.CartItem2;
import app.navigation.ViewUtils;
import app.shop.Constants;

import java.util.List;

@SuppressLint("HandlerLeak")
public class GoodsAdapter extends BaseAdapter {
	Context context;
	/**
	 * Listeners look entries up by the position captured at bind time, so a change to this list
	 * reaches them only after the rows are bound again.
	 */
	List<CartItem2> goods;
	MenuAdapter menuAdapter;
	CategoryFragment2 cartManager;
	
	public GoodsAdapter(Context context, List<CartItem2> goods, MenuAdapter menuAdapter, CategoryFragment2 cartManager) {
		this.context = context;
		this.goods = goods;
		this.menuAdapter = menuAdapter;
		this.cartManager = cartManager;
	}
	
	/**
	 * Enter effect: two full counter-clockwise turns about the view's centre while it slides in
	 * from two widths to the right and fades in, all over 500 ms as one set sharing its
	 * interpolator.
	 */
	private Animation createEnterAnimation() {
		AnimationSet anim = new AnimationSet(true);
		RotateAnimation rotate = new RotateAnimation(0, -720, TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.addAnimation(rotate);
		TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 2f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		anim.addAnimation(translate);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		anim.addAnimation(alpha);
		anim.setDuration(500);
		return anim;
	}

	/**
	 * Mirror of the enter effect: two clockwise turns, a slide out two widths to the right and a
	 * fade out over 500 ms; it is package-visible so RemoveClickListener can play it on the remove
	 * button.
	 */
	final Animation createExitAnimation() {
		AnimationSet anim = new AnimationSet(true);
		RotateAnimation rotate = new RotateAnimation(0, 720, TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.addAnimation(rotate);
		TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 2f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		anim.addAnimation(translate);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		anim.addAnimation(alpha);
		anim.setDuration(500);
		return anim;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so no row is bound.
		return goods != null ? goods.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsViewHolder viewHolder = null;
		
		// Inflates the row once and caches its views in a holder kept as the tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_goods_sugoo, null);
				viewHolder = new GoodsViewHolder();
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_home_title);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.goods_image);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_home_name);
				viewHolder.salesView = (TextView) convertView.findViewById(R.id.the_sales);
				viewHolder.attributeView = (TextView) convertView.findViewById(R.id.the_attribute);
				viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
				viewHolder.priceDecimalView = (TextView) convertView.findViewById(R.id.price_decimal_part);
				viewHolder.discountPriceView = (TextView) convertView.findViewById(R.id.the_dprice);
				viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_acount);
				viewHolder.lineView = (TextView) convertView.findViewById(R.id.line_title);
				viewHolder.addButton = (ImageView) convertView.findViewById(R.id.iv_add);
				viewHolder.removeButton = (ImageView) convertView.findViewById(R.id.iv_remove);
				convertView.setTag(viewHolder);
		} else {
				viewHolder = (GoodsViewHolder) convertView.getTag();
		}
		// Binding runs only for a non-empty list; each visibility below is set in both branches
		// because recycled rows carry the previous row's state.
		if(goods != null && goods.size() != 0){
			// A title shows on the first row and wherever the category name changes, so categories
			// A, A, B show titles on rows 0 and 2.
			if(position == 0){
				viewHolder.titleView.setVisibility(View.VISIBLE);
			}else{
				if(!TextUtils.equals(goods.get(position).getCategoryName(), goods.get(position - 1).getCategoryName())){
					viewHolder.titleView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.titleView.setVisibility(View.GONE);
				}
			}
			// The attribute tag shows only when the flag parses to exactly 1; null or empty hides
			// it.
			if(goods.get(position).getAttributeFlag()!= null && !goods.get(position).getAttributeFlag().equals("")){//是否有属性
				if(Float.parseFloat(goods.get(position).getAttributeFlag()) == 1){
					viewHolder.attributeView.setVisibility(View.VISIBLE);
				}else{
					viewHolder.attributeView.setVisibility(View.GONE);
				}
			}else{
				viewHolder.attributeView.setVisibility(View.GONE);
			}
			viewHolder.titleView.setText(goods.get(position).getCategoryName());
			viewHolder.nameView.setText(goods.get(position).getName());	
			ImageLoader.load(goods.get(position).getImageUrl(), viewHolder.imageView, ImageView.ScaleType.CENTER_CROP);
			// The sales figure is parsed as a float and truncated, so "37.0" gives 37; null, empty
			// or zero leaves 0.
			int go_sales = 0;
			if(goods.get(position).getSales() != null && !goods.get(position).getSales().equals("")){
				if(Float.parseFloat(goods.get(position).getSales()) != 0){
					go_sales = (int)Float.parseFloat(goods.get(position).getSales());
				}
			}
			viewHolder.salesView.setText(String.format(context.getResources().getString(R.string.sales_volume_monthly), go_sales));
			// Both prices stay 0 when their strings are null, empty or zero.
			float discount_price = 0f;
			float sell_price = 0f;
			if(goods.get(position).getDiscountPrice()!= null && !goods.get(position).getDiscountPrice().equals("")){//折扣价
				if(Float.parseFloat(goods.get(position).getDiscountPrice()) != 0){
					discount_price = Float.parseFloat(goods.get(position).getDiscountPrice());
				}
			}
			if(goods.get(position).getPrice() != null && !goods.get(position).getPrice().equals("")){//售价
				if(Float.parseFloat(goods.get(position).getPrice()) != 0){
					sell_price = Float.parseFloat(goods.get(position).getPrice());
				}
			}
			float sell_price_new = sell_price;
			// With a discount, the struck-through view shows the full sell price and the large
			// price switches to the discount; price 12.5 with discount 9.9 shows the formatted
			// 12.5 struck out and 9.9 as the main price.
			if(discount_price > 0){//有折扣价
				viewHolder.discountPriceView.setVisibility(View.VISIBLE);
				viewHolder.discountPriceView.setText(context.getResources().getString(R.string.currency_symbol) + 
						Constants.twoDecimalFormat.format(sell_price));
				viewHolder.discountPriceView.getPaint().setFlags(viewHolder.discountPriceView.getPaint().getFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG);//中划线
				sell_price_new = discount_price;
			}else{
				viewHolder.discountPriceView.setVisibility(View.GONE);
			}
			// The whole part is taken by floor, so 9.9 shows "9"; the digits after the point come
			// from ViewUtils.toDiscountText given both values.
			int price_int = (int)Math.floor(sell_price_new);
			viewHolder.priceView.setText(price_int + "");
			viewHolder.priceDecimalView.setText("." + ViewUtils.toDiscountText(sell_price_new, price_int));
			
			// Attribute goods get a different remove-button image, and RemoveClickListener answers
			// a tap on it with a toast instead of removing.
			if(goods.get(position).getAttributeFlag()!= null && !goods.get(position).getAttributeFlag().equals("")){//是否有属性
				if(Float.parseFloat(goods.get(position).getAttributeFlag()) == 1){
					viewHolder.removeButton.setImageResource(R.drawable.gwc_wxz2x);
				}else{
					viewHolder.removeButton.setImageResource(R.drawable.ksgw_jqgwc);
				}
			}else{
				viewHolder.removeButton.setImageResource(R.drawable.ksgw_jqgwc);
			}
			
			
			if(goods.get(position) != null){
				// A quantity below 1 hides the count and the remove button; otherwise the count
				// shows the quantity. Either branch refreshes menuAdapter so its per-category
				// totals are summed again.
				if(goods.get(position).getQuantity() <  1){
					viewHolder.countView.setVisibility(View.INVISIBLE);
					viewHolder.removeButton.setVisibility(View.INVISIBLE);
					menuAdapter.notifyDataSetChanged();
				}else{
					viewHolder.countView.setVisibility(View.VISIBLE);
					viewHolder.removeButton.setVisibility(View.VISIBLE);
					viewHolder.countView.setText(goods.get(position).getQuantity() + "");
					menuAdapter.notifyDataSetChanged();
				}
			}else{
				viewHolder.countView.setVisibility(View.INVISIBLE);
				viewHolder.removeButton.setVisibility(View.INVISIBLE);
			}
			
			// The divider shows only when a next row exists with the same category, so A, A, B
			// shows it on row 0 only.
			if(position >= goods.size() - 1){
				viewHolder.lineView.setVisibility(View.GONE);
			}else{
				if(!TextUtils.equals(goods.get(position).getCategoryName(), goods.get(position + 1).getCategoryName())){
					viewHolder.lineView.setVisibility(View.GONE);
				}else{
					viewHolder.lineView.setVisibility(View.VISIBLE);
				}
			}
			// Listeners receive the undiscounted sell price and the discount price (0 when there
			// is none), not the displayed price.
			final float price = sell_price;
			final float dprice = discount_price;
			// New listeners replace the recycled row's old ones, so clicks act on this position
			// and holder.
			viewHolder.addButton.setOnClickListener(new AddClickListener(this, position, viewHolder, price, dprice));
			
			viewHolder.removeButton.setOnClickListener(new RemoveClickListener(this, position, viewHolder, price, dprice));
			
		}
		return convertView;
	}
	
	/**
	 * Views of one goods row; countView, addButton and removeButton are package-visible because
	 * the click listeners toggle them.
	 */
	class GoodsViewHolder {
		private TextView titleView;
		private TextView nameView;
		private TextView salesView;
		private TextView attributeView;
		private ImageView imageView;
		private TextView priceView;
		private TextView priceDecimalView;
		private TextView discountPriceView;
		TextView countView;
		private TextView lineView;
		ImageView addButton;
		ImageView removeButton;
	}
}
