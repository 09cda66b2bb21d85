/*
 * A fragment that shows one goods item: a square picture pager with dot indicators, name,
 * description, prices, a shop row, a promotion list and a pull-up detail web view. Its gid and pid
 * come from arguments set in newInstance or updateArguments and are read in onCreate. Every
 * onStart sends a signed detail request, and its FragmentDetailCallback fills the views. Tapping
 * the attributes row sends message what 1 with the current pid to the host's handler. Tapping the
 * shop row opens that shop unless it is the user's own.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.activity.HomeToHomeActivity;
import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store.ui.view.loadmore.PullUpToLoadMore;
import com.belrerel.store238.R;
import app.navigation.ViewUtils;
import image.ImageLoader;
import api2.ApiClient;
import api2.ApiUrls;
import app.shop.Constants;
import app.net.MapTask;
import app.data.DataMap;
import callback.RequestCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 详情碎片
 */
@SuppressLint("InflateParams")
public class GoodsDetailFragment extends Fragment implements View.OnClickListener
{
	private View rootView;
	Context context;
	/**
	 * Static, so it is shared by all instances and replaced by the most recent newInstance or
	 * updateArguments call.
	 */
	private static Handler callbackHandler;
	
	// 点控制器
	ViewGroup pointGroup;
	
	ImageView noImageView;
	TextView goodsNameText;
	TextView goodsContentText;
	TextView priceText;
	TextView priceDecimalText;
	TextView originalPriceText;
	RelativeLayout shopAttributesLay;
	TextView shopAttributesText;
	
	private PullUpToLoadMore pullUpLoadMore;
	TextView viewDetailsText;
	Button returnToTopButton;
	ColumnViewGoodsDetailsWebview detailsWebview;
	
	RelativeLayout shopLay;
	ImageView shopImg;
	TextView shopNameText;
	/**
	 * Set from the response. An empty value, or the current user's id, makes a tap on the shop row
	 * do nothing.
	 */
	String shopUid = "";
	
	RelativeLayout salesPromotionLayout;
	ListViewForScrollView salesPromotionListView;
	
	private int screenWidth;
	
	// 图片选项卡
	private ViewPager viewPager;
	
	private PicturePagerAdapter adapter;
	/**
	 * Written by FragmentDetailCallback and read by PictureClickListener to open the full-screen
	 * viewer.
	 */
	ArrayList<String> picList = null;
	// 图片视图集合
	private List<View> pointList = null;
	// 点引用集合
	private ImageView[] pointViews;
	private ImageView pointView;
	
	/**
	 * Always two decimals, so 20 formats as "20.00". Used for the struck-through original price.
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	
	private String gid = "";
	
	String pid = "";
	
	/**
	 * The handler is stored statically before the fragment exists. gid and pid go into the
	 * arguments bundle so that onCreate can read them back.
	 */
	public static GoodsDetailFragment newInstance(String gid, String pid, Handler activityHandler)
	{
		callbackHandler = activityHandler;
		
		GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("gid", gid);
		bundle.putString("pid", pid);
		goodsDetailFragment.setArguments(bundle);
		return goodsDetailFragment;
	}
	
	private void initViews()
	{
		noImageView = (ImageView)rootView.findViewById(R.id.the_nohave_image);
		viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
		pointGroup = (ViewGroup)rootView.findViewById(R.id.viewGroup);
		goodsNameText = (TextView)rootView.findViewById(R.id.goods_name);
		goodsContentText = (TextView)rootView.findViewById(R.id.goods_content);
		priceText = (TextView)rootView.findViewById(R.id.price);
		priceDecimalText = (TextView)rootView.findViewById(R.id.price_decimal_part);
		originalPriceText = (TextView)rootView.findViewById(R.id.original_price);
		shopAttributesLay = (RelativeLayout)rootView.findViewById(R.id.shop_attributes_lay);
		shopAttributesText = (TextView)rootView.findViewById(R.id.shop_attributes);
		pullUpLoadMore = (PullUpToLoadMore)rootView.findViewById(R.id.ptlm);
		viewDetailsText = (TextView)rootView.findViewById(R.id.view_details);
		returnToTopButton = (Button)rootView.findViewById(R.id.return_to_top);
		detailsWebview = (ColumnViewGoodsDetailsWebview)rootView.findViewById(R.id.column_webview);
		shopLay = (RelativeLayout)rootView.findViewById(R.id.the_shop_lay);
		shopImg = (ImageView)rootView.findViewById(R.id.shop_img);
		shopNameText = (TextView)rootView.findViewById(R.id.shop_name);
		shopLay.setVisibility(View.GONE);
		salesPromotionLayout = (RelativeLayout)rootView.findViewById(R.id.the_sales_promotion_layout);
		salesPromotionListView = (ListViewForScrollView)rootView.findViewById(R.id.sales_promotion_listview);
		salesPromotionLayout.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
		// Sets the pager's height to screenWidth, which onCreateView measures before calling
		// initViews, so the picture area is square.
		layoutParams.height = screenWidth;
		viewPager.setLayoutParams(layoutParams);
		
		noImageView.setVisibility(View.GONE);
		
		// The listener swaps the pull-up prompt text and icon, and toggles the return-to-top
		// button, depending on which prompt PullUpToLoadMore asks for.
		pullUpLoadMore.setPullUpScrollListener(new ViewDetailsScrollListener(this));
		
		shopAttributesLay.setOnClickListener(this);
		returnToTopButton.setOnClickListener(this);
		shopLay.setOnClickListener(this);
		
	}
	
