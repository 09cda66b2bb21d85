/*
 * Builds one home-page column that shows a grid of service shortcuts under a title bar, fed from a
 * server-shaped DataMap. setData reads the column's "next" map, picks the title, spaces and sizes
 * the grid, and installs a fresh ServiceAdapter over its "serviceList". The adapter binds each
 * cell's name and icon, getting the icon through loadIcon, and attaches a ServiceClickListener to
 * the cell. openService maps a service id to an activity and starts it, or starts the login page
 * when AppState.user has no token. initView runs from every constructor, so the views setData uses
 * are already looked up.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import image.ImageLoader;
import app.navigation.ViewUtils;
import app.shop.AppState;
import com.belrerel.store.ui.activity.HtmlGraphicDetailsActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.recharge.RechargeFlowActivity;
import com.belrerel.store.ui.activity.recharge.RechargeHydropowerActivity;
import com.belrerel.store.ui.activity.recharge.RechargeMobilePhoneActivity;
import com.belrerel.store.ui.activity.recharge.RechargeQQCurrencyActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperGoodsListActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperMessageBoxActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperMyOrderActivity;
import com.belrerel.store238.R;

import java.util.ArrayList;

/**
 * 首页推荐栏目 -- 便民栏目
 */
@SuppressLint("NewApi")
public class ColumnViewConvenienceService extends LinearLayout
{
	private TextView titleView;
	private LinearLayout columnLayout;
	private RelativeLayout titleLayout;
	private GridViewForScrollView gridView;
	private Context context;
	/**
	 * Read both by setNumColumns and by the height helper, so the grid's column count and its
	 * computed height come from the same number.
	 */
	private int numColumns = 4; // 默认一行4个项目
	/**
	 * Both this and serviceList are reset to null at the start of each setData call, so a column
	 * whose map lacks "next" or "serviceList" never keeps the previous call's data.
	 */
	private DataMap<String, Object> nextData = null;
	private ArrayList<DataMap<String, Object>> serviceList = null; // 便民服务项目集合
	private ServiceAdapter adapter;

	public ColumnViewConvenienceService(Context context)
	{
		super(context);
		this.context = context;
		initView(context);
	}

