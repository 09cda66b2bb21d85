/*
 * Builds the home-page column that lists goods with a price, an image, an optional promotion label
 * and a buy button. setPosition hides every child view, sets the title from "mname" or a built-in
 * string, and reads "next" and its "goodsList". When "next" carries a "mid", it shows the list
 * view with a fresh EarlyStartAdapter and resizes it. The adapter binds each row with the
 * view-holder pattern and attaches separate click listeners to the row and to the buy button. The
 * two grid views and the title container are looked up, but this class only ever hides them.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.DataMap;
import image.ImageLoader;
import app.navigation.ViewUtils;
import com.belrerel.store238.R;

import java.util.ArrayList;

/**
 * 首页推荐栏目 -- 早点开抢
 */
@SuppressLint({"NewApi", "InflateParams"})
public class ColumnViewEarlyStart extends LinearLayout
{
	private LinearLayout titleContainer; // 栏目标题模块的容器
	private View titleLayout; // 栏目标题模块
	private TextView titleView; // 栏目标题
	private ListViewForScrollView listView; // 列表视图
	private GridViewForScrollView gridView;
	private LineGridViewForScrollView lineGridView;
	Context context;
	private int layoutType = 1; // 默认为1
	// Reset together with goodsList at the start of each setPosition call, so one call's goods
	// never carry over to the next.
	private DataMap<String, Object> nextData = null;
	private ArrayList<DataMap<String, Object>> goodsList = null; // 早点开抢数据
	private EarlyStartAdapter adapter;
	View columnLayout;

