/*
 * Shows a pull-to-refresh list of recharge records. onCreate reads the optional from extra as the
 * class_type filter and requests the first page. It also wires scroll, header-refresh and load
 * callbacks, each built with this activity. Each page request is signed and run as a ListTask,
 * whose result goes to RecordListLoadCallback.
 */
package com.belrerel.store.ui.activity.recharge;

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

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.ListTask;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;
import shopkeeper.adapter.RechargeRecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class RechargeRecordListActivity extends BaseActivity implements View.OnClickListener{
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_list_layout_refresh_view);
		
		//初始化状态栏
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// Clears any record list before the first page is requested.
		this.records = null;
		// An absent or empty from extra keeps classType as an empty string, which is still sent as
		// class_type.
		if(this.getIntent().getStringExtra("from") != null &&
				!this.getIntent().getStringExtra("from").equals("")){
			this.classType = this.getIntent().getStringExtra("from");
		}
		this.initViews();
		// The first request starts at offset 0 and uses the list container as its progress area;
		// both flags are false for this initial load.
		this.loadRecords(0, (ViewGroup)this.listContainer,false,false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initViews(){
		this.loadingView = (View) this.getLayoutInflater().inflate(
				R.layout.loading_lay, null);
		this.loadingLayout = (LinearLayout) this.loadingView
				.findViewById(R.id.loading_lay);
		this.noGoodsView = (TextView) this.loadingView.findViewById(R.id.noGoods);
		this.listContainer = (View)this.findViewById(R.id.public_list);
		this.noDataLayout = (RelativeLayout)this.findViewById(R.id.no_data_layout);
		
		this.leftReturnButton = (RelativeLayout)this.findViewById(R.id.left_return_btn);
		this.titleView = (TextView)this.findViewById(R.id.title_name);
		this.titleView.setText(this.getResources().getString(R.string.the_detailed));
		this.refreshView = (NewPullToRefreshView)this.findViewById(R.id.refresh_view);
		this.listView = (ListView)findViewById(R.id.list_view);
		
		// The inflated loading layout sits as a footer under the rows; noGoodsView comes from that
		// same footer, not from the activity layout.
		this.listView.addFooterView(this.loadingView);
		this.listView.setOnScrollListener(new RecordListScrollListener(this));
		this.refreshView.setOnHeaderRefreshListener(new RecordListRefreshListener(this));
		this.leftReturnButton.setOnClickListener(this);
	}
	
	/**
	 * count is sent as the offset and num fixes the page size at 20. progressBarContainer goes to
	 * the task. hasMoreFlag, isRefreshing and count go unchanged to RecordListLoadCallback,
	 * together with the task itself.
	 */
	public void loadRecords(int count, ViewGroup progressBarContainer, boolean hasMoreFlag, boolean isRefreshing){
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("token", AppState.user
				.get("token"));
		requestMap.put("num", 20);
		requestMap.put("count", count);
		requestMap.put("class_type", this.classType);
		requestMap.putAll(ApiClient.buildCommonParams());
		requestMap.put("interface",
				ApiUrls.getElifeOrdersListPath);
		// The signature is computed over the whole map, so every parameter, interface included,
		// must be added before this call.
		String md5sign = SignUtil.sign(requestMap);
		ListTask listTask = new ListTask(
				"", this,
				progressBarContainer, md5sign);
		listTask
				.execute(new RecordListLoadCallback(this, listTask, isRefreshing,
						hasMoreFlag, count));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(this.leftReturnButton, 0.85f);
			this.finish();
			break;

		default:
			break;
		}
	}
	
	View listContainer;
	RelativeLayout noDataLayout;
	private RelativeLayout leftReturnButton;
	private TextView titleView;
	NewPullToRefreshView refreshView;
	ListView listView;
	LinearLayout loadingLayout;
	RechargeRecordAdapter adapter;
	boolean loading = false;
	boolean hasMore = true;
	
	ArrayList<DataMap<String, Object>> records = null;
	private String classType = "";
	private View loadingView;
	TextView noGoodsView;
}
