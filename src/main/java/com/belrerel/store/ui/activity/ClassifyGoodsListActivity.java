/*
 * Shows a paged goods list for the category in the "cid" extra or, when "from" is "2", for the
 * branch identified by that same extra, with a switch between one and two columns. onCreate reads
 * the extras, initViews wires the views and listeners, and reloadGoods clears the shared list and
 * adapter and then fetches the first page. Both loaders build a signed parameter map and pass the
 * column count and offset to their own callback class, while the scroll and refresh listeners
 * receive the activity itself. Tapping the switch flips the column mode and reloads from the
 * start.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import app.net.GetGoodsListTask;
import app.shop.AppState;
import api2.ApiUrls;
import api2.ApiClient;
import callback.RequestCallback;
import shopkeeper.adapter.GoodsGridAdapter2;

import java.util.HashMap;

public class ClassifyGoodsListActivity extends BaseActivity implements View.OnClickListener {
	private View loadingView;
	private RelativeLayout left_return_btn;
	private RelativeLayout single_double_switch;
	private ImageView single_double_image;
	RelativeLayout noDataLayout;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	ListView listView;
	NewPullToRefreshView refreshView;
	GoodsGridAdapter2 adapter;
	View goods_list;
	String from;
	boolean isLoadingMore = false;
	boolean hasMoreData = true;
	/**
	 * Stays empty when the extra is missing or empty; it is sent as cid or as sid depending on the
	 * mode.
	 */
	String cid = "";
	/**
	 * Starts true, but initViews flips it at once, so the screen opens in two-column mode.
	 */
	private  boolean singleColumn=true;
	private RelativeLayout search_edit_layout;
	/**
	 * Column count handed to the list callbacks: 2 for double columns, 1 for single.
	 */
	int GridNum2=2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_goods_list_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		if (getIntent().getStringExtra("from") != null && !getIntent().getStringExtra("from").equals("")) {
			from = getIntent().getStringExtra("from");
		}
		if (getIntent().getStringExtra("cid") != null && !getIntent().getStringExtra("cid").equals("")) {
			cid = getIntent().getStringExtra("cid");
		}
		initViews();
		reloadGoods(GridNum2);
	}
	private void initViews() {
		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
		goods_list = findViewById(R.id.goods_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		left_return_btn = (RelativeLayout) findViewById(R.id.left_return_btn);
		search_edit_layout = (RelativeLayout) findViewById(R.id.search_edit_layout);
		single_double_switch = (RelativeLayout) findViewById(R.id.single_double_switch);
		single_double_image=(ImageView) findViewById(R.id.single_double_image);
		single_double_switch.setVisibility(View.VISIBLE);
		search_edit_layout.setVisibility(View.VISIBLE);
		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.list_view);
		// Starting from the initial true, this takes the first branch, setting GridNum2 to 2 and
		// the double-column icon before the first load.
		if(singleColumn){
			singleColumn=false;


			single_double_image.setImageResource(R.drawable.fl_hlb2x);
			GridNum2=2;//双列

		}else{
			singleColumn=true;

			single_double_image.setImageResource(R.drawable.fl_slb2x);
			GridNum2=1;//单列
		}
		// The inflated loading footer also holds noGoodsText, which reloadGoods hides before each
		// fresh load.
		listView.addFooterView(loadingView);
		listView.setOnScrollListener(new ClassifyGoodsScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new ClassifyGoodsRefreshListener(this));
		left_return_btn.setOnClickListener(this);
		single_double_switch.setOnClickListener(this);
		search_edit_layout.setOnClickListener(this);
	}


	private void reloadGoods(int GridNum2) {
		// Resets the paging flags, scrolls to the top and nulls AppState.goodsList and the
		// adapter, so the first page is built afresh with the given column count.
		noGoodsText.setVisibility(View.GONE);
		listView.setSelection(0);
		isLoadingMore = false;
		hasMoreData = true;
		AppState.goodsList = null;
		adapter = null;
		// "2" loads by branch, using cid as the sid; any other value loads by category.
		if (from.equals("2")) {
			loadGoodsBySid(cid, 0,(ViewGroup) goods_list, false,GridNum2);
		} else {
			loadGoodsByCategory(cid, 0, (ViewGroup) goods_list, false,GridNum2);
		}
	}

	public void loadGoodsByCategory(String cid, int num, ViewGroup container, boolean hasSearchHis,int GridNum2) {
		// The num parameter is fixed at 10 and the caller's value goes in as count; a reload
		// passes 0.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cid", cid);
		params.put("num", 10);
		params.put("count", num);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getCateGoodsPath);
		String url = SignUtil.sign(params);
		GetGoodsListTask task = new GetGoodsListTask("", this, container, url, hasSearchHis);
		RequestCallback requestCallback = new ClassifyGoodsPageCallback(this, task, GridNum2,num);
		task.execute(requestCallback);
	}
	/**分店*/
	public void loadGoodsBySid(String sid, int num, ViewGroup container, boolean hasSearchHis,int GridNum2) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sid", sid);
		params.put("num", 10);
		params.put("count", num);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getFendianGoodsPath);
		String url = SignUtil.sign(params);
		GetGoodsListTask task = new GetGoodsListTask("", this, container, url, hasSearchHis);
		// Branch pages go to ClassifyGoodsPageLoadCallback and category pages to
		// ClassifyGoodsPageCallback, each given the column count and the offset.
		RequestCallback requestCallback = new ClassifyGoodsPageLoadCallback(this, task, GridNum2,num);
		task.execute(requestCallback);
	}





	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(left_return_btn, 0.8f);
			finish();
			break;
		case R.id.single_double_switch:
			ViewUtils.bounceScale(single_double_switch, 0.85f);

			// Each tap alternates the mode: double becomes single with 1, single becomes double
			// with 2, and the list then reloads from offset 0.
			if(singleColumn){
				singleColumn=false;
				single_double_image.setImageResource(R.drawable.fl_hlb2x);
				GridNum2=2;//双列
			}else{
				singleColumn=true;
				single_double_image.setImageResource(R.drawable.fl_slb2x);
				GridNum2=1;//单列
			}
			reloadGoods( GridNum2);

			break;
		case R.id.search_edit_layout:
			ViewUtils.bounceScale(search_edit_layout, 0.98f);
			startActivity(new Intent(this,SearchActivity.class));
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
