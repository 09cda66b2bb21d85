/*
 * Hub screen for water, electricity and gas payments. The user picks a region in CitySelectPopup,
 * and the three service tiles then open RechargeWaterCostActivity with the province, the city name
 * and a type of "1", "2" or "3". The popup is given this activity's handler and its City object.
 * openCostPage refuses to navigate and shows a toast until province is non-empty. The right header
 * button opens the record list with from "1", or the login screen when there is no token.
 */
package com.belrerel.store.ui.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.dialog.cityselect.City;
import com.belrerel.store.ui.dialog.cityselect.CitySelectPopup;
import com.belrerel.store238.R;

import app.shop.AppState;
import app.navigation.ViewUtils;

/**
 * 水电燃气充值界面
 */
public class RechargeHydropowerActivity extends BaseActivity implements View.OnClickListener {
	
	// 定义控件
	private RelativeLayout backButton;// 返回
	private TextView rightButton;// 明细
	private TextView titleView;
	private RelativeLayout selectLayout;
	private RelativeLayout waterLayout;
	private RelativeLayout electricLayout;
	private RelativeLayout gasLayout;
	TextView selectView;
	
	/**
	 * Starts as a non-null City, so the city check in openCostPage passes unless this field is
	 * reassigned; province must become non-empty before any cost page opens.
	 */
	City city = new City();
	String province = "";// 省份
	String cityName = "";// 城市名
	
	private Handler handler;
	
	private CitySelectPopup cityDialog;
	
	// 获取控件
	@SuppressLint("HandlerLeak")
	private void initViews() {
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		rightButton = (TextView) findViewById(R.id.right_text_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getResources().getString(R.string.the_detailed));
		titleView.setText(getResources().getString(R.string.water_electricity));
		selectLayout = (RelativeLayout) findViewById(R.id.select_title_layout);
		selectView = (TextView) findViewById(R.id.select);
		waterLayout = (RelativeLayout) findViewById(R.id.the_water_cost_lay);
		electricLayout = (RelativeLayout) findViewById(R.id.the_electric_cost_lay);
		gasLayout = (RelativeLayout) findViewById(R.id.the_gas_cost_lay);
		selectView.setTextColor(0xffd4d4d4);
		// Created here, before any click can open the popup that receives it.
		handler = new HydropowerCityHandler(this);
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
		waterLayout.setOnClickListener(this);
		electricLayout.setOnClickListener(this);
		gasLayout.setOnClickListener(this);
	}
	
	/**
	 * Only province is checked, so cityName is passed on even when empty. A null class opens
	 * nothing and shows no toast.
	 */
	public void openCostPage(Class clazz, String typeStr) {
		if (city != null && province != null && !province.equals("")) {
			if (clazz != null) {
				Intent intent = new Intent(this, clazz);
				intent.putExtra("province", province);
				intent.putExtra("city", cityName);
				intent.putExtra("type", typeStr);
				startActivity(intent);
			}
		} else {
			// Duration 0 is Toast.LENGTH_SHORT; the message joins the two string resources and
			// ends with a full-width exclamation mark.
			Toast.makeText(this,
					new StringBuilder(String.valueOf(getResources().getString(R.string.please_select))).append(
							getResources().getString(R.string.local_area2)).append("！").toString(), 0).show();
		}
	}
	
	// 点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.85f);
			// Unlike the flow screen, back finishes at once, with no confirmation dialog.
			finish();
			break;
		case R.id.right_text_btn:
			ViewUtils.bounceScale(rightButton, 0.75f);
			if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null
					|| AppState.user.get("token").equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent intent = new Intent(RechargeHydropowerActivity.this, RechargeRecordListActivity.class);
				intent.putExtra("from", "1");
				startActivity(intent);
			}
			break;
		case R.id.the_water_cost_lay:
			ViewUtils.bounceScale(waterLayout, 0.85f);
			// All three tiles open the same activity; only the type extra tells them apart.
			openCostPage(RechargeWaterCostActivity.class, "1");
			break;
		case R.id.the_electric_cost_lay:
			ViewUtils.bounceScale(electricLayout, 0.85f);
			openCostPage(RechargeWaterCostActivity.class, "2");
			break;
		case R.id.the_gas_cost_lay:
			ViewUtils.bounceScale(gasLayout, 0.85f);
			openCostPage(RechargeWaterCostActivity.class, "3");
			break;
		case R.id.select_title_layout:
			// A new popup is built on every tap, each time with the same City object; gravity 81
			// is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placed through the window of the
			// address_detail_layout view.
			cityDialog = new CitySelectPopup(this, handler, city);
			cityDialog.showAtLocation((View) findViewById(R.id.address_detail_layout), 81, 0, 0);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_hydropower_recharge_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
