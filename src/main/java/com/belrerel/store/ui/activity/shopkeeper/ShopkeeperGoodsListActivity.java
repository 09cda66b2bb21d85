/*
 * Lists a shop's goods under two tabs, on shelf (status "1") and off shelf (status "2"), reusing
 * an order-list layout with three tabs hidden. onCreate builds the views and calls loadBindInfo,
 * whose ShopLoadCallback receives this activity. onResume calls restoreTab, which reloads only
 * while tabMode is true. selectTab moves the underline, stores the status and calls reload, which
 * resets paging and calls loadOrders for offset 0 with the stored mid and platform. Shelf changes
 * go through confirmAction and then updateGoodsStatus, which sends the goods id, platform and new
 * status to the save-goods interface with a GoodsDeleteCallback that keeps the row index. Nothing
 * in this class assigns tabMode, mid, platform or platformPopup.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;

import shopkeeper.adapter.GoodsListAdapter;
import app.navigation.ViewUtils;
import api2.ApiClient;
import api2.ApiUrls;
import app.shop.AppState;
import app.data.DataMap;
import app.net.ListTask;
import app.net.MapTask;
import app.net.GetTask;
import app.ui.dialog.NoTitleDialog;
import app.ui.dialog.ShopListPopup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns off the lint HandlerLeak warning for the two Handler objects this class creates in
 * initView.
 */
@SuppressLint("HandlerLeak")
public class ShopkeeperGoodsListActivity extends BaseActivity implements View.OnClickListener{

	View contentView;
	private View footerView;
	private RelativeLayout backButton;
	RelativeLayout spinnerLayout;
	private TextView titleText;
	TextView spinnerText;
	RelativeLayout noDataLayout;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	ShopListPopup platformPopup;
	Handler switchHandler;
	ListView listView;
	NewPullToRefreshView refreshView;
	GoodsListAdapter adapter;
	boolean isLoading = false;
	boolean hasMore = true;
	ArrayList<DataMap<String, Object>> dataList = null;
	Handler shelfHandler;
	ArrayList<DataMap<String, Object>> cachedList = new ArrayList<DataMap<String, Object>>();
	/**
	 * While false, restoreTab does nothing, so onResume triggers no request.
	 */
	boolean tabMode = false;
	private RelativeLayout allOrdersLayout;
	private RelativeLayout pendingPaymentLayout;
	private RelativeLayout tobeShippedLayout;
	private RelativeLayout alreadyShippedLayout;
	private RelativeLayout returnGoodsLayout;
	private TextView allOrdersText;
	private TextView pendingPaymentText;
	private TextView tobeShippedText;
	private TextView alreadyShippedText;
	private TextView returnGoodsText;
	private TextView allOrdersLine;
	private TextView pendingPaymentLine;
	private TextView tobeShippedLine;
	private TextView alreadyShippedLine;
	private TextView returnGoodsLine;
	/**
	 * mid and platform start empty and are sent as-is until assigned elsewhere; status "1" matches
	 * the first tab.
	 */
	String platform = "";
	String mid = "";
	String status = "1";
	
	/**
	 * Hides all five underlines first so at most one shows afterwards; only indexes 1 and 2 are
	 * handled, and any other index leaves every line hidden and loads nothing.
	 */
	private void selectTab(int index){
		allOrdersLine.setVisibility(View.INVISIBLE);
		pendingPaymentLine.setVisibility(View.INVISIBLE);
		tobeShippedLine.setVisibility(View.INVISIBLE);
		alreadyShippedLine.setVisibility(View.INVISIBLE);
		returnGoodsLine.setVisibility(View.INVISIBLE);
		switch (index) {
		case 1:
			allOrdersLine.setVisibility(View.VISIBLE);
			status = "1";
			reload(status);
			break;
		case 2:
			pendingPaymentLine.setVisibility(View.VISIBLE);
			status = "2";
			reload(status);
			break;
		}
	}
	
