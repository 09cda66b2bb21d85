/*
 * Shows a paged goods list either for the category in the "cid" extra, headed by the "title"
 * extra, or, when "from" is "3", for the keyword in the "search_wrod" extra under a fixed search
 * heading. onCreate copies the extras, initViews wires the loading footer, the scroll and refresh
 * listeners and the back button, and reloadGoods clears the shared list and adapter before
 * fetching from offset 0. Each loader builds a signed parameter map and runs a GetGoodsListTask
 * with its own callback, which receives the activity, the task and the offset.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import shopkeeper.adapter.GoodsGridAdapter;

import java.util.HashMap;

public class CommonGoodsListActivity extends BaseActivity implements View.OnClickListener {
	private View loadingView;
	private RelativeLayout left_return_btn;
	private TextView title_name;
	RelativeLayout noDataLayout;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	ListView listView;
	NewPullToRefreshView refreshView;
	GoodsGridAdapter adapter;
	View goods_list;
	String from;
	boolean isLoadingMore = false;
	boolean hasMoreData = true;
	String cid = "";
	/**
	 * Title and search word keep their empty defaults when the matching extra is missing or empty.
	 */
	private String title = "";
	String searchWord = "";
	int queryModel = 1;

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
		if (getIntent().getStringExtra("title") != null && !getIntent().getStringExtra("title").equals("")) {
			title = getIntent().getStringExtra("title");
		}
		if (getIntent().getStringExtra("search_wrod") != null
				&& !getIntent().getStringExtra("search_wrod").equals("")) {
			searchWord = getIntent().getStringExtra("search_wrod");
		}
		initViews();
		reloadGoods();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		loadingView = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingView.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingView.findViewById(R.id.noGoods);
		goods_list = findViewById(R.id.goods_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		left_return_btn = (RelativeLayout) findViewById(R.id.left_return_btn);
		title_name = (TextView) findViewById(R.id.title_name);
		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.list_view);
		// Search mode ignores the title extra and shows the fixed search heading.
		if (from.equals("3")) {
			title_name.setText(getResources().getString(R.string.the_search));
		} else {
			title_name.setText(title);
		}
		// The loading footer also holds noGoodsText, which reloadGoods hides before each fresh
		// load.
		listView.addFooterView(loadingView);
		listView.setOnScrollListener(new CommonGoodsScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new CommonGoodsRefreshListener(this));
		left_return_btn.setOnClickListener(this);
	}

	private void reloadGoods() {
		if (from.equals("2")) {
			queryModel = 2;
		}
		// Resets the paging flags, scrolls to the top and nulls AppState.goodsList and the
		// adapter, so the first page is rebuilt from scratch.
		noGoodsText.setVisibility(View.GONE);
		listView.setSelection(0);
		isLoadingMore = false;
		hasMoreData = true;
		AppState.goodsList = null;
		adapter = null;
		// "3" searches by the stored word; every other value loads the category in cid.
		if (from.equals("3")) {
			searchGoods(searchWord, 0, (ViewGroup) goods_list, false);
		} else {
			loadGoodsByCategory(cid, 0, (ViewGroup) goods_list, false);
		}
	}

	/**
	 * 根据产品分类id加载产品列表
	 */
	public void loadGoodsByCategory(String cid, int num, ViewGroup container, boolean hasSearchHis) {
		// Requests with num fixed at 10 and the caller's offset as count; CommonGoodsPageCallback
		// receives the result along with that offset.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cid", cid);
		params.put("num", 10);
		params.put("count", num);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getCateGoodsPath);
		String url = SignUtil.sign(params);
		GetGoodsListTask task = new GetGoodsListTask("", this, container, url, hasSearchHis);
		RequestCallback requestCallback = new CommonGoodsPageCallback(this, task, num);
		task.execute(requestCallback);
	}

	/**
	 * 搜素关键词加载产品列表
	 */
	public void searchGoods(String word, int num, ViewGroup container, boolean hasSearchHis) {
		// Searches by name with the same paging parameters as the category loader, and sends the
		// result to CommonGoodsPageLoadCallback.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", word);
		params.put("num", 10);
		params.put("count", num);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.searchGoodsPath);
		String url = SignUtil.sign(params);
		GetGoodsListTask task = new GetGoodsListTask("", this, container, url, hasSearchHis);
		RequestCallback requestCallback = new CommonGoodsPageLoadCallback(this, task, num);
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
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
