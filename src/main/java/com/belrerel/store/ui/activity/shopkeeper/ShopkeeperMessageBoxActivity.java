/*
 * Shows a shop's messages in a pull-to-refresh list. onCreate builds the views and calls
 * loadBindInfo, whose MessageBoxCallback receives this activity. onResume calls reloadMessages
 * with the uuid and platform fields, but it acts only once platformLoaded is true, and nothing in
 * this class sets that flag. When it does act, it resets paging and calls loadMessages for offset
 * 0, which sends a signed page request through a ListTask and a MessageBoxListCallback that keeps
 * uuid, platform, count and the flags. The uuid and platform fields start empty and are not
 * reassigned here.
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

import shopkeeper.adapter.MessageListAdapter;
import app.navigation.ViewUtils;
import api2.ApiClient;
import api2.ApiUrls;
import app.shop.AppState;
import app.data.DataMap;
import app.net.ListTask;
import app.net.MapTask;
import app.ui.dialog.ShopListPopup;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class ShopkeeperMessageBoxActivity extends BaseActivity implements View.OnClickListener {

	private View contentView;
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
	MessageListAdapter adapter;
	boolean isLoading = false;
	boolean hasMore = true;
	ArrayList<DataMap<String, Object>> dataList = null;
	ArrayList<DataMap<String, Object>> cachedList = new ArrayList<DataMap<String, Object>>();
	/**
	 * The gate read by reloadMessages; it starts false, so the first onResume after onCreate sends
	 * no list request.
	 */
	boolean platformLoaded = false;
	String platform = "";
	/**
	 * Starts empty and is passed unchanged by onResume until something outside this class assigns
	 * it.
	 */
	String uuid = "";
	
	// Does nothing until the bind info has been loaded
	final void reloadMessages(String uuid, String platform){
		if(platformLoaded){
			// The reset runs before the request so the callback starts from no list, no adapter
			// and fresh paging flags.
			noGoodsText.setVisibility(View.GONE);
			listView.setSelection(0);
			isLoading = false;
			hasMore = true;
			dataList = null;
			adapter = null;
			// Uses the uuid and platform arguments, not the fields; count 0 asks for the first
			// page.
			this.loadMessages(uuid, platform, 0, false,false);
		}
	}
	
	private void initView() {
		footerView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);
		contentView = findViewById(R.id.public_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		spinnerLayout = (RelativeLayout) findViewById(R.id.spinner_layout);
		spinnerText = (TextView) findViewById(R.id.spinner_text);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(getResources().getString(R.string.message_center));
		// The spinner row is hidden, but a click on its text still reaches onClick, which shows
		// the popup only when platformPopup is non-null.
		spinnerLayout.setVisibility(View.GONE);
		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.list_view);
		refreshView.setBackgroundColor(AppState.colorYellow);
		listView.addFooterView(footerView);
		listView.setOnScrollListener(new MessageScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new MessageRefreshListener(this));
		// The handler gets this activity; switchHandler is package-private so other code in the
		// package can post to it.
		switchHandler = new MessageBoxHandler(this);
		backButton.setOnClickListener(this);
		spinnerText.setOnClickListener(this);
	}

	public void loadBindInfo(){
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("token", AppState.user.get("token"));
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getBindPath);
		String sign = SignUtil.sign(params);
		MapTask response = new MapTask("", this, (ViewGroup)contentView, sign);
		MessageBoxCallback callback = new MessageBoxCallback(this,response);
		response.execute(callback);
	}
	
	/**
	 * Unlike the goods list, the container is always contentView and not a parameter.
	 */
	public void loadMessages(String uuid,String platform,final int count, final boolean isProgress,final boolean isRefesh){
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("token",AppState.user.get("token"));
		// Pages are 10 messages long; count is the offset the caller supplies.
		params.put("num",10);
		params.put("count",count);
		params.put("uuid",uuid);
		params.put("platform", platform);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface",ApiUrls.getMessageListPath);
		String sign = SignUtil.sign(params);
		ListTask response = new ListTask("", this, (ViewGroup)contentView, sign);
		MessageBoxListCallback callback = new MessageBoxListCallback(this,response,isRefesh,isProgress,uuid,platform,count);
		response.execute(callback);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		setContentView(R.layout.public_list_layout_refresh_view);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		dataList = null;
		initView();
		// Must follow initView, because the request casts contentView, which is assigned only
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
		// Passes the fields, so the request uses whatever uuid and platform were stored before
		// this resume.
		reloadMessages(uuid,platform);
	}
}