	/**
	 * A status other than "1" or "2" does nothing even in tab mode.
	 */
	private void restoreTab(String status){
		if(tabMode){
			if(status.equals("1")){
				selectTab(1);
			}else if(status.equals("2")){
				selectTab(2);
			}
		}
	}
	
	private void initView(){
		footerView = getLayoutInflater().inflate(R.layout.loading_lay,null);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView)footerView.findViewById(R.id.noGoods);
		contentView = findViewById(R.id.myorder_list);
		noDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		backButton = (RelativeLayout)findViewById(R.id.left_return_btn);
		spinnerLayout = (RelativeLayout)findViewById(R.id.spinner_layout);
		spinnerText = (TextView)findViewById(R.id.spinner_text);
		titleText = (TextView)findViewById(R.id.title_name);
		titleText.setText(getResources().getString(R.string.product_management));
		
		// The spinner row is hidden, though its text keeps a click listener; onClick shows the
		// popup only when platformPopup is non-null.
		spinnerLayout.setVisibility(View.GONE);
		
		allOrdersLayout = (RelativeLayout)findViewById(R.id.the_all_orders_lay);
		pendingPaymentLayout = (RelativeLayout)findViewById(R.id.the_pending_payment_lay);
		tobeShippedLayout = (RelativeLayout)findViewById(R.id.the_tobe_shipped_lay);
		alreadyShippedLayout = (RelativeLayout)findViewById(R.id.the_already_shipped_lay);
		returnGoodsLayout = (RelativeLayout)findViewById(R.id.the_return_goods_lay);
		
		allOrdersText = (TextView)findViewById(R.id.the_all_orders);
		pendingPaymentText = (TextView)findViewById(R.id.the_pending_payment);
		tobeShippedText = (TextView)findViewById(R.id.the_tobe_shipped);
		alreadyShippedText = (TextView)findViewById(R.id.the_already_shipped);
		returnGoodsText = (TextView)findViewById(R.id.the_return_goods);
		
		allOrdersLine = (TextView)findViewById(R.id.the_all_orders_line);
		pendingPaymentLine = (TextView)findViewById(R.id.the_pending_payment_line);
		tobeShippedLine = (TextView)findViewById(R.id.the_tobe_shipped_line);
		alreadyShippedLine = (TextView)findViewById(R.id.the_already_shipped_line);
		returnGoodsLine = (TextView)findViewById(R.id.the_return_goods_line);
		
		refreshView = (NewPullToRefreshView)findViewById(R.id.refresh_view);
		listView = (ListView)findViewById(R.id.list_view);
		
		// The order tab layout is reused: only the first two tabs (on shelf / off shelf) are shown
		allOrdersText.setText(getResources().getString(R.string.goods_shelves));
		pendingPaymentText.setText(getResources().getString(R.string.goods_off));
		tobeShippedText.setText(getResources().getString(R.string.the_other));
		alreadyShippedText.setText(getResources().getString(R.string.the_other));
		returnGoodsText.setText(getResources().getString(R.string.the_other));
		
		// These three tabs are hidden and, unlike the first two, never get a click listener.
		tobeShippedLayout.setVisibility(View.GONE);
		alreadyShippedLayout.setVisibility(View.GONE);
		returnGoodsLayout.setVisibility(View.GONE);
		
