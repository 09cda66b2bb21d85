/*
 * Renders a category column from the "cateList" inside the "next" map of the column data.
 * setPosition hides every container from column_layout and sets the title from "mname" or a string
 * resource. It shows the title row only for a non-empty list and chooses one or two columns from
 * next's "mid". It then binds the list to the line grid with 1dp spacing through GoodTodayAdapter.
 * The adapter reuses row views and fills each row with the "classify" title, the "desc" text and
 * the "cpic" image. Its click listener gets the position and the title shown.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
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
import app.navigation.ViewUtils;

/** 自定义栏目今日新品 */
public class ColumnViewGoodToday extends LinearLayout {
	Context context;
	/**
	 * Set on each call from mid: 2 for mid 12, otherwise 1.
	 */
	private int columns = 1;
	private View titleLayout;
	private LinearLayout titleLayout2;
	private TextView title;
	private ListViewForScrollView listView;
	private GridViewForScrollView gridView;
	private LineGridViewForScrollView lineGridView;
	private GoodTodayAdapter adapter;
	private DataMap<String, Object> next = null;
	private ArrayList<DataMap<String, Object>> cateList = null;

	public ColumnViewGoodToday(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public ColumnViewGoodToday(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public ColumnViewGoodToday(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		gridView = (GridViewForScrollView) findViewById(R.id.mygrid);
		lineGridView = (LineGridViewForScrollView) findViewById(R.id.mylinegrid);
		titleLayout = findViewById(R.id.column_title_layout);
		title = (TextView) findViewById(R.id.column_title);
		titleLayout2 = (LinearLayout) findViewById(R.id.column_title_lay2);
	}


	/**
	 * Hides all containers first, so each early return below leaves only what this call has turned
	 * on.
	 */
	public void setPosition(DataMap<String, Object> info) {
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleLayout2.setVisibility(View.GONE);

		if (info == null || info.size() == 0) {
			return;
		}

		// 设置栏目名称
		if (info.get("mname") == null || info.get("mname").equals("")) {
			title.setText(context.getResources().getString(R.string.the_goodtoday));
		} else {
			title.setText(info.get("mname").toString());
		}

		// Assigned only when the map carries "next", and the cast throws ClassCastException if the
		// value is not a DataMap.
		if (info.get("next") != null && !info.get("next").equals("")) {
			next = (DataMap<String, Object>) info.get("next");
		}

		if (next != null && next.size() != 0) {
			if (next.get("cateList") != null && !next.get("cateList").equals("")) {
				cateList = (ArrayList<DataMap<String, Object>>) next.get("cateList");
			}
			// The title row appears only for a non-empty category list. It may stay visible while
			// the grid stays hidden if "mid" is then missing.
			if (cateList != null && cateList.size() != 0) {
				titleLayout.setVisibility(VISIBLE);
			}
		} else {
			return;
		}

		if (next.get("mid") != null && !next.get("mid").equals("")) {
			// Truncated from a float, so "12" and "12.0" both match; non-numeric text throws
			// NumberFormatException. columns starts at 1 and becomes 2 only for mid 12. Any
			// other mid sets it back to 1.
			int mid = (int) Float.parseFloat(next.get("mid").toString());
			if (mid == 12) {
				columns = 2;
			} else {
				columns = 1;
			}
		} else {
			return;
		}
		// This column uses the line grid, not the plain grid the other column views use.
		lineGridView.setVisibility(View.VISIBLE);
		lineGridView.setNumColumns(columns);
		lineGridView.setHorizontalSpacing(ViewUtils.dpToPx(context, 1.0f));
		lineGridView.setVerticalSpacing(ViewUtils.dpToPx(context, 1.0f));

		if (adapter != null) {
			adapter = null;
		}
		// A fresh adapter is built on each call over the current cateList.
		adapter = new GoodTodayAdapter(cateList);
		lineGridView.setAdapter(adapter);
		// Called after setAdapter with the same column count.
		ViewUtils.setGridViewHeight(lineGridView, columns);
		invalidate();
	}

	class GoodTodayAdapter extends BaseAdapter {
		final ColumnViewGoodToday outer = ColumnViewGoodToday.this;

		ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;

		class GoodTodayHolder {
			public RelativeLayout itemLayout;
			public ImageView image;
			public TextView title;
			public TextView content;
		}

		public GoodTodayAdapter(ArrayList<DataMap<String, Object>> items) {
			this.items = items;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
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
			GoodTodayHolder holder;
			if (convertView == null) {
				holder = new GoodTodayHolder();
				convertView = inflater.inflate(
						R.layout.column_item_lay_goodtoday, null);

				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.goodtoday_column_item_lay);
				holder.image = (ImageView) convertView
						.findViewById(R.id.goods_image);
				holder.title = (TextView) convertView
						.findViewById(R.id.goods_title);
				holder.content = (TextView) convertView
						.findViewById(R.id.goods_content);
				convertView.setTag(holder);
			} else {
				holder = (GoodTodayHolder) convertView.getTag();
			}

			// An empty or null list still returns the inflated view, without binding it.
			if (items == null || items.size() == 0) {
				return convertView;
			}
			// Both text views are cleared before binding because recycled rows may carry another
			// category's text.
			String nextTitle = "";
			holder.title.setText("");
			holder.content.setText("");
			// 标题
			if (items.get(position).get("classify") != null
					&& !items.get(position).get("classify").equals("")) {

				nextTitle = items.get(position).get("classify").toString();
				holder.title.setText(nextTitle);
			}
			// 内容
			if (items.get(position).get("desc") != null
					&& !items.get(position).get("desc").equals("")
					&& !items.get(position).get("desc").equals("null")) {
				// The description is skipped when it is the literal text "null" as well as when it
				// is empty.
				holder.content.setText(items.get(position).get("desc")
						.toString());
			}
			// 图片
			ImageLoader
					.load(
							(items.get(position).get("cpic") != null && !items
									.get(position).get("cpic").equals("")) ? items
									.get(position).get("cpic").toString() : "",
							holder.image, ScaleType.FIT_CENTER);


			// The listener gets the title shown, which is "" when "classify" was absent.
			holder.itemLayout.setOnClickListener(new GoodTodayClickListener(this, position, nextTitle));
			return convertView;
		}
	}
}
