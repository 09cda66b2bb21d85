/*
 * Shows the user's revenue balance. onCreate sets the layout and status bar colour, finds the
 * views, then immediately requests the balance with the management layout as the task container.
 * RevenueCallback later writes the integer and decimal parts into priceText and priceDecimalText.
 * The back button finishes the activity after a short scale animation.
 */
package com.belrerel.store.ui.activity.distribution;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store238.R;

import java.util.HashMap;
import java.util.Map;

import api2.ApiClient;
import api2.ApiUrls;
import app.net.MapTask;
import app.shop.AppState;
import app.navigation.ViewUtils;

/**
 * 
 * 
 * @Description 收入管理
 * 
 */
public class RevenueManagementActivity extends BaseActivity implements
		View.OnClickListener {

	private View managementLayout;

	private RelativeLayout backButton;
	private TextView titleText;
	/**
	 * Package-visible so RevenueCallback can fill them; they keep their layout text until a
	 * successful response arrives.
	 */
	TextView priceText;
	TextView priceDecimalText;

	private void initViews() {

		managementLayout = findViewById(R.id.fmanagement_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.title_name);
		titleText.setText(this.getResources().getString(
				R.string.revenue_management));

		priceText = (TextView) findViewById(R.id.price);
		priceDecimalText = (TextView) findViewById(R.id.price_decimal_part);

		backButton.setOnClickListener(this);
	}

	/**
	 * 获取收益信息
	 */
	@SuppressWarnings("unchecked")
	public void loadRevenue(ViewGroup vg) {
		// The request carries the token, the common parameters and the balance interface name. The
		// interface name is put last, so it replaces any common entry of that name, and the signed
		// string is what MapTask receives.
		Map map = new HashMap();
		map.put("token", AppState.user.get("token"));
		map.putAll(ApiClient.buildCommonParams());
		map.put("interface", ApiUrls.fendianBalancePath);
		String signStr = SignUtil.sign(map);
		MapTask task = new MapTask("", this, vg, signStr);
		task.execute(new RevenueCallback(this, task));
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.revenue_management_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		initViews();
		loadRevenue((ViewGroup) managementLayout);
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