		refreshView.setBackgroundColor(AppState.colorYellow);
		allOrdersLine.setBackgroundColor(AppState.colorRed);
		pendingPaymentLine.setBackgroundColor(AppState.colorRed);
		tobeShippedLine.setBackgroundColor(AppState.colorRed);
		alreadyShippedLine.setBackgroundColor(AppState.colorRed);
		returnGoodsLine.setBackgroundColor(AppState.colorRed);
		
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new GoodsScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new GoodsRefreshListener(this));
		// Both handlers are built with this activity; shelfHandler and switchHandler are
		// package-private so other code in the package can post to them.
		shelfHandler = new GoodsShelfHandler(this);
		switchHandler = new ShopSwitchHandler(this);
		
		backButton.setOnClickListener(this);
		spinnerText.setOnClickListener(this);
		allOrdersLayout.setOnClickListener(this);
		pendingPaymentLayout.setOnClickListener(this);
	}
	
	/**
	 * Package-private, unlike initView, and always sends the mid and platform fields with the
	 * given status.
	 */
	void reload(String status){
		
		noGoodsText.setVisibility(View.GONE);
		listView.setSelection(0);
		isLoading = false;
		hasMore = true;
		dataList = null;
		adapter = null;
		
		loadOrders(mid,platform,status,0, (ViewGroup)contentView, false,false);
	}
	
	public void loadBindInfo(){
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("token", AppState.user.get("token"));
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getBindPath);
		String sign = SignUtil.sign(params);
		MapTask response = new MapTask("", this, (ViewGroup)contentView, sign);
		ShopLoadCallback callback = new ShopLoadCallback(this,response);
		response.execute(callback);
	}
	
	/**
	 * Status is sent as an int here, while the detail screen sends it as a String to the same
	 * interface; index is passed only to the callback.
	 */
	public void updateGoodsStatus(String gid, int index ,int status){
		
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("token", AppState.user.get("token"));
		params.put("gid", gid);
		params.put("platform",platform);
		params.put("status",status);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.saveGoodPath);
		String sign = SignUtil.sign(params);
		GetTask response = new GetTask("", this, (ViewGroup)contentView, sign);
		GoodsDeleteCallback callback = new GoodsDeleteCallback(this,response,index);
		response.execute(callback);
	}
	
    
	/**
	 * Argument order changes on the way to the listener: confirmAction(msg, "g1", 3, 2) builds
	 * ActionConfirmListener(this, "g1", 2, 3), with status before index.
	 */
	public void confirmAction(String msg, final String gid, final int index,final int status){
		final NoTitleDialog.NoTitleDialogBuilder customBuilder = new NoTitleDialog.NoTitleDialogBuilder(this);
		customBuilder.setMessage(msg);
		customBuilder.setPositiveButton(getResources().getString(R.string.cancel),new DialogCancelListener(this));
		customBuilder.setNegativeButton(getResources().getString(R.string.determine),new ActionConfirmListener(this,gid,status,index));
		customBuilder.create().show();
	}
	
	/**
	 * The mid, platform and status parameters shadow the fields of the same name; the caller
	 * decides which values go out. The token is read from AppState.user, which must be
	 * non-null.
	 */
	public void loadOrders(String mid,String platform,String status,final int count, final ViewGroup container, final boolean isProgress,final boolean isRefesh){
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("token",AppState.user.get("token"));
		// The page size is fixed at 10; count is the offset the caller passes, 0 from reload.
		params.put("num",10);
		params.put("count",count);
		params.put("mid",mid);
		params.put("status",status);
		params.put("platform",platform);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface",ApiUrls.getGoodPath);
		String sign = SignUtil.sign(params);
		ListTask response = new ListTask("", this, container, sign);
		// The callback receives platform and count but not mid or status, so those travel only in
		// the request.
		GoodsListCallback callback = new GoodsListCallback(this,response,isRefesh,isProgress,platform,count);
		response.execute(callback);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.the_all_orders_lay:
			ViewUtils.bounceScale(allOrdersLayout, 0.95f); 
			// Tab clicks go through selectTab, which also stores the status that later onResume
			// calls reuse.
			selectTab(1);
			break;
		case R.id.the_pending_payment_lay:
			ViewUtils.bounceScale(pendingPaymentLayout, 0.95f); 
			selectTab(2);
			break;
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.85f); 
			this.finish();
			break;
		case R.id.spinner_text:
			ViewUtils.bounceScale(spinnerText, 0.95f); 
			if (platformPopup != null) {
				platformPopup.showAsDropDown(spinnerLayout, -10, -15);
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		dataList = null;
		initView();
		// Must run after initView, because the request casts contentView, which is assigned only
		// there.
		loadBindInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing until the bind info has loaded (its callback loads the list); later resumes
		// refetch with the stored status.
		restoreTab(status);
	}
}
