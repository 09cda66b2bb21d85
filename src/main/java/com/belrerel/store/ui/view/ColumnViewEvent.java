/*
 * Builds the home-page column that shows mall event banners as a list of images. setData hides the
 * grid views and the title, shows the list, reads "next" and its "activity" list, and sets the
 * list's top margin from the column's position. When "mid" is present, it installs a fresh
 * EventAdapter and resizes the list. Each row holds one image, loaded from the item's "pic" and
 * given a MallEventClickListener for that position.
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
 * 首页推荐栏目 -- 商城活动
 */
@SuppressLint("NewApi")
public class ColumnViewEvent extends LinearLayout
{
	private LinearLayout titleContainer; // 栏目标题模块的容器
	private View titleLayout; // 栏目标题模块
	private TextView titleView; // 栏目标题
	private ListViewForScrollView listView; // 列表视图
	private GridViewForScrollView gridView;
	private LineGridViewForScrollView lineGridView;
	Context context;

	private DataMap<String, Object> nextData = null;
	private ArrayList<DataMap<String, Object>> activityList = null;
	private EventAdapter adapter;
	private View columnLayout;

	public ColumnViewEvent(Context context)
	{
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewEvent(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewEvent(Context context, AttributeSet attrs, int defStyle)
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

	/**
	 * The list is made visible before the empty-data check, so a null or empty map still leaves
	 * the list view shown, with whatever adapter it already had.
	 */
	public void setData(DataMap<String, Object> data, int position)
	{
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);

		titleLayout.setVisibility(View.GONE);
		titleContainer.setVisibility(View.GONE);

		listView.setVisibility(View.VISIBLE);

		if (data == null || data.size() == 0)
		{
			return;
		}

		// 获取next对象(本栏目内容)
		nextData = null;
		activityList = null;
		if (data.get("next") != null && !data.get("next").equals(""))
		{
			nextData = (DataMap<String, Object>) data.get("next");
		}

		if (nextData != null && nextData.size() != 0)
		{
			// 获取栏目内容
			if (nextData.get("activity") != null && !nextData.get("activity").equals(""))
			{
				activityList = (ArrayList<DataMap<String, Object>>) nextData.get("activity");
			}

			// 第一个栏目距顶部有0dp，其他栏目距顶部为8dp
			if (position == 0)
			{
				ViewUtils.setMargins2(listView, 0, 0, 0, 0);
			}
			else
			{
				ViewUtils.setMargins2(listView, 0, ViewUtils.dpToPx(context, 8), 0, 0);
			}

			// 获取栏目id
			if (nextData.get("mid") != null && !nextData.get("mid").equals(""))
			{
				// Parsed as a float and then truncated, so "12.0" becomes 12, and handed to the
				// adapter as its type; a non-numeric value throws NumberFormatException.
				int mid = (int) Float.parseFloat(nextData.get("mid").toString());

				// 显示对应的布局
				listView.setVisibility(View.VISIBLE);
				if (adapter != null)
				{
					adapter = null;
				}
				// activityList may be null here, which gives an adapter with zero rows.
				adapter = new EventAdapter(activityList, mid);
				listView.setAdapter(adapter);
				listView.setDividerHeight(0); // 去除分割线
				// The height is recomputed after the adapter and divider height are set, so it
				// reflects the new rows.
				ViewUtils.setListViewHeight(listView);
				invalidate();

			}
		}
	}

	class EventAdapter extends BaseAdapter
	{
		final ColumnViewEvent outer = ColumnViewEvent.this;
		private LayoutInflater inflater = null; // 布局填充器
		ArrayList<DataMap<String, Object>> items;
		/**
		 * Holds the column mid that setData passes in.
		 */
		private int type;

		/** 构造方法 **/
		public EventAdapter(ArrayList<DataMap<String, Object>> items, int type)
		{
			this.items = items;
			this.type = type;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Called by getView on each bind. It loads the picture and replaces the click listener so
		 * that it matches the current position, which matters when a row view is recycled for
		 * another item.
		 */
		private void loadImage(final int position, ImageView imageView)
		{
			// 动态加载图片
			String pic = "";
			if (items.get(position).get("pic") != null && !items.get(position).get("pic").equals(""))
			{
				pic = items.get(position).get("pic").toString();
			}
			ImageLoader.load(pic, imageView, ImageView.ScaleType.CENTER_CROP);

			// 给每个活动图片添加点击事件
			imageView.setOnClickListener(new MallEventClickListener(this, position));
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
			EventViewHolder viewHolder = null;
			// A new row is inflated and its single image view is cached in the tag; a recycled row
			// reuses that holder.
			if (convertView == null)
			{
				viewHolder = new EventViewHolder();
				// 获取item视图布局
				convertView = inflater.inflate(R.layout.column_item_lay_event, null);
				// 获取组件
				viewHolder.eventImage = (ImageView) convertView.findViewById(R.id.event_image);

				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (EventViewHolder) convertView.getTag();
			}

			// With getCount returning 0 for a null or empty list, this guard is only a fallback;
			// rows with data always get their image reloaded and shown.
			if (items == null || items.size() == 0)
			{
				return convertView;
			}
			viewHolder.eventImage.setVisibility(View.VISIBLE);
			// 加载图片
			loadImage(position, viewHolder.eventImage);

			return convertView;
		}

		// 内部类
		class EventViewHolder
		{
			public ImageView eventImage;

		}

	}

}