	public ColumnViewConvenienceService(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewConvenienceService(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	/**
	 * Inflates column_layout into this view itself and caches the views setData toggles; the grid
	 * here is looked up by mygrid2, while the other column views in this package use mygrid.
	 */
	private void initView(Context context)
	{
		// 创建一个新的column_layout对象，关联到column_layout.xml
		LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		columnLayout = (LinearLayout) findViewById(R.id.columnview_layout);
		titleLayout = (RelativeLayout) findViewById(R.id.columnview_title);
		titleView = (TextView) findViewById(R.id.title);
		gridView = (GridViewForScrollView) findViewById(R.id.mygrid2);
	}

	/** 加载图标，已知项目用本地图标，其他项目从网络加载 **/
	public void loadIcon(ImageView image, String id, String iconUrl)
	{
		// Ids "3" through "15" get a bundled drawable and return early, so their iconUrl is
		// ignored; any other id, including the empty id getView passes when "id" is missing, falls
		// through to ImageLoader with iconUrl. Matching is on exact strings, so an id sent as
		// "3.0" would not match case "3".
		switch (id)
		{
		case "3": // 手机充值
			image.setImageResource(R.drawable.wd_bmfw_sjcz);
			return;
		case "4": // 流量充值
			image.setImageResource(R.drawable.wd_bmfw_llcz);
			return;
		case "5": // 水电费
			image.setImageResource(R.drawable.wd_bmfw_sdf);
			return;
		case "6": // 团购
			image.setImageResource(R.drawable.group);
			return;
		case "7": // QB充值
			image.setImageResource(R.drawable.wd_bmfw_qb);
			return;
		case "8": // 天气预报
			image.setImageResource(R.drawable.wd_bmfw_tqyb);
			return;
		case "9": // 酒店预订
			image.setImageResource(R.drawable.wd_bmfw_jdyd);
			return;
		case "10": // 飞机票
			image.setImageResource(R.drawable.wd_bmfw_fjp);
			return;
		case "11": // 火车票
			image.setImageResource(R.drawable.wd_bmfw_hcp);
			return;
		case "12": // 汽车票
			image.setImageResource(R.drawable.wd_bmfw_qcp);
			return;
		case "13": // 订单管理
			image.setImageResource(R.drawable.wd_dpgl_ddgl);
			return;
		case "14": // 商品管理
			image.setImageResource(R.drawable.wd_dpgl_spgl);
			return;
		case "15": // 消息汇总
			image.setImageResource(R.drawable.wd_dpgl_xxhz);
			return;
		default:
			break;
		}
		// 动态获取图标
		ImageLoader.load(iconUrl, image, ImageView.ScaleType.FIT_CENTER);
	}

	/**
	 * index is the column's position on the page and only sets the top margin; type picks a
	 * fallback title (82 or 93) when mname is empty. All three views are hidden first, so
	 * returning early on empty data, or on a missing "next" or "mid", leaves the column hidden
	 * rather than showing stale content.
	 */
	public void setData(DataMap<String, Object> data, int index, int type)
	{
		columnLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);

		if (data == null || data.size() == 0)
		{
			return;
		}
		// 获取next对象(本栏目内容)
		nextData = null;
		serviceList = null;
		// A present "next" is cast straight to DataMap, so a value of any other type throws
		// ClassCastException here.
		if (data.get("next") != null && !data.get("next").equals(""))
		{
			nextData = (DataMap<String, Object>) data.get("next");
		}

		String mname = "";

		// 获取标题-便民服务
		if (data.get("mname") != null && !data.get("mname").equals(""))
		{
			mname = data.get("mname").toString();

		}

		if (nextData != null && nextData.size() != 0)
		{
			// 获取栏目内容,便民服务项目
			if (nextData.get("serviceList") != null && !nextData.get("serviceList").equals(""))
			{
				// Cast without checks; if "serviceList" is absent, serviceList stays null and the
				// adapter later reports zero cells.
				serviceList = (ArrayList<DataMap<String, Object>>) nextData.get("serviceList");
			}

			// 判断栏目id
			if (nextData.get("mid") != null && !nextData.get("mid").equals(""))
			{
				// mid may arrive as a decimal string such as "83.0", so it is parsed as a float
				// and then truncated, giving 83. A non-numeric value throws NumberFormatException.
				// The column is shown whenever mid is present, whatever its value.
				int mid = (int) Float.parseFloat(nextData.get("mid").toString());
				switch (mid)
				{
				case 83:

					break;
				default:
					break;
				}

				// The outer map's mname takes priority; otherwise type 82 or 93 picks a built-in
				// title, and any other type leaves whatever text titleView already had.
				if (mname != null && !mname.equals(""))
				{
					titleView.setText(mname);
				}
				else if (type == 82)
				{
					titleView.setText(getResources().getString(R.string.convenience_service));
				}
				else if (type == 93)
				{
					titleView.setText(getResources().getString(R.string.store_management));
				}

				// 显示栏目
				columnLayout.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.VISIBLE);

				gridView.setNumColumns(numColumns); // 默认一行4个项目
				titleLayout.setBackgroundColor(AppState.colorWhite);
				gridView.setBackgroundColor(AppState.colorWhite);

				// 第一个栏目距顶部有0dp，其他栏目距顶部为8dp
				if (index == 0)
				{
					ViewUtils.setMargins2(columnLayout, 0, 0, 0, 0);
				}
				else
				{
					ViewUtils.setMargins2(columnLayout, 0, ViewUtils.dpToPx(context, 8), 0, 0);
				}

				// 格子左右有5dp、上下有8dp的内边距
				gridView.setPaddingRelative(ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 8), ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 8));
				// 子项之间没有空隙
				gridView.setHorizontalSpacing(ViewUtils.dpToPx(context, 0)); // 水平方向上子项之间的间距
				gridView.setVerticalSpacing(ViewUtils.dpToPx(context, 0));// 垂直方向上子项之间的间距
				if (adapter != null)
				{
					adapter = null;
				}
				// A new adapter on every call rebinds the grid to the current serviceList, which
				// may be null.
				adapter = new ServiceAdapter(serviceList);
				gridView.setAdapter(adapter);
				// Called after setAdapter, so the height is worked out from the new adapter's
				// items, using the same numColumns the grid was given.
				ViewUtils.setGridViewHeight(gridView, numColumns); // 计算行数，设置高度

				invalidate();
			}
		}
	}

	/**
	 * Adapter over the service items; it reaches context and loadIcon through the enclosing view.
	 */
	class ServiceAdapter extends BaseAdapter
	{
		final ColumnViewConvenienceService outer = ColumnViewConvenienceService.this;
		private LayoutInflater inflater = null; // 布局填充器
		ArrayList<DataMap<String, Object>> items;

		/** 构造方法 **/
		public ServiceAdapter(ArrayList<DataMap<String, Object>> items)
		{
			this.items = items;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			// A null list counts as empty, so the grid asks for no cells and never calls getItem
			// on a null list.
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
			ServiceViewHolder viewHolder = null;
			// View-holder pattern: a new cell is inflated and its views are cached in its tag, and
			// a recycled cell reuses that holder instead of searching its views again.
			if (convertView == null)
			{
				viewHolder = new ServiceViewHolder();
				// 获取item视图布局
				convertView = inflater.inflate(R.layout.column_item_lay_gridview, null);
				// 获取组件
				viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.recommended_column_item_lay);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);

				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ServiceViewHolder) convertView.getTag();
			}

			if (items == null || items.size() == 0)
			{
				return convertView;
			}

			// 标题
			String cname = "";
			// Missing fields become empty strings, and the title is set even when empty, so a
			// recycled cell never keeps the previous item's name.
			if (items.get(position).get("cname") != null && !items.get(position).get("cname").equals(""))
			{
				cname = items.get(position).get("cname").toString();
			}
			viewHolder.titleView.setText(cname);
			// 图标url
			String icon = "";
			if (items.get(position).get("icon") != null && !items.get(position).get("icon").equals(""))
			{
				icon = items.get(position).get("icon").toString();
			}
			// 项目id
			String id = "";
			// This id chooses the cell's icon in loadIcon; an id that matches no local case makes
			// the icon load from the item's "icon" value.
			if (items.get(position).get("id") != null && !items.get(position).get("id").equals(""))
			{
				id = items.get(position).get("id").toString();
			}

			// 加载图标
			loadIcon(viewHolder.imageView, id, icon);

			// 给每个item的点击事件
			viewHolder.itemLayout.setOnClickListener(new ServiceClickListener(this, position, cname));

			return convertView;
		}

		// 内部类
		class ServiceViewHolder
		{
			public RelativeLayout itemLayout;
			public ImageView imageView;
			public TextView titleView;
		}

	}

	/** 给每个item的点击事件 **/
	public void openService(String id, String url, String title)
	{
		// 判断用户是否登录
		if ((AppState.user == null) || (AppState.user.equals("")) || (AppState.user.get("token") == null) || (AppState.user.get("token").equals("")))
		{
			// 跳转到登录页面
			Intent goLogin = new Intent(context, LoginActivity.class);
			// The method ends after starting login; the service page is not opened in the same
			// call.
			context.startActivity(goLogin);
		}
		else
		{
			// Reached only when user has a non-empty "token". itemclass stays null for ids
			// not listed, and for the web-backed items (6, 8 to 12) when url is empty. In those
			// cases nothing opens.
			Class itemclass = null;
			switch (id)
			{
			case "3": // 手机充值
				itemclass = RechargeMobilePhoneActivity.class;
				break;
			case "4": // 流量充值
				itemclass = RechargeFlowActivity.class;
				break;
			case "5": // 水电费
				itemclass = RechargeHydropowerActivity.class;
				break;
			case "6": // 团购
				if (url != null && !url.equals(""))
				{
					itemclass = HtmlGraphicDetailsActivity.class;
				}
				break;
			case "7": // QB充值
				itemclass = RechargeQQCurrencyActivity.class;
				break;
			case "8": // 天气预报
				if (url != null && !url.equals(""))
				{
					itemclass = HtmlGraphicDetailsActivity.class;
				}
				break;
			case "9": // 酒店预订
				if (url != null && !url.equals(""))
				{
					itemclass = HtmlGraphicDetailsActivity.class;
				}
				break;
			case "10": // 飞机票
				if (url != null && !url.equals(""))
				{
					itemclass = HtmlGraphicDetailsActivity.class;
					// For ids 10, 11 and 12 the title passed on is blanked, while ids 6, 8 and 9
					// keep the caller's title.
					title = "";
				}
				break;
			case "11": // 火车票
				if (url != null && !url.equals(""))
				{
					itemclass = HtmlGraphicDetailsActivity.class;
					title = "";
				}
				break;
			case "12": // 汽车票
				if (url != null && !url.equals(""))
				{
					itemclass = HtmlGraphicDetailsActivity.class;
					title = "";
				}
				break;
			case "13": // 订单管理
				itemclass = ShopkeeperMyOrderActivity.class;
				break;
			case "14": // 商品管理
				itemclass = ShopkeeperGoodsListActivity.class;
				break;
			case "15": // 消息汇总
				itemclass = ShopkeeperMessageBoxActivity.class;
				break;
			}

			if (itemclass != null)
			{
				// 打开对应的服务页面
				Intent open_service = new Intent(context, itemclass);
				// Every target gets the same two extras, "title" and "strUrl", including the
				// recharge and shopkeeper pages, where url is passed as given.
				open_service.putExtra("title", title);
				open_service.putExtra("strUrl", url);
				context.startActivity(open_service);
			}

		}

	}

}