	public ColumnViewEarlyStart(Context context)
	{
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewEarlyStart(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewEarlyStart(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private void initView(Context context)
	{
		// 创建一个新的column_layout对象，关联到column_layout.xml
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		columnLayout = findViewById(R.id.column_layout);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		gridView = (GridViewForScrollView) findViewById(R.id.mygrid);
		lineGridView = (LineGridViewForScrollView) findViewById(R.id.mylinegrid);
		titleLayout = findViewById(R.id.column_title_layout);
		titleView = (TextView) findViewById(R.id.column_title);
		titleContainer = (LinearLayout) findViewById(R.id.column_title_lay2);
	}

	// Takes the whole column map. The title text is set before "next" is checked, but the title
	// bar only becomes visible when goodsList has at least one item, and the list view only
	// becomes visible when "next" has a "mid".
	public void setPosition(DataMap<String, Object> data)
	{
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleContainer.setVisibility(View.GONE);

		if (data == null || data.size() == 0)
		{
			return;
		}
		// 获取标题-早点开抢
		if (data.get("mname") != null && !data.get("mname").equals(""))
		{
			titleView.setText(data.get("mname").toString());
		}
		else
		{
			titleView.setText(context.getResources().getString(R.string.the_earlystart));
		}

		// 获取next对象(本栏目内容)
		nextData = null;
		goodsList = null;
		if (data.get("next") != null && !data.get("next").equals(""))
		{
			nextData = (DataMap<String, Object>) data.get("next");
		}

		if (nextData != null && nextData.size() != 0)
		{
			// 获取栏目内容,早点开抢商品列表
			if (nextData.get("goodsList") != null && !nextData.get("goodsList").equals(""))
			{
				goodsList = (ArrayList<DataMap<String, Object>>) nextData.get("goodsList");
			}
			if (goodsList != null && goodsList.size() != 0)
			{
				titleLayout.setVisibility(View.VISIBLE);
			}

			// 判断栏目id
			if (nextData.get("mid") != null && !nextData.get("mid").equals(""))
			{
				// Parsed as a float and then truncated, so "14.0" becomes 14; a non-numeric value
				// throws NumberFormatException.
				int mid = (int) Float.parseFloat(nextData.get("mid").toString());
				switch (mid)
				{
				case 14: // 早点开抢

					layoutType = 1;

					break;
				default:
					break;
				}

				// 显示对应的布局
				listView.setVisibility(View.VISIBLE);
				listView.setDividerHeight(0); // 去除分割线
				if (adapter != null)
				{
					adapter = null;
				}
				// The adapter receives goodsList even when it is null, in which case getCount
				// returns 0 and the list stays empty.
				adapter = new EarlyStartAdapter(goodsList);
				listView.setAdapter(adapter);
				// Runs after setAdapter, so the height is measured against the new rows.
				ViewUtils.setListViewHeight(listView);
				invalidate();
			}

		}
	}

	class EarlyStartAdapter extends BaseAdapter
	{
		final ColumnViewEarlyStart outer = ColumnViewEarlyStart.this;
		private LayoutInflater inflater = null; // 布局填充器
		ArrayList<DataMap<String, Object>> items;

		/** 构造方法 **/
		public EarlyStartAdapter(ArrayList<DataMap<String, Object>> items)
		{
			this.items = items;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			EarlyStartViewHolder viewHolder = null;
			// A new row is inflated and its views are cached in the tag; a recycled row reuses
			// that holder.
			if (convertView == null)
			{
				viewHolder = new EarlyStartViewHolder();
				// 获取item视图布局
				convertView = inflater.inflate(R.layout.column_item_lay_earlystart, null);
				// 获取组件
				viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.earlystart_column_item_lay2); // item整体布局
				viewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image); // 商品图片
				viewHolder.goodsName = (TextView) convertView.findViewById(R.id.goods_content); // 商品名称
				viewHolder.priceInteger = (TextView) convertView.findViewById(R.id.price); // 商品价格（整数部分）
				viewHolder.priceDecimal = (TextView) convertView.findViewById(R.id.price_decimal_part); // 商品价格（小数部分）
				viewHolder.quickBuyButton = (TextView) convertView.findViewById(R.id.quick_buying_btn); // 立即购买
				viewHolder.promotionText = (TextView) convertView.findViewById(R.id.sales_promotion_textview); // 促销标签

				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (EarlyStartViewHolder) convertView.getTag();
			}

			// 促销为空
			viewHolder.promotionText.setVisibility(View.GONE);

			// The promotion label is hidden just above, before this guard, on every bind, so a
			// recycled row only shows a label when its own item supplies one.
			if (items == null || items.size() == 0)
			{
				return convertView;
			}

			// 商品名称
			if (items.get(position).get("gname") != null && !items.get(position).get("gname").equals(""))
			{
				viewHolder.goodsName.setText(items.get(position).get("gname").toString());
			}
			else
			{
				// Cleared when gname is missing, so a recycled row never keeps another item's
				// name.
				viewHolder.goodsName.setText("");
			}

			// 优惠价格,与市场价相比较，得出最低价格
			float dprice = 0;
			// Each price counts only if it is present, non-empty and not zero. The string is
			// parsed twice, and a non-numeric value throws NumberFormatException out of getView.
			if (items.get(position).get("dprice") != null && !items.get(position).get("dprice").equals("") && Float.parseFloat(items.get(position).get("dprice").toString()) != 0)
			{
				dprice = Float.parseFloat(items.get(position).get("dprice").toString());
			}
			float price = 0;
			if (items.get(position).get("price") != null && !items.get(position).get("price").equals("") && Float.parseFloat(items.get(position).get("price").toString()) != 0)
			{
				price = Float.parseFloat(items.get(position).get("price").toString());
			}
			int priceInt = 0; // 整数部分
			float priceValue = 0; // 最终显示在页面上的价格数值
			// The discounted price is shown when it is above zero, otherwise the list price is
			// shown; with both missing, the row shows 0. Example: dprice "9.9" and price "19" give
			// priceValue 9.9 and priceInt 9.
			if (dprice > 0)
			{
				priceValue = dprice;
			}
			else
			{
				priceValue = price;
			}
			// floor splits off the integer part shown in its own text view; the decimal text comes
			// from ViewUtils.toDiscountText, which is given both the full value and that integer
			// part.
			priceInt = (int) Math.floor(priceValue);
			viewHolder.priceInteger.setText(priceInt + "");
			viewHolder.priceDecimal.setText("." + ViewUtils.toDiscountText(priceValue, priceInt));

			// 商品图片
			String goodsImage = "";
			if (items.get(position).get("gimg") != null && !items.get(position).get("gimg").equals(""))
			{
				goodsImage = items.get(position).get("gimg").toString();
			}
			ImageLoader.load(goodsImage, viewHolder.goodsImage, ImageView.ScaleType.CENTER_CROP);

			// 不同的商品促销促销图标显示不同的字样
			if (items.get(position).get("cutmarketing") != null && !items.get(position).get("cutmarketing").equals(""))
			{

				// Cast without checks, so "cutmarketing" must hold a list of maps; only the first
				// entry's marketing_name is shown, and only when it is non-empty.
				ArrayList<DataMap<String, Object>> cutmarketingList = (ArrayList<DataMap<String, Object>>) items.get(position).get("cutmarketing");
				// 当促销列表不为空时，取出cutmarketing中的marketing_name字段显示在促销标签上
				if (cutmarketingList != null && cutmarketingList.size() != 0)
				{
					if (cutmarketingList.get(0).get("marketing_name") != null && !cutmarketingList.get(0).get("marketing_name").equals(""))
					{
						viewHolder.promotionText.setVisibility(View.VISIBLE);
						String marketingName = cutmarketingList.get(0).get("marketing_name").toString();
						viewHolder.promotionText.setText(marketingName);
					}
				}
			}

			// 给每个item的点击事件
			viewHolder.itemLayout.setOnClickListener(new EarlyStartGoodsClickListener(this, position));

			// 立即购买事件
			viewHolder.quickBuyButton.setOnClickListener(new EarlyStartBuyClickListener(this, position));

			return convertView;
		}

		// 内部类
		class EarlyStartViewHolder
		{
			public LinearLayout itemLayout; // item整体布局
			public ImageView goodsImage; // 商品图片
			public TextView goodsName; // 商品名称

			public TextView priceInteger; // 商品价格（整数部分）
			public TextView priceDecimal; // 商品价格（小数部分）
			public TextView quickBuyButton; // 立即购买
			public TextView promotionText; // 促销类型
		}

	}

}