	// 绑定图片
	final synchronized void bindPictures(ArrayList<String> picList)
	{
		// Builds the page views before the dots because initPoints sizes its dot array from
		// pointList. The adapter is set only after both exist.
		buildPageViews(picList);
		initPoints();
		viewPager.setAdapter(adapter);
		// 设置监听
		viewPager.setOnPageChangeListener(new PagePointListener());
	}
	
	// 初始化页卡点
	@SuppressLint("NewApi")
	private void initPoints()
	{
		
		if (pointGroup != null)
		{
			// Removes the dots of an earlier load so that a reload does not add a second set.
			pointGroup.removeAllViews();
		}
		
		if (pointViews != null)
		{
			pointViews = null;
		}
		
		// Creates one dot per picture view, 10 by 10 pixels with 5-pixel side margins. The first
		// dot starts as focused to match page 0.
		pointViews = new ImageView[pointList.size()];
		
		for (int i = 0; i < pointList.size(); i++)
		{
			pointView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(10, 10));
			params.setMargins(5, 0, 5, 0);
			pointView.setLayoutParams(params);
			pointViews[i] = pointView;
			if (i == 0)
			{
				pointViews[i].setBackgroundResource(R.drawable.point_focused);
			}
			else
			{
				pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			pointGroup.addView(pointViews[i]);
		}
	}
	
	// 构建选项卡里的List
	private void buildPageViews(ArrayList<String> urls)
	{
		if (pointList != null)
		{
			pointList = null;
		}
		// Each URL gets its own ImageView. The list serves both as the adapter's pages and as the
		// count for initPoints.
		pointList = new ArrayList<View>();
		for (int i = 0; i < urls.size(); i++)
		{
			ImageView imgView = new ImageView(context);
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// 网络图片加载
			ImageLoader.load(urls.get(i), imgView, ImageView.ScaleType.FIT_CENTER);
			pointList.add(imgView);
		}
		adapter = new PicturePagerAdapter(pointList);
	}
	
	// 加载商品详情
	public void loadGoodsDetail(String gid, String pid, String cutmid, ViewGroup cartIcon)
	{
		// Puts gid, pid, the common parameters and the interface path into one map and signs it.
		// The MapTask then runs with a FragmentDetailCallback that holds the same task, so it can
		// read the result. onStart passes an empty cutmid and a null cart icon.
		HashMap params = new HashMap<>();
		params.put("gid", gid);
		params.put("pid", pid);
		// 公参
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.goodsDetailPath);
		String sig = SignUtil.sign(params);
		
