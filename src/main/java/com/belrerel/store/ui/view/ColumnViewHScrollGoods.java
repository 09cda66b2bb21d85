/*
 * Builds a horizontally scrolling strip of goods from the "goodsList" inside the "next" map of the
 * column data. setData hides the scroll view and extracts the list. It also needs a non-empty list
 * and a present "mid", then applies a top margin unless line is 0. It then hands the list to
 * setList, which shows the scroll view and has addItems rebuild every child. Each child shows
 * name, a single price (the discount when positive), an image and the first promotion name, and
 * gets a click listener holding the whole list and its index.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

/** 自定义栏目横向滚动的商品*/
@SuppressLint({ "NewApi", "InflateParams" })
public class ColumnViewHScrollGoods extends LinearLayout {
	Context context;
	// Wraps contentLayout; its visibility is how the whole strip is shown or hidden.
	private HScrollView scrollView;
	private LinearLayout contentLayout;
	private LayoutInflater inflater;
	private DataMap<String, Object> next = null;
	private ArrayList<DataMap<String, Object>> goodsList = null;

	public ColumnViewHScrollGoods(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public ColumnViewHScrollGoods(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public ColumnViewHScrollGoods(Context context, AttributeSet attrs,
								  int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		scrollView = (HScrollView) findViewById(R.id.myhsrollview);
		contentLayout = (LinearLayout) findViewById(R.id.picture_ads_content);
	}

	// Unlike an adapter, this rebuilds all item views on every call, with no recycling.
	private void addItems(final ArrayList<DataMap<String, Object>> items) {
		// Old items are removed first so the strip holds exactly the given list.
		contentLayout.removeAllViews();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < items.size(); i++) {
			View item = inflater.inflate(
					R.layout.column_item_lay_hscroll_goods, null);
			RelativeLayout layout = (RelativeLayout) item
					.findViewById(R.id.lay_hscroll_goods);
			ImageView imageView = (ImageView) item
					.findViewById(R.id.goods_image);
			TextView contentView = (TextView) item
					.findViewById(R.id.goods_content);
			TextView priceView = (TextView) item.findViewById(R.id.price);
			TextView salesPromotionTextview = (TextView) item
					.findViewById(R.id.sales_promotion_textview);
			// Hidden by default and revealed only when a promotion name exists.
			salesPromotionTextview.setVisibility(View.GONE);

			// 商品名称
			if (items.get(i).get("gname") != null
					&& !items.get(i).get("gname").equals("")) {
				contentView.setText(items.get(i).get("gname").toString());
			}

			float dprice = 0.0f;
			float price = 0.0f;
			// 折扣价
			if (items.get(i).get("dprice") != null && !items.get(i).get("dprice").equals("") && Float.parseFloat(items.get(i).get("dprice").toString()) != 0.0f) {
				dprice = Float.parseFloat(items.get(i).get("dprice").toString());
			}
			// 商品原价
			if (items.get(i).get("price") != null && !items.get(i).get("price").equals("") && Float.parseFloat(items.get(i).get("price").toString()) != 0.0f) {
				price = Float.parseFloat(items.get(i).get("price").toString());
			}
			// Here a positive discount simply replaces the price, with no struck-through original.
			// For example, price 30 and dprice 25 display the currency symbol followed by the
			// formatted 25.
			if (dprice > 0.0f) {
				price = dprice;
			}
			priceView.setText(context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(price));
			// 商品图片
			ImageLoader.load(
					(items.get(i).get("gimg") != null && !items.get(i)
							.get("gimg").equals("")) ? items.get(i).get("gimg")
							.toString() : "", imageView, ScaleType.FIT_CENTER);

			if (items.get(i).get("cutmarketing") != null
					&& !items.get(i).get("cutmarketing").equals("")) {

				ArrayList<DataMap<String, Object>> list = (ArrayList<DataMap<String, Object>>) items
						.get(i).get("cutmarketing");
				if (list != null && list.size() != 0) {
					if (list.get(0).get("marketing_name") != null && !list.get(0).get("marketing_name").equals("")) {
						salesPromotionTextview.setVisibility(View.VISIBLE);
						String text = list.get(0).get("marketing_name").toString();
						salesPromotionTextview.setText(text);
					}
				}
			}

			// The listener gets the full list and this index instead of a single map.
			layout.setOnClickListener(new HScrollGoodsClickListener(this, items, i));
			contentLayout.addView(item);
		}
	}

	public void setData(DataMap<String, Object> info, int arg, int line) {
		scrollView.setVisibility(View.GONE);
		if (info == null || info.size() == 0) {
			return;
		}

		// Both fields are cleared so missing keys in this map cannot reuse a previous list.
		next = null;
		goodsList = null;
		if (info.get("next") != null && !info.get("next").equals("")) {
			next = (DataMap<String, Object>) info.get("next");
		}

		if (next != null && next.size() != 0) {
			if (next.get("goodsList") != null
					&& !next.get("goodsList").equals("")) {
				goodsList = (ArrayList<DataMap<String, Object>>) next
						.get("goodsList");
			}

		} else {
			return;
		}
		// An empty list returns with the strip hidden and its old children left in place.
		if (goodsList == null || goodsList.size() <= 0) {
			return;
		}

		if (next.get("mid") != null && !next.get("mid").equals("")) {
			int mid = (int) Float.parseFloat(next.get("mid").toString());
			// Any other line value gets an 8dp top margin, separating the strip from the column
			// above it.
			if (line == 0) {
				ViewUtils.setMargins2(scrollView, 0, 0, 0, 0);
			} else {
				ViewUtils.setMargins2(scrollView, 0, ViewUtils.dpToPx(context, 8.0f), 0, 0);
			}
		} else {
			return;
		}
		setList(goodsList);
	}

	// Public so a list can be shown without a column map. A null or empty list leaves the strip
	// hidden.
	public void setList(ArrayList<DataMap<String, Object>> list) {
		scrollView.setVisibility(View.GONE);
		if (list != null && list.size() > 0) {
			scrollView.setVisibility(View.VISIBLE);
			addItems(list);
			ColumnViewHScrollGoods.this.invalidate();
		}
	}
}
