/*
 * Renders a product column whose rows come from the "goodsList" inside the "next" map of the
 * column data. setPosition hides every container from column_layout, sets the title from "mname"
 * or a string resource, and picks the column count from next's "mid". It then binds the list to
 * the grid through EveryoneBuysAdapter. The adapter reuses row views through a holder and fills
 * each row with name, price, image and the first promotion name. It also attaches an add-to-cart
 * listener and an open-goods listener for each position.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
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

import java.util.ArrayList;

import app.data.DataMap;
import image.ImageLoader;
import app.shop.Constants;
import app.navigation.ViewUtils;

/** 自定义栏目见大家买了 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ColumnViewEveryoneBuys extends LinearLayout {
	// Kept for resource lookups here and for the adapter's inflater, which reads this outer field.
	Context context;
	// Starts at 1 and is only ever set to 2, by setPosition when mid is 16.
	private int columns = 1;
	private View titleLayout;
	private LinearLayout titleLayout2;
	private ImageView everyoneBuysIcon;
	private TextView title;
	private ListViewForScrollView listView;
	private GridViewForScrollView gridView;
	private LineGridViewForScrollView lineGridView;
	private EveryoneBuysAdapter adapter;
	// Filled by setPosition, and only overwritten when the incoming map actually carries the key.
	private DataMap<String, Object> next = null;
	private ArrayList<DataMap<String, Object>> goodsList = null;
	View columnLayout;

	public ColumnViewEveryoneBuys(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public ColumnViewEveryoneBuys(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public ColumnViewEveryoneBuys(Context context, AttributeSet attrs,
								  int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}

	// Inflates column_layout with this view as its parent, then looks up the child views. Every
	// constructor calls it, so these fields are set before setPosition runs.
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		columnLayout = findViewById(R.id.column_layout);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		gridView = (GridViewForScrollView) findViewById(R.id.mygrid);
		lineGridView = (LineGridViewForScrollView) findViewById(R.id.mylinegrid);
		titleLayout = findViewById(R.id.column_title_layout);
		title = (TextView) findViewById(R.id.column_title);
		everyoneBuysIcon = (ImageView) findViewById(R.id.everbuys);
		titleLayout2 = (LinearLayout) findViewById(R.id.column_title_lay2);
	}

	// Hides all five containers first, so any early return below leaves nothing showing from an
	// earlier call.
	public void setPosition(DataMap<String, Object> info) {
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleLayout2.setVisibility(View.GONE);

		if (null == info || info.size() == 0) {
			return;
		}

		// 设置栏目名称
		if (info.get("mname") == null || info.get("mname").equals("")) {
			title.setText(context.getResources().getString(
					R.string.the_everyone_buying));
		} else {
			title.setText(info.get("mname").toString());
		}

		// The cast is unchecked; a value that is not a DataMap throws ClassCastException here.
		if (info.get("next") != null && !info.get("next").equals("")) {
			next = (DataMap<String, Object>) info.get("next");
		}

		if (next != null && next.size() != 0) {
			if (next.get("goodsList") != null && !next.get("goodsList").equals("")) {
				goodsList = (ArrayList<DataMap<String, Object>>) next.get("goodsList");
			}
			// The title row is shown only when there is at least one goods entry. If "mid" is then
			// missing, the method returns with the title visible and the grid hidden.
			if (goodsList != null && goodsList.size() != 0) {
				titleLayout.setVisibility(VISIBLE);
			}
		} else {
			return;
		}

		if (next.get("mid") != null && !next.get("mid").equals("")) {
			// Parsed as a float and truncated, so "16" and "16.0" both give 16; non-numeric text
			// throws NumberFormatException.
			int mid = (int) Float.parseFloat(next.get("mid").toString());
			if (mid == 16) {
				columns = 2;
				everyoneBuysIcon.setVisibility(VISIBLE);
			}
		} else {
			return;
		}
		// Only the plain grid is used for this column; the list and the line grid stay hidden.
		gridView.setVisibility(View.VISIBLE);
		gridView.setNumColumns(columns);
		gridView.setHorizontalSpacing(ViewUtils.dpToPx(context, 5.0f));
		gridView.setVerticalSpacing(ViewUtils.dpToPx(context, 5.0f));

		if (adapter != null) {
			adapter = null;
		}
		// A fresh adapter is built on each call, so the grid always reads the goodsList current at
		// this point.
		adapter = new EveryoneBuysAdapter(goodsList);
		gridView.setAdapter(adapter);
		// Called after setAdapter, with the same column count the grid was just given.
		ViewUtils.setGridViewHeight(gridView, columns);
		ColumnViewEveryoneBuys.this.invalidate();
	}

	// Binds goods maps to recycled row views. It reads context and the price format from the
	// enclosing view.
	class EveryoneBuysAdapter extends BaseAdapter {
		final ColumnViewEveryoneBuys outer = ColumnViewEveryoneBuys.this;

		ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;

		class EveryoneBuysHolder {
			public RelativeLayout itemLayout;
			public ImageView image;
			public TextView goodsName;
			public TextView price;
			public TextView priceDecimal;
			public ImageView addCar;
			public TextView salesPromotion;
			public TextView oldPrice;
		}

		public EveryoneBuysAdapter(ArrayList<DataMap<String, Object>> items) {
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of throwing.
			return null != items ? items.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			EveryoneBuysHolder holder;
			if (convertView == null) {
				holder = new EveryoneBuysHolder();
				// Inflated only when no recycled view is offered. The holder then caches the child
				// lookups so later binds skip findViewById.
				convertView = inflater.inflate(
						R.layout.column_item_lay_everyonebuys, null);

				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.recommended_column_item_lay);
				holder.image = (ImageView) convertView
						.findViewById(R.id.goods_image);
				holder.goodsName = (TextView) convertView
						.findViewById(R.id.goods_content);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.priceDecimal = (TextView) convertView
						.findViewById(R.id.price_decimal_part);
				holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
				holder.addCar = (ImageView) convertView.findViewById(R.id.add_car);
				holder.salesPromotion = (TextView) convertView
						.findViewById(R.id.sales_promotion_textview);
				convertView.setTag(holder);

			} else {
				holder = (EveryoneBuysHolder) convertView.getTag();
			}

			// Recycled rows may still show an old price or promotion from another position, so
			// both are hidden before binding.
			holder.oldPrice.setVisibility(View.GONE);
			holder.salesPromotion.setVisibility(View.GONE);

			if (items == null || items.size() == 0) {
				return convertView;
			}

			// Zero marks "no value". A field that is missing, empty or parses to 0 leaves its
			// price at 0.
			float dprice = 0.0f;
			float price = 0.0f;
			// 商品名称
			if (items.get(position).get("gname") != null
					&& !items.get(position).get("gname").equals("")) {
				holder.goodsName.setText(items.get(position).get("gname")
						.toString());
			} else {
				holder.goodsName.setText("");
			}
			// 折扣价
			if (items.get(position).get("dprice") != null
					&& !items.get(position).get("dprice").equals("")
					&& Float.parseFloat(items.get(position).get("dprice").toString()) != 0.0f) {
				dprice = Float.parseFloat(items.get(position).get("dprice").toString());
			}
			// 商品原价
			if (items.get(position).get("price") != null
					&& !items.get(position).get("price").equals("")
					&& Float.parseFloat(items.get(position).get("price").toString()) != 0.0f) {
				price = Float.parseFloat(items.get(position).get("price").toString());
			}
			// Only when both prices are non-zero does the original price appear struck through,
			// with the discount then shown. For example, price 20 and dprice 15.8 show the
			// formatted 20 as old price and display 15.8.
			if (dprice != 0.0f && price != 0.0f) {
				holder.oldPrice.setVisibility(View.VISIBLE);
				holder.oldPrice.setText(context.getResources()
						.getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(price));
				// The strike-through flag is OR-ed into the existing paint flags, so binding the
				// same recycled view again keeps it set rather than toggling it.
				holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				price = dprice;
			}
			// The integer part and the fraction go to separate views. For example, 15.8 floors to
			// 15, so the price view shows "15" and the decimal view shows "." plus
			// toDiscountText(15.8, 15).
			int floorPrice = (int) Math.floor(price);
			holder.price.setText(floorPrice + "");
			holder.priceDecimal.setText("." + ViewUtils.toDiscountText(price, floorPrice));
			// 商品图片
			ImageLoader.load(
					(items.get(position).get("gimg") != null && !items
							.get(position).get("gimg").equals("")) ? items
							.get(position).get("gimg").toString() : "",
					holder.image, ScaleType.CENTER_CROP);

			// Only the first promotion entry's marketing_name is shown, and only when it is
			// non-empty.
			if (items.get(position).get("cutmarketing") != null
					&& !items.get(position).get("cutmarketing").equals("")) {

				ArrayList<DataMap<String, Object>> list = (ArrayList<DataMap<String, Object>>) items
						.get(position).get("cutmarketing");
				if (list != null && list.size() != 0) {
					if (list.get(0).get("marketing_name") != null && !list.get(0).get("marketing_name").equals("")) {
						holder.salesPromotion.setVisibility(View.VISIBLE);
						String text = list.get(0).get("marketing_name").toString();
						holder.salesPromotion.setText(text);
					}
				}
			}

			// The listener receives the price actually displayed, which is the discounted one when
			// both prices were present.
			holder.addCar.setOnClickListener(new EveryoneBuyAddToCartClickListener(this, position, price));
			holder.itemLayout.setOnClickListener(new EveryoneBuyGoodsClickListener(this, position));
			return convertView;
		}
	}
}
