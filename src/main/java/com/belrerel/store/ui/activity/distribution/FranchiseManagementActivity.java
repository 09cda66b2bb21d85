/*
 * Shows a store-management menu and requests the store's info once when created, through a MapTask
 * with a FranchiseManagementLoadCallback. Each menu view gets a MenuClickListener holding a fixed
 * code and the view to animate, and every click goes to handleMenuClick. Code 0 closes the screen.
 * Codes 1 to 5 open MyOrderActivity with a status string, and codes 6 to 9 open the ranking,
 * revenue, product-list and staff screens. Every code except 0 first checks that user holds a
 * non-empty token and opens the login screen when it does not.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyOrderActivity;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;
import app.net.MapTask;
import callback.RequestCallback;

import java.util.HashMap;

/**
 * 门店管理
 */
public class FranchiseManagementActivity extends BaseActivity{

	private View managementLayout;
	private RelativeLayout backButton;
	private TextView titleText;
	TextView nameText;
	TextView addressText;
	private LinearLayout allOrdersLayout;
	private LinearLayout pendingPaymentLayout;
	private LinearLayout toBeShippedLayout;
	private LinearLayout alreadyShippedLayout;
	private LinearLayout returnGoodsLayout;
	private LinearLayout rankingLayout;
	private LinearLayout revenueLayout;
	private LinearLayout productListLayout;
	private LinearLayout staffLayout;

