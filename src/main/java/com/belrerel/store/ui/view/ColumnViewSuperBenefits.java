/*
 * Shows a "super benefits" grid of categories. setPosition hides every list, grid and title view,
 * sets the title from "mname" or a string resource, and then reads "next" and its "cateList". The
 * line grid is shown only when "next" has a "mid", and BenefitsAdapter fills each cell with a
 * category's "classify" text and "cpic" image, plus a click listener that carries the index and
 * the classify text.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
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
import image.ImageLoader;

import java.util.ArrayList;

/**
 * 超级福利列表
 */

public class ColumnViewSuperBenefits extends LinearLayout {

	Context context;
	private LineGridViewForScrollView lineGrid;
	private GridViewForScrollView grid;
	private ListViewForScrollView list;
	private TextView titleText;//标题
	private View titleLayout;//标题布局
	private LinearLayout titleLayout2;
	/**
	 * Starts at 1 and becomes 4 when mid is 13. Nothing in this class sets it back, so a later mid
	 * with another value keeps 4.
	 */
	private int columns = 1;//列数
	private DataMap<String, Object> next = null;
	private ArrayList<DataMap<String, Object>> cateList = null;
	private BenefitsAdapter adapter;//适配器

	public ColumnViewSuperBenefits(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewSuperBenefits(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewSuperBenefits(Context context, AttributeSet attrs,
								   int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		list = (ListViewForScrollView) findViewById(R.id.listview);
		grid = (GridViewForScrollView) findViewById(R.id.mygrid);
		lineGrid = (LineGridViewForScrollView) findViewById(R.id.mylinegrid);
		titleLayout = findViewById(R.id.column_title_layout);
		titleText = (TextView) findViewById(R.id.column_title);
		titleLayout2 = (LinearLayout) findViewById(R.id.column_title_lay2);
	}

	/*
	 * 设置超级福利布局
	 */
	public void setPosition(DataMap<String, Object> _position) {
		lineGrid.setVisibility(View.GONE);
		grid.setVisibility(View.GONE);
		list.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleLayout2.setVisibility(View.GONE);

		if (_position != null && _position.size() != 0) {
			if (_position.get("mname") != null && !_position.get("mname").equals("")) {
				titleText.setText(_position.get("mname").toString());
			} else {
				titleText.setText(context.getResources().getString(R.string.the_superbenefits));
			}
			
			// next and cateList are cleared on each call so that data from an earlier call is not
			// reused.
			next = null;
			if (_position.get("next") != null
					&& !_position.get("next").equals("")) {
				next = (DataMap<String, Object>) _position.get("next");
			}

			if (next != null && next.size() != 0) {
				cateList = null;
				if (next.get("cateList") != null
						&& !next.get("cateList").equals("")) {
					cateList = (ArrayList<DataMap<String, Object>>) next.get("cateList");
				}

				// The title is shown only when there are categories. The grid below depends only
				// on "mid", so with a null cateList it shows an adapter with no items.
				if (cateList != null && cateList.size() != 0) {
					titleLayout.setVisibility(View.VISIBLE);
				}

				if (next.get("mid") != null
						&& !next.get("mid").equals("")) {
					// Parsed as a float and then truncated, so "13.0" also selects four columns.
					int mid = (int)Float.parseFloat(next.get("mid").toString());
					if(mid == 13){
						columns = 4;
					}
					lineGrid.setVisibility(View.VISIBLE);
					lineGrid.setNumColumns(columns);
					lineGrid.setHorizontalSpacing(ViewUtils.dpToPx(context,1));
					lineGrid.setVerticalSpacing(ViewUtils.dpToPx(context,1));
					if(adapter != null){
						adapter = null;
					}
					adapter = new BenefitsAdapter(cateList);
					lineGrid.setAdapter(adapter);
					// Given the same column count as the grid; for example, eight categories at
					// four columns fill two rows.
					ViewUtils.setGridViewHeight(lineGrid, columns);
					invalidate();
				}
			}
		}
	}

	// 列表适配器
	class BenefitsAdapter extends BaseAdapter {
		final ColumnViewSuperBenefits outer = ColumnViewSuperBenefits.this;
		ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;

		public BenefitsAdapter(
				ArrayList<DataMap<String, Object>> items) {
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int index) {
			return items.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int index, View convertView,
							ViewGroup viewGroup) {
			BenefitsHolder holder;
			if (convertView == null) {
				holder = new BenefitsHolder();
				convertView = inflater.inflate(
						R.layout.column_item_lay_superbenefits, null);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.superbenefits_column_item_lay);
				holder.image = (ImageView) convertView
						.findViewById(R.id.goods_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.goods_title);
				convertView.setTag(holder);
			} else {
				holder = (BenefitsHolder) convertView.getTag();
			}

			if(items != null && items.size() != 0){
				String classify = "";
				// A missing classify gives an empty title, and the click listener receives "" as
				// well.
				if(items.get(index).get("classify") != null && ! items.get(index).get("classify").equals("")){
					classify = items.get(index).get("classify").toString();
				}
				holder.title.setText(classify);
				String classpic = "";
				if (items.get(index).get("cpic") != null && ! items.get(index).get("cpic").equals("")) {
					classpic = items.get(index).get("cpic").toString();
				} 
				// Called with "" when there is no "cpic", so the image view is still given a load
				// request on every bind.
				ImageLoader.load(classpic,holder.image, ImageView.ScaleType.FIT_CENTER);
				holder.layout.setOnClickListener(new CommonGoodsListClickListener(this,index,classify));
			}
			return convertView;
		}

		class BenefitsHolder {
			public RelativeLayout layout;
			public ImageView image;
			public TextView title;
		}
	}
}
