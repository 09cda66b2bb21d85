/*
 * Shows a Baidu map with the device's own position and a marker for each branch store, plus a
 * swipeable card row with one page per branch. onCreate reads the "from" and "uid" extras, then
 * initViews starts location updates about every second, sets up reverse geocoding and the cluster
 * manager, and requests the branch list through a signed ListTask. addBranchMarkers turns a branch
 * list into labelled marker bitmaps and then builds the cards. The first location fix stores
 * currentLatLng, re-centres the map and, if branchList has data, rebuilds the cards from it so
 * they can show distances. Swiping a card moves the map to that branch and reverse-geocodes it.
 */
package com.belrerel.store.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.WrapContentHeightViewPager;
import com.belrerel.store238.R;

import app.shop.AppState;
import app.shop.Constants;
import app.data.DataMap;
import app.net.ListTask;
import app.navigation.MarkerLabelUtil;
import app.navigation.ViewUtils;
import api2.ApiClient;
import api2.ApiUrls;
import callback.RequestCallback;
import cluster.ClusterItem;
import cluster.MarkerClusterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示个定位功能的Activity
 */
public class BaiduMapsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Root view handed to the branch-list request task in loadBranchInfo.
	 */
	private View bmapViewLayout ;      //  加载地图数据的主容器
	private RelativeLayout leftReturnBtn; // 返回按钮
	TextView titleName;
	/**
	 * Shown only when the "from" extra is "2"; otherwise it is set to GONE in initViews.
	 */
	RelativeLayout viewpagerLayout; // 分店详细名称
	private WrapContentHeightViewPager viewPager;  // 分店信息切页
	private ViewGroup viewGroup;  // 分页指示器的容器
	/**
	 * One dot per card page, rebuilt by buildPointIndicators and recoloured in onPageSelected; its
	 * length bounds the page positions used there.
	 */
	private ImageView[] pointViews;  // 分页指示器的图标集合
	/**
	 * Holds only the last dot created; later code reads the array above.
	 */
	private ImageView pointView;
	private BranchPagerAdapter pagerAdapter;
	// 页面列表
	private List<View> pageViews = null;
	
	/**
	 * Cycles the map's location mode; its text names the mode currently in force.
	 */
	private Button locationModeButton;  // 位置模式Button
	private MapView mapView; // 地图View
	BaiduMap baiduMap; // 百度地图管理器
	// 定位相关
	private LocationClient locationClient = null;
	/**
	 * Registered with the location client in initViews, so it receives every fix the client
	 * delivers.
	 */
	public MyLocationListener locationListener = new MyLocationListener();
	private BitmapDescriptor myLocationIcon = null;
	/**
	 * Tracks the mode the map was last configured with, so onClick can pick the next one in the
	 * cycle.
	 */
	private LocationMode locationMode = LocationMode.NORMAL;
	/**
	 * Cleared on the first fix so the re-centring, title update and card rebuild happen once;
	 * later fixes only move the location dot.
	 */
	private boolean firstLocation = true;
	
	         // 百度地图标注管理器
	private MarkerClusterManager<BranchMarkerItem> clusterManager;
	InfoWindow infoWindow;
	/**
	 * Null until the first fix; card distances are left blank while it is null.
	 */
	LatLng currentLatLng;
	// 反向地理编码
    private GeoCoder geoCoder = null;

	/**
	 * Set to the selected page in onPageSelected.
	 */
	int currentIndex = 0;  // 当前选中的下标
	/**
	 * From the "from" extra; "2" makes the card row visible. Stays "" when the extra is missing or
	 * empty.
	 */
	private String from = ""; // 页面来源
	/**
	 * From the "uid" extra; the branch whose uid matches gets the highlighted marker background.
	 * Empty means no marker is highlighted.
	 */
	String uid = ""; // 分店标识
	
	/**
	 * Read by the location listener and the page listener; its order must match the cards so a
	 * page position selects the same branch. While it is empty, the first fix skips the card
	 * rebuild and page changes skip the map move.
	 */
	ArrayList<DataMap<String, Object>> branchList = new ArrayList<DataMap<String, Object>>();

	// 代码设置覆盖物
	final Bitmap createMarkerBitmap(String str, String uidStr) {
		// The marker is rendered off-screen: the item layout is inflated with no parent, its goods
		// part hidden and only the label text shown.
		View view = getLayoutInflater().inflate(R.layout.baidu_branch_info_lay_item2, null);
		RelativeLayout goodsItem = (RelativeLayout)view.findViewById(R.id.goods_item);
		TextView textview = (TextView)view.findViewById(R.id.text);
		goodsItem.setVisibility(View.GONE);
		textview.setText(str);
		// 判断是否为当前选中分店
		if(uid != null && !uid.equals("") && uidStr.equals(uid)) {
			textview.setBackgroundResource(R.drawable.xd_dw_a);
		}else {
			textview.setBackgroundResource(R.drawable.xd_dw_b);
		}

		view.setDrawingCacheEnabled(true);
		// UNSPECIFIED specs with size 0 let the view take its natural size; measuring and laying
		// out at that size are needed before the drawing cache has anything to copy.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		return bitmap;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Must run after setContentView and after from has been read, since the card row's
		// visibility depends on it. The map and its location layer are set up before the client
		// starts, and clusterManager is created before loadBranchInfo so branch data can be added
		// to it.
		bmapViewLayout = findViewById(R.id.bmapView_layout);
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		titleName = (TextView)findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.the_location));
		// 切页详细信息
		viewpagerLayout = (RelativeLayout)findViewById(R.id.viewpager_layout);

		viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager); // 切页区域
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup); // 切页区域的导航区域

		if(from.equals("2")) {
			viewpagerLayout.setVisibility(View.VISIBLE);   // 切页详细信息
		}else {
			viewpagerLayout.setVisibility(View.GONE);   // 切页详细信息
		}			
		
		locationModeButton = (Button) findViewById(R.id.button1);
		
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);

		// 定位初始化
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 每隔1秒请求一次
		// Address details are needed so getCity, getDistrict, getStreet and getStreetNumber are
		// filled for the title built on the first fix.
		option.setIsNeedAddress(true);
		
		locationClient.setLocOption(option);
		// Fixes arrive at locationListener from here on until onDestroy stops the client.
		locationClient.start();

		// Starting in NORMAL keeps the field, the button text and the map configuration in step
		// for onClick's cycle.
		locationMode = LocationMode.NORMAL;
		locationModeButton.setText(getResources().getString(R.string.the_normal));
		myLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.xd_ndwz);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				locationMode, true, myLocationIcon));
		// 初始化反向地理编码
		geoCoder = GeoCoder.newInstance();
		initGeoCoder();

		// 初始化百度地图管理器
		clusterManager = new MarkerClusterManager<BranchMarkerItem>(this, baiduMap);
		// 获取分店信息
		loadBranchInfo((ViewGroup)bmapViewLayout);
		// 事件监听
		leftReturnBtn.setOnClickListener(this);
		locationModeButton.setOnClickListener(this);
	}
	
	/**
	 * 展示分店切页信息
	 * @param dataMapList
	 */
	private void showBranchList(ArrayList<DataMap<String, Object>> dataMapList) {
		// 初始化轮播相关内容
		buildPageViews(dataMapList);  // 创建轮播控件
		// Must follow buildPageViews because the dot count is taken from pageViews.
		buildPointIndicators();     // 创建轮播指示器
		// The adapter made by buildPageViews replaces any earlier one, and the pager returns to
		// the first card.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// 切页处理事件监听
		viewPager.setOnPageChangeListener(new BranchPageChangeListener());
	}
	
	/**
	 * 设置GeoCoder 反向地理编码的监听实现
	 */
	private void initGeoCoder(){
		// Reverse-geocode results requested in onPageSelected go to ReverseGeoListener, which is
		// given this activity.
		geoCoder.setOnGetGeoCodeResultListener(new ReverseGeoListener(this));
	}
	
	/**
	 * 创建页面视图，添加相关的监听事件
	 * @param dataMapList 每页展示的分店数据
	 */
	private void buildPageViews(ArrayList<DataMap<String, Object>> dataMapList) {
		if(pageViews != null) {
			pageViews = null;
		}
		// 列表视图数量
		pageViews = new ArrayList<View>();
		// One card per branch, in list order; index i also picks the card's tag label, matching
		// the marker label made with the same index in addBranchMarkers.
		for(int i = 0; i < dataMapList.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.baidu_branch_info_lay_item, null);
			// 前往下单
			ImageView toOrder = (ImageView)view.findViewById(R.id.to_order);
			// 分店名称
			TextView branchName = (TextView)view.findViewById(R.id.branch_name);
			// 分店地址
			TextView theAddress = (TextView)view.findViewById(R.id.the_address);
			// 分店距离
			TextView theDistance = (TextView)view.findViewById(R.id.the_distance);
			// 分店标记
			TextView theTabLay = (TextView)view.findViewById(R.id.the_tab_lay);
			
			// 分店名称
			if(dataMapList.get(i).get("appname") != null && !dataMapList.get(i).get("appname").equals("")) {
				branchName.setText(dataMapList.get(i).get("appname").toString());
			}
			// 分店地址
			if(dataMapList.get(i).get("address") != null && !dataMapList.get(i).get("address").equals("")) {
				theAddress.setText(dataMapList.get(i).get("address").toString());
			}
			// 标记索引
			theTabLay.setText(MarkerLabelUtil.getLabel(i));
			// 计算距离
			if((dataMapList.get(i).get("lat") != null && !dataMapList.get(i).get("lat").equals("")) &&
					(dataMapList.get(i).get("lon") != null && !dataMapList.get(i).get("lon").equals("")) &&
					currentLatLng != null){
				// 分店纬度
				double lat = Double.parseDouble(dataMapList.get(i).get("lat").toString());
				// 分店经度
				double lon = Double.parseDouble(dataMapList.get(i).get("lon").toString());
				// 计算距离
				double distance = DistanceUtil.getDistance(
						new LatLng(lat, lon), currentLatLng) / 1000;
				
				// DistanceUtil returns metres, so dividing by 1000 gives kilometres, e.g. 2345 m
				// becomes 2.345 before formatting. Without a current location or without branch
				// coordinates the distance text is left unset.
				theDistance.setText(Constants.twoDecimalFormat.format(distance) + getResources().getString(R.string.the_km));
			}
			
			// 前往下单点击事件
			toOrder.setOnClickListener(new GoodsCategoryClickListener(this, dataMapList, i));
			// The listener gets the whole list and i, so each order button is tied to its own
			// branch.
			pageViews.add(view);		 
		}
		pagerAdapter = new BranchPagerAdapter(pageViews);
	}
	
	/**
	 * 创建指示器
	 */
	private void buildPointIndicators() {
		// Clearing the container first keeps repeated calls, such as the rebuild after the first
		// fix, from stacking old dots next to new ones.
		if(viewGroup != null) {
			viewGroup.removeAllViews();
		}
		
		if(pointViews != null) {
			pointViews = null;
		}
		
		pointViews = new ImageView[pageViews.size()];
		//循环创建小点图片
		for (int i = 0; i < pageViews.size(); i++) {
			//创建指示点
			pointView = new ImageView(this);
			//设置间距
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new LinearLayout.LayoutParams(10, 10));
			// Sizes are in pixels: each dot is 10 by 10 with 5 on each side.
			params.setMargins(5, 0, 5, 0);
			pointView.setLayoutParams(params);
			pointViews[i] = pointView;	
			if (i == 0) { // 初始化第一个要显示大点
				pointViews[i].setBackgroundResource(R.drawable.ad_radio_checked);
			} else {
				pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			viewGroup.addView(pointViews[i]);  // 注意是加载到viewGroup中去的
		}
	}
	
	/**
	 * 获取分店信息
	 */
	public void loadBranchInfo(ViewGroup viewGroup) {
		// 请求参数集合
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// 添加公共请求参数
		params.putAll(ApiClient.buildCommonParams());
		// 接口名称
		params.put("interface", ApiUrls.getFendianMapPath);
		// 设置签名
		String signed =  SignUtil.sign(params);
		// The request carries the common parameters plus the interface name, signed by SignUtil;
		// viewGroup goes to the task and the response goes to SearchResultCallback, which is also
		// given the task.
		ListTask listTask = new ListTask("", this, viewGroup, signed);
		listTask.execute(new RequestCallback[]{new SearchResultCallback(this, listTask)});
	}
	
	/**
	 * 地图展示 分店信息
	 * @param dataMapList
	 */
	public void addBranchMarkers(ArrayList<DataMap<String, Object>> dataMapList) {
        // 添加Marker点
		List<BranchMarkerItem> items = new ArrayList<BranchMarkerItem>();
		// Every entry must carry lat and lon that parse as doubles, since they are parsed here
		// without checks.
		for(int i = 0;i < dataMapList.size(); i++){
			// 纬度
			double lat = Double.parseDouble(dataMapList.get(i).get("lat").toString());
			// 经度
			double lon = Double.parseDouble(dataMapList.get(i).get("lon").toString());
			LatLng point = new LatLng(lat, lon);  // 分店位置
			String uidStr = "";
			if(dataMapList.get(i).get("uid") != null && !dataMapList.get(i).get("uid").equals("")) {
				uidStr = dataMapList.get(i).get("uid").toString();
			}
			// i is stored as the item's index, the same position used for the card and its label.
			items.add(new BranchMarkerItem(point, createMarkerBitmap(MarkerLabelUtil.getLabel(i), uidStr), i));
		}
		// The cluster manager is then made the map's status-change and marker-click listener.
		clusterManager.addItems(items);
        // 添加地图事件监听
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setToastListener(new ClusterToastListener(this));
        clusterManager.setInfoWindowAdapter(new ClusterInfoWindowAdapter(this));
        
        // Cards are built last from the same list; distances appear only if a fix has already
        // arrived.
        showBranchList(dataMapList);
	}

	
	/**
	 * Each tap of the mode button moves NORMAL to FOLLOWING, FOLLOWING to COMPASS and COMPASS back
	 * to NORMAL, setting the button text to the new mode and reapplying the configuration with the
	 * same icon.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.left_return_btn:
				ViewUtils.bounceScale(leftReturnBtn , 0.85F);
				finish();
				break;
				// 定位模式
			case R.id.button1:
				switch (locationMode) {
				case NORMAL:
					locationModeButton.setText(getResources().getString(R.string.the_follow));
					locationMode = LocationMode.FOLLOWING;
					baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
							locationMode, true, myLocationIcon));
					break;
				case COMPASS:
					locationModeButton.setText(getResources().getString(R.string.the_normal));
					locationMode = LocationMode.NORMAL;
					baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
							locationMode, true, myLocationIcon));
					break;
				case FOLLOWING:
					locationModeButton.setText(getResources().getString(R.string.the_compass));
					locationMode = LocationMode.COMPASS;
					baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
							locationMode, true, myLocationIcon));
					break;
				}
				break;
		}
	}

	/**
	 * SDKInitializer must run before setContentView because the layout contains the MapView. The
	 * extras are read before initViews, which uses from to show or hide the cards.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.baidu_activity_main);
		StatusBarUtil.setStatusBarColor(this , AppState.colorWhite);
		// 页面处理需要的处理信息
		if (getIntent().getStringExtra("from") != null && !getIntent().getStringExtra("from").equals("")) {
			from = getIntent().getStringExtra("from");
		}
		// 分店信息
		if(getIntent().getStringExtra("uid") != null && !getIntent().getStringExtra("uid").equals("")) {
			uid = getIntent().getStringExtra("uid");
		}
		
		// 初始化界面
		initViews();
	}

	/**
	 * Stops fixes and releases the geocoder and the map; mapView is then set to null, which makes
	 * any late location callback return early.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		locationClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		geoCoder.destroy();
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * The MapView is forwarded the activity's pause and resume so it follows the lifecycle.
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	/**
	 * 自定义一个viewAdapter，用于pageView
	 */
	final class BranchPagerAdapter extends PagerAdapter{

		/**
		 * The list built in buildPageViews; each page's key object is the view itself.
		 */
		private List<View> pageViews = null;

		public BranchPagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		/**
		 * Adds the prebuilt view at child index 0 of the pager and returns that same view as the
		 * page key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((WrapContentHeightViewPager) arg0).addView(pageViews.get(arg1), 0);
			pageViews.get(arg1).setOnClickListener(new NoOpClickListener(this));
			return pageViews.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((WrapContentHeightViewPager) arg0).removeView(pageViews.get(arg1));
		}

		/**
		 * A page matches only the identical object, since instantiateItem returns the view itself.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			boolean flag =false;
			if(arg0 ==arg1) {
				flag =true;
			}
			return flag;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * The ViewGroup overload only calls the base method, which hands off to the View overload
		 * above that removes the page.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * 自定义一个页面切换事件监听
	 */
	private final class BranchPageChangeListener implements ViewPager.OnPageChangeListener {
		int scrollState ;

		@Override
		public void onPageScrollStateChanged(int state) { // 滑动状态改变
			scrollState = state;
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {  // 正在滚动
			// 末页时
			if(position == pointViews.length - 1 && position != 0){ 
				
			}
		}

		/**
		 * Updates the dots, then, when branchList has data, centres the map on the branch at this
		 * position at zoom 14 and asks for its reverse geocode. position indexes branchList
		 * directly, so it must be at least as long as the page list.
		 */
		@Override
		public void onPageSelected(int position) {   // 页面跳到
			// 更换当前选中页
			currentIndex = position;
			//循环设置当前页的标记图
			for (int i = 0; i < pointViews.length; i++) {
				pointViews[position].setBackgroundResource(R.drawable.ad_radio_checked);
				if (position != i) {
					pointViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
			}
			// 地图重新定位到选中点
			// 分店数据存在 且地图控件不为空的情况下
			if(branchList != null && branchList.size() != 0 &&
					baiduMap != null && geoCoder != null) {
				// A branch with empty or missing coordinates still updates the dots but leaves the
				// map where it is.
				if((branchList.get(position).get("lat") != null && !branchList.get(position).get("lat").equals("")) &&
						(branchList.get(position).get("lon") != null && !branchList.get(position).get("lon").equals(""))){
			        // 纬度
			        double lat = Double.parseDouble(branchList.get(position).get("lat").toString());
			        // 经度
			        double lon = Double.parseDouble(branchList.get(position).get("lon").toString());
						
					LatLng latLng = new LatLng(lat, lon);  // 当前点位置
					// 缩放地图
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(latLng).zoom(14.0F);
					baiduMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
					
					// 反向地理编码分店位置
					geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latLng));
				}
			}
		}
	}
	
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Ignores null fixes and any arriving after onDestroy has cleared mapView. Every other fix
         * moves the location dot with a fixed direction of 100; only the first also centres the
         * map, stores currentLatLng, sets the title and rebuilds the cards.
         */
        @Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null){
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100.0F)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude())
					.build();

			baiduMap.setMyLocationData(locData);
			if (firstLocation) {
				firstLocation = false;
				LatLng latLng = new LatLng(location.getLatitude(),
						location.getLongitude());

				// 当前位置
				currentLatLng = latLng;
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(latLng).zoom(14.0F);
				baiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(builder.build()));
				
				String city = "";
				String district = "";
				String street = "";
				String streetNumber = "";
				// 城市
				if(location.getCity() != null && !location.getCity().equals("")) {
					city = location.getCity();
				}
				// 区县
				if(location.getDistrict() != null && !location.getDistrict().equals("")) {
					district = location.getDistrict();
				}
				// 街道
				if(location.getStreet() != null && !location.getStreet().equals("")) {
					street = location.getStreet();
				}
				// 门牌号
				if(location.getStreetNumber() != null && !location.getStreetNumber().equals("")) {
					streetNumber = location.getStreetNumber();
				}
				// Missing address parts become empty strings, so the title is the parts that
				// exist, joined with no separator.
				titleName.setText(city + district + street + streetNumber);
				
				// 分店数据存在情况下
				if(branchList != null && branchList.size() != 0) {
					// Rebuilding now lets each card compute its distance, because currentLatLng is
					// set.
					showBranchList(branchList);
				}
			}
		}

        public void handleLocation(BDLocation location) {

        }
    }
    /* 自定义ClusterItem
     * 包含在聚合点中会展示
     * 包含了定位点周围信息
     */
    public class BranchMarkerItem implements ClusterItem {
        /**
         * Marker data for the cluster manager: position, prebuilt label bitmap and list index.
         */
        private final LatLng position; // 位置
        private Bitmap icon;  // icon
        private int index;   

        public BranchMarkerItem(LatLng latLng, Bitmap bitmap, int makerIndex) {
        	position = latLng;
        	icon = bitmap;
        	index = makerIndex;
        }
        
        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Builds a new descriptor from the stored bitmap on each call.
            return BitmapDescriptorFactory.fromBitmap(icon);
        }
        // 聚合点自定义 index
        @Override
        public int getIndex() {
           return index;
        }
     }
}
