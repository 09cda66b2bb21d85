/*
 * Shows a pull-to-refresh list of shopkeeper functions filtered by a status code from the
 * launching intent. onCreate reads the "status" extra, and initView picks the title from it and
 * attaches the footer, scroll listener and refresh listener. Every onResume calls reload, which
 * clears the paging fields and asks loadData for the first page. loadData builds a signed
 * parameter map and runs a ListTask with a ShopkeeperFunctionCallback, which carries the type,
 * offset and flags. The listener and callback objects are built with this activity, and the
 * package-private paging fields (isLoading, hasMore, dataList, adapter) are the state that reload
 * resets.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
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

import shopkeeper.adapter.OrderListAdapter;
import app.navigation.ViewUtils;
import api2.ApiClient;
import api2.ApiUrls;
import app.shop.AppState;
import app.data.DataMap;
import app.net.ListTask;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopkeeperFunctionActivity extends BaseActivity implements View.OnClickListener{

	View contentView;
	
	View loadingFooter;
	
	private RelativeLayout backButton;
	
	private TextView titleText;
	
	RelativeLayout noDataLayout;
	
	LinearLayout loadingLayout;
	
	TextView noGoodsText;
	
	ListView listView;
	
	NewPullToRefreshView refreshView;
	
	OrderListAdapter adapter;
	
	boolean isLoading = false;
	
	boolean hasMore = true;
	
	ArrayList<DataMap<String, Object>> dataList = null;
	
	/**
	 * Default type, kept when the intent has no "status" extra or an empty one; reload sends it as
	 * the "type" parameter.
	 */
	String status = "1";
	
	private void initView(){
		// The footer is inflated with no parent so it can be handed to addFooterView; its
		// loading_lay and noGoods children are kept in fields.
		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay,null);
		loadingLayout = (LinearLayout)loadingFooter.findViewById(R.id.loading_lay);
		noGoodsText = (TextView)loadingFooter.findViewById(R.id.noGoods);
		contentView = findViewById(R.id.public_list);
		noDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		backButton = (RelativeLayout)findViewById(R.id.left_return_btn);
		titleText = (TextView)findViewById(R.id.title_name);
		
		// The title depends on the status passed in; anything unknown shows the purchase title
		if(status.equals("2")){
			titleText.setText(getResources().getString(R.string.has_use_function));
		}else if(status.equals("3")){
			titleText.setText(getResources().getString(R.string.continued_cost_function));
		}else if(status.equals("4")){
			titleText.setText(getResources().getString(R.string.overdue_function));
		}else{
			titleText.setText(getResources().getString(R.string.purchase_function));
		}
		
		refreshView = (NewPullToRefreshView)findViewById(R.id.refresh_view);
		listView = (ListView)findViewById(R.id.list_view);
		
		refreshView.setBackgroundColor(AppState.colorYellow);
		
		// The footer is added here, before any adapter is attached, which older Android versions
		// require for addFooterView.
		listView.addFooterView(loadingFooter);
		listView.setOnScrollListener(new FunctionScrollListener(this));
		
		refreshView.setOnHeaderRefreshListener(new FunctionRefreshListener(this));
		
		backButton.setOnClickListener(this);
	}
	
	/**
	 * Resets the list to its first-page state: hides the no-more text, scrolls to the top, clears
	 * both paging flags and drops the list and adapter, then requests offset 0 with no progress
	 * display and not as a refresh.
	 */
	private void reload(String type){
		
		noGoodsText.setVisibility(View.GONE);
		listView.setSelection(0);
		isLoading = false;
		hasMore = true;
		dataList = null;
		adapter = null;
		
		this.loadData(type, 0, (ViewGroup)contentView, false,false);
	}
	
	/**
	 * Only the token, type, common parameters and interface go into the map; count, isProgress and
	 * isRefesh are only handed to the callback.
	 */
	public void loadData(final String type,final int count, final ViewGroup container, final boolean isProgress,final boolean isRefesh){
		
		HashMap<String,Object> params = new HashMap<String,Object>();
		// AppState.user must be non-null here, or this throws before any request is made.
		params.put("token", AppState.user.get("token"));
		params.put("type", type);
		// Common parameters are merged before "interface" is put, so if they contain that key the
		// value set on the next line wins.
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getFuncListPath);
		// The signature covers every entry put so far, so any parameter must be added before this
		// line to be signed; the ListTask receives only the sign string and the container.
		String sign = SignUtil.sign(params);
		ListTask response = new ListTask("", this, container, sign);
		ShopkeeperFunctionCallback callback = new ShopkeeperFunctionCallback(this,response,isRefesh,isProgress,type,count);
		response.execute(callback);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.85f); 
			this.finish();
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
		// A null or empty extra leaves status at "1", for example an intent with status "" still
		// shows the purchase title.
		if(getIntent().getStringExtra("status")!=null && !getIntent().getStringExtra("status").equals("")){
			status = getIntent().getStringExtra("status");
		}
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen always refetches from offset 0.
		reload(status);
	}
}