	private void initViews() {

		managementLayout = findViewById(R.id.fmanagement_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(getResources().getString(R.string.management_store_franchise));

		nameText = (TextView) findViewById(R.id.the_name);
		addressText = (TextView) findViewById(R.id.the_address);
		allOrdersLayout = (LinearLayout) findViewById(R.id.the_all_orders_lay);
		pendingPaymentLayout = (LinearLayout) findViewById(R.id.the_pending_payment_lay);
		toBeShippedLayout = (LinearLayout) findViewById(R.id.the_tobe_shipped_lay);
		alreadyShippedLayout = (LinearLayout) findViewById(R.id.the_already_shipped_lay);
		returnGoodsLayout = (LinearLayout) findViewById(R.id.the_return_goods_lay);
		rankingLayout = (LinearLayout) findViewById(R.id.distribution_ranking_lay);
		revenueLayout = (LinearLayout) findViewById(R.id.revenue_management_lay);
		productListLayout = (LinearLayout) findViewById(R.id.product_list_lay);
		staffLayout = (LinearLayout) findViewById(R.id.staff_management_lay);

		// Codes 0 to 9 are assigned here and must match the cases in handleMenuClick; a new menu
		// entry needs both a listener with an unused code and a matching case.
		backButton.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(0, backButton));
		allOrdersLayout.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(1, allOrdersLayout));
		pendingPaymentLayout.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(2, pendingPaymentLayout));
		toBeShippedLayout.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(3, toBeShippedLayout));
		alreadyShippedLayout.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(4, alreadyShippedLayout));
		returnGoodsLayout.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(5, returnGoodsLayout));
		rankingLayout.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(6, rankingLayout));
		revenueLayout.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(7, revenueLayout));
		productListLayout.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(8, productListLayout));
		staffLayout.setOnClickListener(new FranchiseManagementActivity.MenuClickListener(9, staffLayout));
	}

	/**
	 * Ties one menu view to its code; the view to animate is captured at construction rather than
	 * taken from the click argument.
	 */
	class MenuClickListener implements View.OnClickListener {

		private int position = 10000;
		private View target;

		public MenuClickListener(int position, View target) {
			this.position = position;
			this.target = target;
		}

		@Override
		public void onClick(View v) {

			FranchiseManagementActivity.this.handleMenuClick(position, target);
		}
	}

	/**
	 * Animates the tapped view, then opens the matching screen; codes outside 0 to 9 do nothing.
	 */
	private void handleMenuClick(int position, View target) {

		switch (position) {

		case 0:
			ViewUtils.bounceScale(backButton, 0.85f);
			this.finish();
			
			break;
		// Each order entry passes its own fixed status string to MyOrderActivity through
		// openOrderList.
		case 1:
			ViewUtils.bounceScale(target, 0.9f);
			openOrderList("100", MyOrderActivity.class);
			
			break;
		case 2:
			ViewUtils.bounceScale(target, 0.9f);
			openOrderList("101", MyOrderActivity.class);
			
			break;
		case 3:
			ViewUtils.bounceScale(target, 0.9f);
			openOrderList("102", MyOrderActivity.class);
			
			break;
		case 4:
			ViewUtils.bounceScale(target, 0.9f);
			openOrderList("103", MyOrderActivity.class);
			
			break;
		case 5:
			ViewUtils.bounceScale(target, 0.9f);
			openOrderList("200", MyOrderActivity.class);
			
			break;
		// These entries use a lighter bounce than the order entries and open their screens without
		// extras.
		case 6:
			ViewUtils.bounceScale(target, 0.97f);
			openActivity(DistributionRankingActivity.class);
			
			break;
		case 7:
			ViewUtils.bounceScale(target, 0.97f);
			openActivity(RevenueManagementActivity.class);
			
			break;
		case 8:
			ViewUtils.bounceScale(target, 0.97f);
			openActivity(ProductListBranchActivity.class);
			
			break;
		case 9:
			ViewUtils.bounceScale(target, 0.97f);
			openActivity(StaffManagementActivity.class);
			
			break;
		}
	}

	/**
	 * The parameter hides the field of the same name; the request has no paging, only token,
	 * common parameters and interface, which is put last and so cannot be replaced.
	 */
	public void loadData(ViewGroup managementLayout) {

		HashMap<String, Object> requestMaps = new HashMap<String, Object>();
		requestMaps.put("token", AppState.user.get("token"));
		requestMaps.putAll(ApiClient.buildCommonParams());
		requestMaps.put("interface", ApiUrls.getFendianInfoPath);
		String requestURL = SignUtil.sign(requestMaps);

		MapTask task = new MapTask("", FranchiseManagementActivity.this,
				managementLayout, requestURL);
		// The callback is handed the task that runs this single request.
		task.execute(new RequestCallback[] { new FranchiseManagementLoadCallback(FranchiseManagementActivity.this, task) });
	}

	/**
	 * Opens activityClass only when user holds a non-empty token; otherwise the login
	 * screen opens.
	 */
	public void openActivity(Class activityClass) {

		if (AppState.user != null
				&& !AppState.user.equals("")
				&& AppState.user.get("token") != null
				&& !AppState.user.get("token").equals("")) {

			startActivity(new Intent(FranchiseManagementActivity.this, activityClass));
			
		} else {
			// 如果没有登录，则跳转到登录界面
			startActivity(new Intent(FranchiseManagementActivity.this, LoginActivity.class));
		}
	}

	/**
	 * Same token check as openActivity, but on success it adds the status tab string and a from
	 * value of FM to the intent.
	 */
	public void openOrderList(String tabId, Class activityClass) {

		if (AppState.user != null
				&& !AppState.user.equals("")
				&& AppState.user.get("token") != null
				&& !AppState.user.get("token").equals("")) {

			Intent intent = new Intent(FranchiseManagementActivity.this, activityClass);
			intent.putExtra("status", tabId);
			intent.putExtra("from", "FM");
			startActivity(intent);
			
		} else {
			// 如果没有登录，则跳转到登录界面
			startActivity(new Intent(FranchiseManagementActivity.this, LoginActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.franchise_management_layout);
		StatusBarUtil.setStatusBarColor(FranchiseManagementActivity.this, AppState.colorWhite);
		initViews();
		// Store info is requested only here, so it is not refreshed when the screen is shown
		// again.
		loadData((ViewGroup) managementLayout);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
