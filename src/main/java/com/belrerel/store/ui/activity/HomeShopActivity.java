/*
 * Shop version of the home screen: it uses the same home layout but loads the data of one shop,
 * identified by a static suid that start() sets before launching. While it is in front, it writes
 * HomeShopActivity=true and HomeShop_suid to shared preferences and clears them on pause. It
 * records itself as ShopNavigation.currentShopActivity in onCreate and onStart.
 */
package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.ui.view.ColumnViewHomeTablayout;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api2.ApiUrls;
import api2.ApiClient;
import global.ShopNavigation;
import app.data.DataMap;
import app.net.ListDataResponse;

public class HomeShopActivity extends BaseFragmentActivity implements View.OnClickListener {
	ColumnViewHomeTablayout tabLayout;
	public List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	ArrayList<DataMap<String, Object>> resultList = null;

	/**
	 * Shared by all instances: a second start() call overwrites it, and onCreate and onResume read
	 * whatever value is current.
	 */
	public static String suid = "";
	public static void start(Context context, String suid) {
		HomeShopActivity.suid = suid;
		context.startActivity(new Intent(context, HomeShopActivity.class));
	}

	android.support.v4.app.FragmentManager fragmentManager;

	private void initViews() {
		fragmentManager = this.getSupportFragmentManager();
		tabLayout = (ColumnViewHomeTablayout) this.findViewById(R.id.tablayout);
	}

	/**
	 * suid is put before the common params and interface after them; onCreate passes false as the
	 * last argument.
	 */
	public void loadShopData(String suid, String url, ViewGroup loadingLayout, boolean disableCache) {
		// 拼装公共参数
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("suid", suid);
		parms.putAll(ApiClient.buildCommonParams());
		parms.put("interface", ApiUrls.mallShopPath);

		// 执行请求任务
		final String signature = SignUtil.sign(parms);
		ListDataResponse myTask = new ListDataResponse(url, this, loadingLayout, signature, disableCache);
		myTask.execute(new HomeShopListCallback(this, myTask));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Set again in onStart, so the most recently started instance is the one recorded.
		ShopNavigation.currentShopActivity = this;
		this.resultList = null;
		this.initViews();

		// 存入店铺数据
		PrefsManager.getInstance().getEditor().putBoolean("HomeShopActivity", true).commit();
		PrefsManager.getInstance().getEditor().putString("HomeShop_suid", suid).commit();

		this.loadShopData(suid, this.getResources().getString(R.string.please_later),
				(ViewGroup) this.findViewById(R.id.home_layout), false);
	}

	@Override
	protected void onDestroy() {
		// Clears the reference only if it still points here, so destroying an older instance does
		// not erase a newer one.
		if (ShopNavigation.currentShopActivity == this) {
			ShopNavigation.currentShopActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 不存入店铺数据
		PrefsManager.getInstance().getEditor().putBoolean("HomeShopActivity", false).commit();
		PrefsManager.getInstance().getEditor().putString("HomeShop_suid", "").commit();
		KSYunMediaPlayer.pausePlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 存入店铺数据
		PrefsManager.getInstance().getEditor().putBoolean("HomeShopActivity", true).commit();
		PrefsManager.getInstance().getEditor().putString("HomeShop_suid", suid).commit();

		// 切换到指定栏目
		String enterMid = PrefsManager.getInstance().getPreferences().getString("enter_home_page_mid", "");
		if(enterMid != null && !enterMid.equals("") && items != null && !items.equals("") && items.size() != 0) {
			for (int i = 0; i < items.size(); i++) {
				if(items.get(i).get("mid") != null && !items.get(i).get("mid").equals("")) {
					String mid = items.get(i).get("mid").toString();
					if(mid.equals(enterMid)) {
						if(tabLayout != null) {
							// Passes the loop position i as the tab index, unlike HomeActivity,
							// which uses the entry's stored index.
							tabLayout.onTabSelected(i, mid, (ImageView) items.get(i).get("imageview"), (TextView) items.get(i).get("textView"));
						}
						break;
					}
				}
			}
		}
		// Cleared even when nothing matched, so the requested mid is used at most once.
		PrefsManager.getInstance().getEditor().putString("enter_home_page_mid", "").commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		ShopNavigation.currentShopActivity = this;
	}
}
