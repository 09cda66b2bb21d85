/*
 * Renders one titled news column from a data map. renderColumn first hides the list, both grids
 * and the title parts. It then sets the title from "mname", or from a string resource chosen by
 * homeStyle. Next it reads the nested "next" map and its "newsList". When "next" carries a mid,
 * the list view is shown with a new NewsListAdapter and its height is set; the grid views are
 * never shown here.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

import shopkeeper.adapter.NewsListAdapter;
import app.data.DataMap;
import app.navigation.ViewUtils;

import java.util.ArrayList;

/**
 * News Project
 * 
 */
@SuppressLint("NewApi")
public class ColumnViewNewestDynamic extends LinearLayout {
	
	private Context context;

	/**
	 * Replaced by a new adapter on every render that reaches the list step.
	 */
	private NewsListAdapter adapter;
	private ListViewForScrollView listView;
	private GridViewForScrollView gridView;
	private LineGridViewForScrollView lineGridView;

	private View titleLayout;
	private TextView titleText;
	private LinearLayout titleExtraLayout;
	
	/**
	 * Reset to 1 when the nested mid is 61.
	 */
	private int page = 1;
	
	/**
	 * nextMap and newsList are cleared on every call, so a map without "next" or "newsList" shows
	 * no news.
	 */
	private DataMap<String, Object> nextMap = null;
	private ArrayList<DataMap<String, Object>> newsList = null;

	public ColumnViewNewestDynamic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}
	
	public ColumnViewNewestDynamic(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewNewestDynamic(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	/**
	 * Inflates the shared column layout into this view and looks up its parts once, so
	 * renderColumn can toggle them.
	 */
	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.column_layout, this);
		listView = (ListViewForScrollView) findViewById(R.id.listview);
		gridView = (GridViewForScrollView) findViewById(R.id.mygrid);
		lineGridView = (LineGridViewForScrollView) findViewById(R.id.mylinegrid);
		titleLayout = (View) findViewById(R.id.column_title_layout);
		titleText = (TextView) findViewById(R.id.column_title);
		titleExtraLayout = (LinearLayout) findViewById(R.id.column_title_lay2);
	}
	
	/**
	 * render modules based on mid
	 * 
	 * @param map
	 * @param position
	 * @param homeStyle
	 */
	public void renderColumn(final DataMap<String, Object> map, final int position, int homeStyle) {
		// Everything is hidden first, so a reused view shows nothing left over from the previous
		// map.
		this.lineGridView.setVisibility(View.GONE);
		this.gridView.setVisibility(View.GONE);
		this.listView.setVisibility(View.GONE);
		this.titleLayout.setVisibility(View.GONE);
		this.titleExtraLayout.setVisibility(View.GONE);
		
		// With a null or empty map everything stays hidden and the title text is unchanged.
		if (map == null || map.size() == 0) {
			return;
		}
		
		if (map.get("mname") != null && !map.get("mname").equals("")) {
			this.titleText.setText(map.get("mname").toString());
		} else {
			// With no mname, homeStyle 2 picks one default title string and any other value picks
			// the other.
			if (homeStyle == 2) {
				this.titleText.setText(this.context.getResources().getString(R.string.the_affairs_network));
			} else {
				this.titleText.setText(this.context.getResources().getString(R.string.the_news_dynamic));
			}
		}
		
		this.nextMap = null;
		this.newsList = null;
		if (map.get("next") != null && !map.get("next").equals("")) {
			this.nextMap = (DataMap<String, Object>)map.get("next");
		}
		
		// Without a "next" map, the title text is set but its layout stays hidden.
		if (this.nextMap == null || this.nextMap.size() == 0) {
			return;
		}
		
		if (this.nextMap.get("newsList") != null && !this.nextMap.get("newsList").equals("")) {
			this.newsList = (ArrayList<DataMap<String, Object>>)this.nextMap.get("newsList");
		}
		
		// The title is shown only when newsList holds at least one item.
		if (this.newsList != null && this.newsList.size() != 0) {
			this.titleLayout.setVisibility(View.VISIBLE);
		}
		
		// The list is shown whenever nextMap has a non-empty mid, whether or not newsList was
		// found.
		if (this.nextMap.get("mid") != null && !this.nextMap.get("mid").equals("")) {
			int mid = (int)(Float.parseFloat(this.nextMap.get("mid").toString()));
			
			if (mid == 61) {
				this.page = 1;
			}
			
			this.listView.setVisibility(View.VISIBLE);
			// Adds 5 dp of padding on each side and 5 dp between rows, converted to pixels for
			// this context.
			this.listView.setPaddingRelative(ViewUtils.dpToPx(this.context, 5), 0, ViewUtils.dpToPx(this.context, 5), 0);
			this.listView.setDividerHeight(ViewUtils.dpToPx(this.context, 5));
			
			if (this.adapter != null) {
				this.adapter = null;
			}
			
			// The column position is handed to the adapter together with the news items.
			this.adapter = new NewsListAdapter(this.context, this.newsList, position);
			
			this.listView.setAdapter(this.adapter);
			
			// The height is set only after the new adapter is attached.
			ViewUtils.setListViewHeight(listView);
			
			invalidate();
		}
	}
}
