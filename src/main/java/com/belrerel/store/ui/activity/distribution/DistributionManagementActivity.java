/*
 * Shows the distribution screen: a list whose first rows are a QR-code header and a tab header,
 * with a loading footer, filled a page at a time from the server. Tab clicks from either tab bar,
 * and every onStart, go through selectTab. selectTab marks the chosen tab's underline in both
 * bars, records currentTab and calls reloadData. reloadData clears the shared
 * AppState.distributionList and both adapter fields, then requests offset 0. loadData builds a
 * signed request and runs it on a DistributionListTask with a DistributionManagementLoadCallback.
 * The scroll and pull-to-refresh listeners are each given this activity.
 */
package com.belrerel.store.ui.activity.distribution;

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
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;
import app.net.DistributionListTask;
import callback.RequestCallback;
import shopkeeper.adapter.DistributionProductAdapter;
import shopkeeper.adapter.DistributionProfitAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分销管理
 */
public class DistributionManagementActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Footer row of the list; its noGoods text is hidden again on every reload.
	 */
	private View loadingFooter;
	LinearLayout loadingLayout;
	TextView noGoodsText;
	private View qrHeader;
	private View actionHeader;
	/**
	 * Container handed to the task as its target view for the first page of each tab.
	 */
	View orderListView;
	RelativeLayout noDataLayout;
	private RelativeLayout backButton;
	private TextView titleText;
	private TextView rightTextButton;
	RelativeLayout hiddenLayout;
	/**
	 * Tab bar in the activity layout; the fields ending in 2 are the same two tabs inside the list
	 * header, and both sets are kept in step.
	 */
	private RelativeLayout productsTab, proceedsTab;
	private TextView productsLine, proceedsLine;
	private RelativeLayout productsTab2, proceedsTab2;
	private TextView productsLine2, proceedsLine2;
	NewPullToRefreshView refreshView;
	ListView listView;
	/**
	 * reloadData puts these back to false and true before the first page of a tab is requested.
	 */
	boolean isLoading = false;
	boolean isFirstLoad = true;
	/**
	 * 1 selects the goods list and 2 the profits list; starting at 1 makes the first onStart show
	 * goods.
	 */
	int currentTab = 1;
	/**
	 * Both adapter-typed fields are set to null on every reload.
	 */
	DistributionProductAdapter currentTask;
	DistributionProfitAdapter currentAdapter;
	private ImageView qrCodeImage;

	private void initViews() {

		// Inflated with no parent, since it only becomes a row once added as the list footer.
		loadingFooter = getLayoutInflater().inflate(R.layout.loading_lay, null);
		loadingLayout = (LinearLayout) loadingFooter.findViewById(R.id.loading_lay);		
		noGoodsText = (TextView) loadingFooter.findViewById(R.id.noGoods);
		
		qrHeader = View.inflate(this, R.layout.shop_assistant_list_layout_header, null);
		qrCodeImage = (ImageView) qrHeader.findViewById(R.id.myqr_code);
		
		actionHeader = View.inflate(this, R.layout.shop_assistant_list_layout_header_action, null);
		productsTab2 = (RelativeLayout) actionHeader.findViewById(R.id.the_distribution_products_lay2);
		proceedsTab2 = (RelativeLayout) actionHeader.findViewById(R.id.the_proceeds_lay2);		
		productsLine2 = (TextView) actionHeader.findViewById(R.id.the_distribution_products_line2);
		proceedsLine2 = (TextView) actionHeader.findViewById(R.id.the_proceeds_line2);
		
		orderListView = findViewById(R.id.myorder_list);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.title_name);
		rightTextButton = (TextView) findViewById(R.id.right_text_btn);
		rightTextButton.setVisibility(View.VISIBLE);
		rightTextButton.setText(getResources().getString(R.string.distribution_records));
		titleText.setText(getResources().getString(R.string.management_distribution));
		hiddenLayout = (RelativeLayout) findViewById(R.id.hidden_layout);
		productsTab = (RelativeLayout) findViewById(R.id.the_distribution_products_lay);
		proceedsTab = (RelativeLayout) findViewById(R.id.the_proceeds_lay);		
		productsLine = (TextView) findViewById(R.id.the_distribution_products_line);
		proceedsLine = (TextView) findViewById(R.id.the_proceeds_line);		
		refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
		listView = (ListView) findViewById(R.id.list_view);
		
		refreshView.setBackgroundColor(AppState.colorYellow);
		
		productsLine.setBackgroundColor(AppState.colorRed);
		proceedsLine.setBackgroundColor(AppState.colorRed);
		
		productsLine2.setBackgroundColor(AppState.colorRed);
		proceedsLine2.setBackgroundColor(AppState.colorRed);

		// The QR image is filled only when user holds a non-empty twocode. Otherwise the
		// header shows the image as inflated.
		if (AppState.user != null
				&& !AppState.user.equals("")
				&& AppState.user.get("twocode") != null
				&& !AppState.user.get("twocode").equals("")) {

			String twoCode = AppState.user.get("twocode");

			ViewUtils.showQrCode(this, qrCodeImage, twoCode);
		}

		// Headers and footer are added before any adapter is set; list positions count the QR
		// header as row 0 and the tab header as row 1.
		listView.addHeaderView(qrHeader);
		listView.addHeaderView(actionHeader);
		listView.addFooterView(loadingFooter);
		
		listView.setOnScrollListener(new DistributionScrollListener(this));
		refreshView.setOnHeaderRefreshListener(new DistributionManagementRefreshListener(this));
		
		backButton.setOnClickListener(this);
		rightTextButton.setOnClickListener(this);
		productsTab.setOnClickListener(this);
		proceedsTab.setOnClickListener(this);
		productsTab2.setOnClickListener(this);
		proceedsTab2.setOnClickListener(this);
	}

	/**
	 * Hides all four underlines first, then shows the pair for tabID; any tabID other than 1 or 2
	 * leaves all four hidden and loads nothing.
	 */
	private void selectTab(int tabID) {
		
		productsLine.setVisibility(View.INVISIBLE);
		proceedsLine.setVisibility(View.INVISIBLE);
		productsLine2.setVisibility(View.INVISIBLE);
		proceedsLine2.setVisibility(View.INVISIBLE);
		
		switch (tabID) {

		case 1:
			productsLine.setVisibility(View.VISIBLE);
			productsLine2.setVisibility(View.VISIBLE);
			currentTab = 1;
			// Selecting the tab that is already shown still reloads it from offset 0.
			reloadData(currentTab);
			
			break;
		case 2:
			proceedsLine.setVisibility(View.VISIBLE);
			proceedsLine2.setVisibility(View.VISIBLE);
			currentTab = 2;
			reloadData(currentTab);
			
			break;		
		}
	}

	/**
	 * Resets paging state and the shared list, then requests the first page of actionID.
	 */
	private void reloadData(int actionID) {

		noGoodsText.setVisibility(View.GONE);
		// Scrolls back to row 0, the QR header, so the new tab's data starts at the top.
		listView.setSelection(0);		
		isLoading = false;
		isFirstLoad = true;
		AppState.distributionList = new ArrayList<>(); // the list that the adapter is built over, rows or none
		currentAdapter = null;
		currentTask = null;
		
		// Offset 0 and loadStatus false mark this as the first page of the tab.
		loadData(actionID, 0, (ViewGroup) orderListView, false);
	} 

	/**
	 * Requests one page of 20 rows starting at offset dataID; a reload passes 0. This needs
	 * AppState.user to be non-null. An actionID of 2 asks for profits, and any other value
	 * asks for the goods list.
	 */
	public void loadData(int actionID, int dataID, ViewGroup targetView,
			boolean loadStatus) {
		
		HashMap<String, Object> requestMaps = new HashMap<String, Object>();
		requestMaps.put("token", AppState.user.get("token"));
		requestMaps.put("num", 20);
		requestMaps.put("count", dataID);
		// Common parameters go in after token, num and count, so any key they share replaces
		// those; interface is put afterwards and always wins.
		requestMaps.putAll(ApiClient.buildCommonParams());
		if (actionID == 2) {
			requestMaps.put("interface", ApiUrls.fenxiaoProfitPath);
		} else {
			requestMaps.put("interface", ApiUrls.fenxiaoGoodListPath);
		}		
		// The whole map, interface included, goes to SignUtil.sign, and its result is the URL the
		// task requests.
		String requestURL = SignUtil.sign(requestMaps);

		DistributionListTask task = new DistributionListTask("", this,
				targetView, requestURL, loadStatus);
		// Each page gets its own task and callback, and the callback is handed this request's
		// task, offset and actionID.
		task.execute(new RequestCallback[] { new DistributionManagementLoadCallback(this, task, dataID, actionID) });
	}

	/**
	 * Both tab bars lead to the same selectTab calls; only the bounce scale differs between back,
	 * records and tab buttons.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.85f);
			this.finish();
			
			break;
		case R.id.right_text_btn:
			ViewUtils.bounceScale(rightTextButton, 0.8f);
			
			// The records screen opens only when user holds a non-empty token; otherwise the login
			// screen opens.
			if (AppState.user != null
					&& !AppState.user.equals("")
					&& AppState.user.get("token") != null
					&& !AppState.user.get("token").equals("")) {

				startActivity(new Intent(this, DistributionRecordsActivity.class));
				
			} else {
				// 如果没有登录，则跳转到登录界面
				startActivity(new Intent(this, LoginActivity.class));
			}
			
			break;
		case R.id.the_distribution_products_lay:
			ViewUtils.bounceScale(productsTab, 0.95f);
			selectTab(1);
			
			break;
		case R.id.the_proceeds_lay:
			ViewUtils.bounceScale(proceedsTab, 0.95f);
			selectTab(2);
			
			break;
		case R.id.the_distribution_products_lay2:
			ViewUtils.bounceScale(productsTab2, 0.95f);
			selectTab(1);
			
			break;
		case R.id.the_proceeds_lay2:
			ViewUtils.bounceScale(proceedsTab2, 0.95f);
			selectTab(2);
			
			break;
		}
	}

	/**
	 * Builds the views only; the first request comes from onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_assistant_list_layout);
		StatusBarUtil.setStatusBarColor(DistributionManagementActivity.this, AppState.colorWhite);
		initViews();
	}

	/**
	 * Re-selects currentTab each time the screen becomes visible, so returning from records or
	 * login reloads that tab from offset 0; after switching to profits, currentTab is 2 and
	 * profits reload.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		if (currentTab == 2) {
			
			selectTab(2);
			
		} else {
			
			selectTab(1);
		}
	}
}
