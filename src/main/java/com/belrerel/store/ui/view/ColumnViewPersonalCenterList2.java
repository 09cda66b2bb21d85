/*
 * Shows a personal-center column as a list, with one row for each entry of "centerList" inside the
 * data's "next" map. setPosition first hides the title, list, grid and line grid. It leaves them
 * all hidden if the data, its "next" map or its "mid" value is missing. Otherwise it installs a
 * fresh CenterAdapter on the list and resizes the list with ViewUtils.setListViewHeight. Each
 * row's "id" picks the row's icon and label, and ids 1 and 2 are the only ones with content.
 * Tapping a row passes that id to applyItemAlpha, which runs ViewUtils.bounceScale for ids 1 and
 * 2.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.DataMap;
import app.navigation.ViewUtils;

import com.belrerel.store238.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ColumnViewPersonalCenterList2 extends LinearLayout {

	private ListViewForScrollView listView;

	private CenterAdapter adapter;

	private GridViewForScrollView gridView;

	private LineGridViewForScrollView lineGridView;

	private View columnTitleLayout;

	private int style = 1;

	/**
	 * Holds the "next" map from an earlier setPosition call, and is replaced only when new data
	 * carries a non-empty "next" value.
	 */
	private DataMap<String, Object> nextData=null;

	private ArrayList<DataMap<String, Object>> centerList =null;

	private Context context;

	public ColumnViewPersonalCenterList2(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewPersonalCenterList2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);

	}

	public ColumnViewPersonalCenterList2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);

	}

	/**
	 * Inflates column_layout with this view as its root, so the findViewById calls on this view
	 * can reach the inflated children; every constructor runs this.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		gridView = (GridViewForScrollView) findViewById(R.id.mygrid);
		lineGridView = (LineGridViewForScrollView) findViewById(R.id.mylinegrid);
		columnTitleLayout = findViewById(R.id.column_title_layout);
	}

	/**
	 * The position argument is the row's parsed "id" value, not its adapter index; ids 1 and 2
	 * bounce to scale 0.95 and any other id does nothing.
	 */
	private void applyItemAlpha(int position, View view) {
		switch (position) {
		// 分销
		case 1:
			ViewUtils.bounceScale(view, 0.95f);
			break;
		// 门店
		case 2:
			ViewUtils.bounceScale(view, 0.95f);

			break;

		default:
			break;
		}
	}

	/**
	 * Ids other than 1 and 2 leave the icon and text untouched, so a recycled row keeps what it
	 * showed for its previous item.
	 */
	private void setItemContent(int position, ImageView img, TextView txt) {
		switch (position) {
		// 分销
		case 1:
			img.setImageResource(R.drawable.wd_grfx2x);
			txt.setText(getResources().getString(R.string.personal_distribution));
			break;
		// 门店
		case 2:
			img.setImageResource(R.drawable.wd_dpjm2x);
			txt.setText(getResources().getString(R.string.store_franchise));
			break;

		default:
			break;
		}
	}

	public void setPosition(DataMap<String, Object> data) {
		// These params give the list full width and a 15 dp top margin; they are built before the
		// early returns but applied to the list only at the end.
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 bottomLayoutParams.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
		// Because all four children are hidden first, every early return below leaves the column
		// blank.
		columnTitleLayout.setVisibility(View.GONE);
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
	
		if (data == null || data.size() == 0) {
			return;
		}
		// An empty string counts as absent; any other value that is not a DataMap fails the cast
		// with ClassCastException.
		if (data.get("next") != null && !data.get("next").equals("")) {
			nextData = (DataMap<String, Object>) data.get("next");
		}
		if (nextData == null||nextData.size()==0) {
			return;
		}
		if (nextData.get("centerList") != null && !nextData.get("centerList").equals("")) {
			centerList = (ArrayList<DataMap<String, Object>>) nextData.get("centerList");
		}
	
		if (nextData.get("mid") != null && !nextData.get("mid").equals("")) {
			int mid = 0;
			// "mid" may arrive as decimal text, so it is parsed as a float and truncated, e.g.
			// "43.0" gives 43.0f and then 43; non-numeric text throws NumberFormatException.
			mid =(int) Float.parseFloat(nextData.get("mid").toString());
			if (mid == 43) {
				style = 1;
			}
		}else {
			return;
		}

		listView.setLayoutParams(bottomLayoutParams);
		listView.setVisibility(View.VISIBLE);
		if (adapter != null) {
			adapter = null;
		}
		// A new adapter is built on every call; if "centerList" was absent, centerList can be null
		// here and the list then shows zero rows.
		adapter = new CenterAdapter(centerList);
		listView.setAdapter(adapter);
		// Called after setAdapter so the height calculation sees the new adapter's rows.
		ViewUtils.setListViewHeight(listView);
		invalidate();
	}

	class CenterAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<DataMap<String, Object>> data;


		public CenterAdapter(ArrayList<DataMap<String, Object>> data) {
			this.data = data;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Null data yields zero rows, so the ListView never asks for a row view.
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return data.get(arg0);

		}

		@Override
		public long getItemId(int arg0) {
			return arg0;

		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			CenterViewHolder holder;

			// View-holder pattern: child views are looked up once per inflated row and cached in
			// the row's tag for reuse.
			if (convertView == null) {
				holder = new CenterViewHolder();
				convertView = inflater.inflate(R.layout.column_item_lay_personal_center_list, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.personal_distribution_lay);
				holder.icon = (ImageView) convertView.findViewById(R.id.the_personal_distribution);
				holder.title = (TextView) convertView.findViewById(R.id.personal_distribution);
				holder.line = (TextView) convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (CenterViewHolder) convertView.getTag();
			}

			// The divider is hidden on the last row only; with 3 entries, position 2 gets
			// INVISIBLE, which keeps its space.
			if (position == (data.size() - 1)) {
				holder.line.setVisibility(View.INVISIBLE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			if (data == null || data.size() == 0) {
				return convertView;
			}
			// A row without an "id" keeps the icon, text and click listener its recycled view
			// already had.
			if (data.get(position).get("id") == null || data.get(position).get("id").equals("")) {
				return convertView;
			}
			int id = 0;
			id = (int) Float.parseFloat(data.get(position).get("id").toString());

			setItemContent(id, holder.icon, holder.title);

			// A local class that captures the parsed id; its field named position holds that id,
			// and its default of 10000 is always replaced by the constructor.
			class ItemClickListener implements OnClickListener {
				View view1;
				private int position = 10000;

				public ItemClickListener(int position, View view) {
					this.position = position;
					this.view1 = view;
				}

				@Override
				public void onClick(View v) {
					applyItemAlpha(position, view1);
				}

			}
			// A new listener is set on each bind and replaces the one from the row's earlier use.
			holder.layout.setOnClickListener(new ItemClickListener(id, holder.layout));
			return convertView;
		}

		class CenterViewHolder {
			public LinearLayout layout;
			public ImageView icon;
			public TextView title;
			public TextView line;

		}

	}

}
