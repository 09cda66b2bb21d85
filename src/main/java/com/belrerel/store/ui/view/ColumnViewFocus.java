/*
 * Shows focus-ad images in a grid built from the "advList" inside the "next" map of the column
 * data. setData hides every container from column_layout, including the title. It sets the column
 * count from next's "allow", clamped to 3 to 5. When "mid" is present it styles the grid, applying
 * a top margin unless line is 0. FocusAdapter inflates a three-column or a wider item layout
 * depending on that count, and binds each ad's title, image and click listener.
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

import java.util.ArrayList;

import app.data.DataMap;
import image.ImageLoader;
import app.shop.AppState;
import app.navigation.ViewUtils;

/** 自定义栏目焦点广告 */
@SuppressLint("NewApi")
public class ColumnViewFocus extends LinearLayout {
	Context context;
	/**
	 * Keeps its previous value when "allow" is missing, empty or zero.
	 */
	private int columns = 3;
	private View titleLayout;
	private LinearLayout titleLayout2;
	private TextView title;
	private ListViewForScrollView listView;
	private GridViewForScrollView gridView;
	private LineGridViewForScrollView lineGridView;
	private FocusAdapter adapter;
	private DataMap<String, Object> next = null;
	private ArrayList<DataMap<String, Object>> advList = null;

	public ColumnViewFocus(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public ColumnViewFocus(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	public ColumnViewFocus(Context context, AttributeSet attrs, int defStyle) {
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
	 * The line argument only controls the top margin: 0 gives none, and anything else gives 8dp.
	 */
	public void setData(DataMap<String, Object> info, int line) {
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleLayout2.setVisibility(View.GONE);
		title.setVisibility(View.GONE);

		if (info == null || info.size() == 0) {
			return;
		}

		// Both next and advList are cleared on each call, so nothing from a previous call is bound
		// if the new map lacks them.
		next = null;
		if (info.get("next") != null && !info.get("next").equals("")) {
			next = (DataMap<String, Object>) info.get("next");
		}

		if (next != null && next.size() != 0) {
			if (next.get("allow") != null && !next.get("allow").equals("")
					&& Float.parseFloat(next.get("allow").toString()) != 0.0f) {
				// Clamped to the range 3 to 5. For example, allow 2 gives 3 columns, allow 4.0
				// gives 4 columns, and allow 7 gives 5 columns.
				int allow = (int)Float.parseFloat(next.get("allow").toString());
				if (allow < 3) {
					columns = 3;
				} else if (allow > 5) {
					columns = 5;
				} else {
					columns = allow;
				}
			}

			advList = null;
			if (next.get("advList") != null
					&& !next.get("advList").equals("")) {
				advList = (ArrayList<DataMap<String, Object>>) next
						.get("advList");
			}


		} else {
			return;
		}

		// The grid is shown only when "mid" is present and non-empty. Its text must still parse as
		// a number, or NumberFormatException is thrown.
		if (next.get("mid") != null && !next.get("mid").equals("")) {
			int mid = (int) Float.parseFloat(next.get("mid").toString());
			gridView.setVisibility(View.VISIBLE);
			gridView.setNumColumns(columns);
			gridView.setBackgroundColor(AppState.colorWhite);
			if (line == 0) {
				ViewUtils.setMargins2(gridView, 0, 0, 0, 0);
			} else {
				ViewUtils.setMargins2(gridView, 0, ViewUtils.dpToPx(context, 8.0f), 0, 0);
			}
			// The padding is 5dp above and below, with no spacing between cells, so the ad images
			// sit edge to edge.
			gridView.setPaddingRelative(0, ViewUtils.dpToPx(context, 5.0f), 0,
					ViewUtils.dpToPx(context, 5.0f));
			gridView.setHorizontalSpacing(ViewUtils.dpToPx(context, 0.0f));
			gridView.setVerticalSpacing(ViewUtils.dpToPx(context, 0.0f));

			if (adapter != null) {
				adapter = null;
			}
			// A new adapter is built on each call, over the advList read above; it may be null, in
			// which case it gives zero cells.
			adapter = new FocusAdapter(advList);
			gridView.setAdapter(adapter);
			// Called after setAdapter, using the same clamped column count.
			ViewUtils.setGridViewHeight(gridView, columns);
			ColumnViewFocus.this.invalidate();
		}
	}

	class FocusAdapter extends BaseAdapter {
		final ColumnViewFocus outer = ColumnViewFocus.this;

		ArrayList<DataMap<String, Object>> items;
		private LayoutInflater inflater = null;

		class FocusHolder {
			public RelativeLayout itemLayout;
			public ImageView image;
			public TextView title;
		}

		public FocusAdapter(ArrayList<DataMap<String, Object>> items) {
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
			FocusHolder holder;
			if (convertView == null) {
				holder = new FocusHolder();
				// The layout is chosen from the outer column count when a row is first inflated.
				// Exactly 3 uses column_item_lay_focus, and 4 or 5 use column_item_lay_focus5.
				if (ColumnViewFocus.this.columns == 3){
					convertView = inflater.inflate(
							R.layout.column_item_lay_focus, null);
				} else {
					convertView = inflater.inflate(
							R.layout.column_item_lay_focus5, null);
				}
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.recommended_column_item_lay);
				holder.image = (ImageView) convertView
						.findViewById(R.id.image);
				holder.title = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (FocusHolder) convertView.getTag();
			}

			// An empty list still returns the inflated view, to satisfy the adapter contract.
			if (items == null || items.size() == 0) {
				return convertView;
			}

			// 标题
			if (items.get(position).get("title") != null
					&& !items.get(position).get("title").equals("")) {
				holder.title.setText(items.get(position).get("title")
						.toString());
			} else {
				// The title is cleared so a recycled cell does not keep another ad's title.
				holder.title.setText("");
			}
			// 图片
			ImageLoader
					.load(
							(items.get(position).get("src") != null && !items
									.get(position).get("src").equals("")) ? items
									.get(position).get("src").toString() : "",
							holder.image, ScaleType.FIT_CENTER);


			// A new listener is set on every bind so it always carries the current position.
			holder.itemLayout.setOnClickListener(new FocusAdClickListener(this, position));
			return convertView;
		}
	}
}
