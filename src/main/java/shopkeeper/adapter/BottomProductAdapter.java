/*
 * Lists cart lines held in a SparseArray<CartItem> and shows each line's goods name, image,
 * attributes, quantity and price. Row positions are indexes into the array, so getView and getItem
 * use valueAt, while the plus and minus listeners built for each row pass keyAt to
 * cart.updateCartItem. After each such update the listeners refresh listAdapter and
 * summaryAdapter, which is why all three collaborators are kept as package fields.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store238.R;

import app.cart.CartItem;
import app.category.CategoryFragment2;
import app.navigation.ViewUtils;
import image.ImageLoader;

public class BottomProductAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the row listeners; position i maps to the entry at index i, not to key i.
	 */
	SparseArray<CartItem> products;
	CategoryFragment2 cart;
	MenuAdapter listAdapter;
	GoodsAdapter summaryAdapter;

	public BottomProductAdapter(final Context context,
			SparseArray<CartItem> products, CategoryFragment2 cart,
			MenuAdapter listAdapter, GoodsAdapter summaryAdapter) {
		this.context = context;
		this.products = products;
		this.cart = cart;
		this.listAdapter = listAdapter;
		this.summaryAdapter = summaryAdapter;
	}

	@Override
	public int getCount() {
		return this.products.size();
	}

	@Override
	public Object getItem(int i) {
		return products.valueAt(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the row index, not the SparseArray key.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup list) {
		ProductViewHolder holder;
		// Views are inflated once and their children cached in a ProductViewHolder tag, so
		// recycled rows skip the lookups.
		if (view == null) {
			view = View.inflate(context, R.layout.sugoo_bottom_product_item,
					null);
			holder = new ProductViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.goods_image);
			holder.nameView = (TextView) view.findViewById(R.id.item_home_name);
			holder.attributeView = (TextView) view
					.findViewById(R.id.the_attribute);
			holder.priceView = (TextView) view.findViewById(R.id.price);
			holder.decimalView = (TextView) view
					.findViewById(R.id.price_decimal_part);
			holder.countView = (TextView) view.findViewById(R.id.tv_acount);
			holder.lineView = (TextView) view.findViewById(R.id.line_title);
			holder.addButton = (ImageView) view.findViewById(R.id.iv_add);
			holder.removeButton = (ImageView) view.findViewById(R.id.iv_remove);
			view.setTag(holder);
		} else {
			holder = (ProductViewHolder) view.getTag();
		}
		if (products != null && products.size() != 0) {
			// Hides the divider on the last row; with three lines, position 2 has none.
			if (position >= products.size() - 1) {
				holder.lineView.setVisibility(View.GONE);
			} else {
				holder.lineView.setVisibility(View.VISIBLE);
			}
			// With no goods the name and image are left as they were, so a recycled row keeps the
			// previous line's values.
			if (products.valueAt(position).getGoods() != null) {
				ViewUtils.setTextSafe(holder.nameView, products
						.valueAt(position).getGoods().getName());
				ImageLoader.load(products.valueAt(position).getGoods().getImageUrl(),
						holder.imageView, ImageView.ScaleType.CENTER_CROP);
			}
			if (products.valueAt(position).getAttribute() != null
					&& !products.valueAt(position).getAttribute().equals("")) {
				holder.attributeView.setVisibility(View.VISIBLE);
				String attributeText = products.valueAt(position)
						.getAttribute();
				// "|" separators become full-width commas, so "Red|XL" shows as "Red，XL".
				attributeText = attributeText.replace("|", "，");
				holder.attributeView.setText(attributeText);
			} else {
				holder.attributeView.setVisibility(View.GONE);
			}

			if (products.valueAt(position) != null) {
				// Below one, the count and minus button turn INVISIBLE, which keeps their space in
				// the layout.
				if(products.valueAt(position).getQuantity() < 1){
					holder.countView.setVisibility(View.INVISIBLE);
					holder.removeButton.setVisibility(View.INVISIBLE);
				}else {
					holder.countView.setVisibility(View.VISIBLE);
					holder.removeButton.setVisibility(View.VISIBLE);
					holder.countView.setText(String
							.valueOf(products.valueAt(position).getQuantity()));
				}
			} else {
				holder.countView.setVisibility(View.INVISIBLE);
				holder.removeButton.setVisibility(View.INVISIBLE);
			}

			float price = 0.0f;
			// A null, empty or zero discount price leaves 0. A non-numeric string makes parseFloat throw
			// NumberFormatException out of getView.
			if (products.valueAt(position).getDiscountPrice() != null
					&& !products.valueAt(position).getDiscountPrice().equals("")
					&& Float.parseFloat(products.valueAt(position)
							.getDiscountPrice()) != 0.0f) {
				price = Float.parseFloat(products.valueAt(position).getDiscountPrice());
			}
			// The price follows the same null, empty and zero rules as the discount price.
			float original_price = 0.0f;
			if (products.valueAt(position).getPrice() != null
					&& !products.valueAt(position).getPrice().equals("")
					&& Float.parseFloat(products.valueAt(position)
							.getPrice()) != 0.0f) {
				original_price = Float.parseFloat(products.valueAt(position)
						.getPrice());
			}

			// A positive discount price replaces the price, so the row shows the discount price when
			// set and the price otherwise. For example, discount "9.9" with price "12" shows 9 in
			// the integral view.
			if (price > 0) {
				original_price = price;
			}
			// The whole part goes to priceView and ViewUtils.toDiscountText builds the digits
			// after the point; a price of 12.5 shows 12, then "." plus toDiscountText(12.5, 12).
			int iIntegral = (int) (Math.floor((double)original_price));
			holder.priceView.setText(iIntegral + "");
			holder.decimalView.setText("."
					+ ViewUtils.toDiscountText(original_price, iIntegral));
			// New listeners are bound on every call so they carry the current position and this
			// row's holder.
			holder.addButton.setOnClickListener(new CartIncrementListener(this, position, holder));
			holder.removeButton.setOnClickListener(new CartDecrementListener(this, position, holder));
		}
		return view;
	}

	/**
	 * countView and removeButton are package-visible because the increment and decrement listeners
	 * toggle them directly.
	 */
	class ProductViewHolder {
		private ImageView imageView;
		private ImageView addButton;
		ImageView removeButton;
		private TextView nameView;
		private TextView attributeView;
		private TextView priceView;
		private TextView decimalView;
		TextView countView;
		private TextView lineView;
	}
}
