/*
 * Shows a pull-to-refresh product list for the branch screen and pages data in from the server.
 * onCreate clears the shared AppState.productBranchList, wires the views and listeners, then
 * requests the first page at offset 0. The scroll, refresh and load callback classes each receive
 * this activity. They can reach its package-visible fields, such as loading, canLoadMore and the
 * footer views, to coordinate further pages.
 */
package com.belrerel.store.ui.activity.distribution;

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

import java.util.HashMap;
import java.util.Map;

import shopkeeper.adapter.DistributionProductAdapter;
import api2.ApiClient;
import api2.ApiUrls;
import app.net.CategoryTask;
import app.shop.AppState;
import app.navigation.ViewUtils;

/**
 * 
 * 
 * @Description 商品列表
 * 
 */
public class ProductListBranchActivity extends BaseActivity implements
		View.OnClickListener {

	View publicList;

	private RelativeLayout backButton;
	private TextView titleText;
	RelativeLayout noDataLayout;

	NewPullToRefreshView refreshView;
	ListView productListView;
	DistributionProductAdapter productAdapter;
	private View loadingFooter;

	LinearLayout loadingLayout;
	TextView noGoodsText;

	boolean loading = false;
	boolean canLoadMore = true;

	private void initViews() {

		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooter
				.findViewById(R.id.loading_lay);
		noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);

		publicList = findViewById(R.id.public_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(this.getResources().getString(R.string.product_list));
		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		productListView = (ListView) findViewById(R.id.list_view);
		// The loading footer is inflated without a parent and added as the list footer, so its
		// spinner and no-more-goods text sit below the last product row.
		productListView.addFooterView(loadingFooter);

		productListView.setOnScrollListener(new ProductListBranchScrollListener(
				this));
		refreshView
				.setOnHeaderRefreshListener(new ProductListBranchRefreshListener(
						this));
		backButton.setOnClickListener(this);
	}

	/**
	 * 获取列表数据
	 */
	@SuppressWarnings("unchecked")
	public void loadProducts(int hp, ViewGroup vg, boolean isShow) {
		// Builds a signed request for one page: num fixes the page size at 20 and count carries
		// hp, the offset. token and num are put before the common parameters, so a same-named
		// common entry would replace them, while interface is put last and always wins. The
		// signature string goes to the task, and hp goes to the callback.
		Map map = new HashMap();
		map.put("token", AppState.user.get("token"));
		map.put("num", 20);
		map.put("count", hp);
		map.putAll(ApiClient.buildCommonParams());
		map.put("interface", ApiUrls.fendianGoodListPath);
		String signStr = SignUtil.sign(map);
		CategoryTask task = new CategoryTask("", this, vg, signStr, isShow);
		task.execute(new ProductListBranchLoadCallback(this, task, hp));
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.public_list_layout_refresh_view);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// The shared static list is cleared before the first request, so contents from an earlier
		// visit do not carry into this screen.
		AppState.productBranchList = null;
		initViews();

		loadProducts(0, (ViewGroup) publicList, false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.85F);
			finish();
			break;
		}
	}
}