		MapTask task = new MapTask(cutmid, context, cartIcon, sig);
		task.execute(new RequestCallback[]{new FragmentDetailCallback(this, task)});
	}
	
	/**
	 * Updates the fields and, when the fragment has arguments, the bundle as well, so a later
	 * onCreate reads the new gid and pid. With no bundle, only the fields change.
	 */
	public void updateArguments(String gid, String pid, Handler activityHandler)
	{
		callbackHandler = activityHandler;
		this.gid = gid;
		this.pid = pid;
		
		Bundle bundle = getArguments();
		if (bundle == null)
		{
			return;
		}
		bundle.putString("gid", gid);
		bundle.putString("pid", pid);
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Uses the hosting activity as the context. onCreateView casts it to Activity to read the
		// display width.
		this.context = getActivity();
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.the_shop_lay:
				ViewUtils.bounceScale(shopLay, 0.98f);
				// No navigation happens for an empty shop id or the user's own shop, but the
				// bounce animation still plays.
				if (shopUid == null || shopUid.equals("") || String.valueOf(Constants.userId).equals(shopUid))
				{
					return;
				}
				HomeToHomeActivity.startShop(context, shopUid);
				break;
			case R.id.shop_attributes_lay:
				ViewUtils.bounceScale(shopAttributesLay, 0.98f);
				// 把当前规格通知宿主页面
				if (callbackHandler == null)
				{
					break;
				}
				
				// Message what 1 with a "pid" bundle is the format that GoodsDetailHandler reads
				// to reload with the chosen spec.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("pid", pid);
				message.setData(bundle);
				message.what = 1;
				callbackHandler.sendMessage(message);
				break;
			case R.id.return_to_top:
				if (pullUpLoadMore != null)
				{
					pullUpLoadMore.scrollToTop();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			gid = bundle.getString("gid");
			pid = bundle.getString("pid");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		rootView = inflater.inflate(R.layout.goods_details_layout3, null);
		initViews();
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
		if (detailsWebview != null)
		{
			detailsWebview.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		if (detailsWebview != null)
		{
			detailsWebview.clearWebData();
		}
		super.onPause();
	}
	
	@Override
	public void onStart()
	{
		// The detail is requested on every start, so returning to the fragment reloads it with the
		// current gid and pid.
		super.onStart();
		// 加载商品信息
		loadGoodsDetail(gid, pid, "", null);
	}
	
	/**
	 * 图片适配器
	 */
	final class PicturePagerAdapter extends PagerAdapter
	{
		/**
		 * The same list that buildPageViews produced; each position maps to one ImageView that
		 * already exists.
		 */
		List<View> pictureViews = null;
		
		// 所属碎片，供图片点击监听使用
		final GoodsDetailFragment fragment = GoodsDetailFragment.this;
		
		public PicturePagerAdapter(List<View> list)
		{
			this.pictureViews = list;
		}
		
		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager)container).addView(pictureViews.get(position), 0);
			// A new click listener carrying the page's position is attached each time a page is
			// instantiated.
			pictureViews.get(position).setOnClickListener(new PictureClickListener(this, position));
			return pictureViews.get(position);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager)container).removeView(pictureViews.get(position));
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// The pages are the views themselves, because instantiateItem returns the view it
			// adds.
			return arg0 == arg1;
		}
		
		@Override
		public int getCount()
		{
			return pictureViews.size();
		}
	}
	
	/**
	 * 导航点指示器
	 */
	private final class PagePointListener implements ViewPager.OnPageChangeListener
	{
		
		int position;
		
		@Override
		public void onPageScrollStateChanged(int position)
		{
			this.position = position;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			if (position == pointViews.length - 1 && position != 0)
			{
				
			}
		}
		
		@Override
		public void onPageSelected(int position)
		{
			// Marks the selected dot as focused and all others as unfocused; selecting page 2 of 4
			// focuses dot 2 only.
			for (int i = 0; i < pointViews.length; i++)
			{
				pointViews[position].setBackgroundResource(R.drawable.point_focused);
				if (position != i)
				{
					pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}
		
	}
	
	class SalesPromotionAdapter extends BaseAdapter
	{
		
		private LayoutInflater inflater = null;
		private ArrayList<DataMap<String, Object>> promotions;
		
		public SalesPromotionAdapter(ArrayList<DataMap<String, Object>> promotions)
		{
			this.promotions = promotions;
			// Reads the fragment's context, so the adapter must be created after onAttach.
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount()
		{
			if (promotions != null)
			{
				return promotions.size();
			}
			return 0;
		}
		
		@Override
		public Object getItem(int position)
		{
			return promotions.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Inflates and caches the two child views once for each new row; recycled rows get
			// them back from the tag.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.goods_sales_promotion_item_layout, null);
				holder.typeText = (TextView)convertView.findViewById(R.id.the_type);
				holder.flowLayout = (FlowLayout)convertView.findViewById(R.id.the_type_flowlayout);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// A recycled row still holds the old rule views, so they are removed before new ones
			// are added.
			holder.flowLayout.removeAllViews();
			
			if (promotions == null || promotions.size() == 0)
			{
				return convertView;
			}
			
			if (promotions.get(position).get("marketing_name") != null && !promotions.get(position).get("marketing_name").equals(""))
			{
				holder.typeText.setText(promotions.get(position).get("marketing_name").toString());
			}
			else
			{
				holder.typeText.setText("");
			}
			
			String str = "";
			if (promotions.get(position).get("marketing_rule") != null && !promotions.get(position).get("marketing_rule").equals(""))
			{
				str = promotions.get(position).get("marketing_rule").toString();
			}
			
			// Splits the rule string on semicolons, and each part becomes one text view in the
			// flow layout, with a full-width comma after all but the last. For example, "a;b;c"
			// shows "a，", "b，" and "c".
			String[] items = ViewUtils.splitSafe(str, ";");
			
			if (items == null || items.length == 0)
			{
				return convertView;
			}
			
			for (int i = 0; i < items.length; i++)
			{
				String comma = "";
				if (items.length > 1)
				{
					if (i < items.length - 1)
					{
						comma = "，";
					}
				}
				
				View item_layout = inflater.inflate(R.layout.goods_sales_promotion_item_textview, holder.flowLayout, false);
				TextView itemText = (TextView)item_layout.findViewById(R.id.the_textview);
				itemText.setText(items[i] + comma);
				
				holder.flowLayout.addView(item_layout);
			}
			return convertView;
		}
		
		class ViewHolder
		{
			public TextView typeText;
			public FlowLayout flowLayout;
			
		}
	}
	
}
