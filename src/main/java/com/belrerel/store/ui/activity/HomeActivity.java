/*
 * Main home screen that marks the app as outside shop mode in shared preferences, shows a cached
 * splash ad if one is valid, applies cached autoplay and sound settings, and then starts several
 * signed network requests whose results go to separate callback classes. Each request follows the
 * same pattern: build a parameter map from ApiClient's common params plus an interface path, sign
 * it with SignUtil, and hand the signature to a task along with a callback that also receives the
 * task. onResume handles link launches, switches to a tab requested through the
 * enter_home_page_mid preference, and registers the push alias and tags when the user's values
 * have changed. Pressing back twice within two seconds exits the process.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.sdk.jpush.JPushUtil;
import com.belrerel.store.sdk.jpush.PushRegistrar;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.ui.view.ColumnViewHomeTablayout;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api2.ApiUrls;
import api2.ApiClient;
import app.ui.dialog.BarrageAdDialog.BarrageAdDialogBuilder;
import app.shop.AppState;
import app.navigation.NavigationHelper;
import image.ImageLoader;
import app.data.DataMap;
import system.AppExitUtil;
import app.net.MapTask;
import app.net.GetTask;
import app.net.ListDataResponse;

/**
 * The lint warning is suppressed for the Handler fields; onDestroy drops pending messages on both
 * handlers.
 */
@SuppressLint("HandlerLeak")
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
	private MessageReceiver messageReceiver;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * is always more than 2000 ms later and only shows the toast.
	 */
	private long lastBackPressTime = 0;

	ColumnViewHomeTablayout tabLayout;
	RelativeLayout adLayout;
	TextView skipAdButton;

	/**
	 * Tab entries read in onResume through the keys mid, index, imageview and textView; the code
	 * here only reads this list.
	 */
	public List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
	ArrayList<DataMap<String, Object>> resultList = null;

	private ImageView adImage;
	boolean destroyed = false;
	/**
	 * Seconds for the skip-ad countdown; onCreate shows skipCountdown - 1, so the button text
	 * starts at 5.
	 */
	long skipCountdown = 6;
	boolean adShown = false;
	boolean orderDialogShowing = false;
	private String enterMid = "";

	/**
	 * The handler and both tag/alias callbacks are built with this activity; uiHandler is the one
	 * passed to PushRegistrar when onResume registers the alias or tags.
	 */
	final Handler uiHandler = new HomeJPushHandler(this);
	final TagAliasCallback aliasCallback = new HomeJPushAliasCallback(this);
	final TagAliasCallback tagCallback = new HomeJPushTagCallback(this);

	android.support.v4.app.FragmentManager fragmentManager;

	/**
	 * Must run after setContentView, because every lookup here is inside R.layout.home; the ad
	 * layout starts hidden, and only onCreate shows it when a cached ad is valid.
	 */
	private void initViews() {
		fragmentManager = this.getSupportFragmentManager();
		tabLayout = (ColumnViewHomeTablayout) this.findViewById(R.id.tablayout);
		adLayout = (RelativeLayout) this.findViewById(R.id.myImage);
		adImage = (ImageView) this.findViewById(R.id.ads_image);
		skipAdButton = (TextView) findViewById(R.id.btn_skip_ad);

		// 默认隐藏广告页
		adLayout.setVisibility(View.GONE);

		// 跳过广告点击事件
		skipAdButton.setOnClickListener(new HomeSkipAdClickListener(this));
	}

	/**
	 * Sets orderDialogShowing before showing the dialog, and nothing here clears it; the positive
	 * button gets a dismiss listener, while the negative button's listener carries context, type
	 * and url.
	 */
	public void showOrderDialog(Context context, String str, final int type, final String url) {
		orderDialogShowing = true;
		BarrageAdDialogBuilder bld = new BarrageAdDialogBuilder(this);
		bld.setMessage(str);
		bld.setPositiveButton(getResources().getString(R.string.order_dialog_btn), new HomeDialogDismissListener(this));
		bld.setNegativeButton(getResources().getString(R.string.order_dialog_btn2), new HomeDialogConfirmListener(this, context, type, url));
		bld.create().show();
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
		this.lastBackPressTime = 0;
		this.resultList = null;
		this.initViews();

		// 存入非店铺数据
		PrefsManager.getInstance().getEditor().putBoolean("HomeShopActivity", false).commit();
		PrefsManager.getInstance().getEditor().putString("HomeShop_suid", "").commit();

		// 读取广告信息并显示
		String guangGaoJson = PrefsManager.getInstance().getPreferences().getString("guang_gao", "");
		if (guangGaoJson != null && !guangGaoJson.equals("") && guangGaoJson.length() != 0) {
			HashMap<String, Object> map = SignUtil.fromJson(guangGaoJson, new HomeMapTypeToken(this));
			DataMap<String, Object> resultMap = null;
			if(map != null && !map.equals("") && (map.get("result") != null && !map.get("result").equals(""))) {
				resultMap = (DataMap<String, Object>)map.get("result");
			}
			// The ad is shown only if code equals 1000 and result has a non-empty src. code goes
			// through Double first, so "1000" and "1000.0" both pass, while a non-numeric code
			// throws NumberFormatException.
			if (map != null && !map.equals("") && (map.get("code") != null && !map.get("code").equals(""))
					&& Double.valueOf(map.get("code").toString()).intValue() == 1000
					&& resultMap != null && resultMap.size() != 0
					&& (resultMap.get("src") != null && !((String)resultMap.get("src")).equals("") && ((String)resultMap.get("src")).length() != 0 )) {
				adShown = true;
				adLayout.setVisibility(View.VISIBLE);
				ImageLoader.load((String)resultMap.get("src"),adImage, ImageView.ScaleType.CENTER_CROP);
				// With skipCountdown at 6, this formats 5 into the the_skip_ad string.
				skipAdButton.setText(String.format(getResources().getString(R.string.the_skip_ad), skipCountdown - 1));
			}
		}

		// 首页播放与声音设置方案
		String shopInputJson = PrefsManager.getInstance().getPreferences().getString("ShopInput", "");
		if (shopInputJson != null && !shopInputJson.equals("") && shopInputJson.length() != 0) {
			HashMap<String, Object> map = SignUtil.fromJson(shopInputJson, new HomeMapListTypeToken(this));
			DataMap<String, Object> resultMap = null;
			if(map != null && !map.equals("") && (map.get("result") != null && !map.get("result").equals(""))) {
				resultMap = (DataMap<String, Object>)map.get("result");
			}
			if (map != null && !map.equals("") && (map.get("code") != null && !map.get("code").equals(""))
					&& Double.valueOf(map.get("code").toString()).intValue() == 1000
					&& resultMap != null && resultMap.size() != 0) {
				if(resultMap.get("autoplay") != null && !((String) resultMap.get("autoplay")).equals("") && ((String) resultMap.get("autoplay")).length() != 0) {
					// 2 turns the flag on and any other number turns it off. For example, "2.0"
					// parses to 2.0f and casts to 2, giving true, while "1" gives false. A missing
					// or empty value leaves the stored flag as it was.
					if ((int) Float.parseFloat((String) resultMap.get("autoplay")) == 2) {
						PrefsManager.getInstance().getEditor().putBoolean("autoplay", true).commit();
					} else {
						PrefsManager.getInstance().getEditor().putBoolean("autoplay", false).commit();
					}
				}
				if((resultMap.get("sound") !=  null && !((String) resultMap.get("sound")).equals("") && ((String) resultMap.get("sound")).length() != 0)) {
					if ((int) Float.parseFloat((String) resultMap.get("sound")) == 2) {
						PrefsManager.getInstance().getEditor().putBoolean("sound", true).commit();
					} else {
						PrefsManager.getInstance().getEditor().putBoolean("sound", false).commit();
					}
				}
			}
		}

		// Passes the please_later string as the task's first argument and true as its last.
		this.loadHomeData(this.getResources().getString(R.string.please_later),
				(ViewGroup) this.findViewById(R.id.home_layout), true);

		// 注册监听器
		this.registerMessageReceiver();

		// The push SDK is initialised after the receiver is registered; the startup config and tab
		// requests then start one after another, each delivering its result to its own callback.
		JPushInterface.init(this.getApplicationContext());

		this.loadStartupConfig();

		// 加载主页面标签
		this.loadHomeTabs();
	}

	public void loadHomeData(String url, ViewGroup loadingLayout, boolean showLoading) {
		// 拼装公共参数
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.putAll(ApiClient.buildCommonParams());
		// interface is put after the common params, so it replaces any interface value they hold.
		parms.put("interface", ApiUrls.shopIndexPath);

		// 执行请求任务
		final String signature = SignUtil.sign(parms);
		// The callback receives the task itself as well as this activity.
		ListDataResponse myTask = new ListDataResponse(url, this, loadingLayout, signature, showLoading);
		myTask.execute(new HomeDataCallback(this, myTask));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(messageReceiver);
		destroyed = true;
		// A null token matches every pending message and runnable, so nothing queued on either
		// handler runs after destroy.
		uiHandler.removeCallbacksAndMessages(null);
		delayHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a second press 1500 ms after the first exits the app; a press 2500 ms later
			// only shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.again_according_the_exit)
								+ getResources().getString(R.string.app_name),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// 退出应用程序
				AppExitUtil.exitApp(this);
				System.exit(0);
			}

			// Returning true consumes the back key, so the default handling never finishes the
			// activity on the first press.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// AppState.foreground is set false here and true again in onResume, and playback is paused
		// whenever the screen leaves the foreground.
		AppState.foreground = false;
		KSYunMediaPlayer.pausePlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.foreground = true;
		String from = "";
		if(this.getIntent().getStringExtra("from") != null && !this.getIntent().getStringExtra("from").equals("")) {
			from = this.getIntent().getStringExtra("from");
		}
		// 从链接跳转进入应用
		if(PrefsManager.getInstance().getPreferences().getBoolean("urltoapp", false) && from != null && from.equals("urlToApp")) {
			String type = "";
			String link = "";
			if (this.getIntent().getStringExtra("type") != null && !this.getIntent().getStringExtra("type").equals("")) {
				type = this.getIntent().getStringExtra("type");
			}
			if (this.getIntent().getStringExtra("link") != null && !this.getIntent().getStringExtra("link").equals("")) {
				link = this.getIntent().getStringExtra("link");
			}
			if(type != null && !type.equals("") && link != null) {
				PrefsManager.getInstance().getEditor().putBoolean("urltoapp", false).commit();
				// type is parsed as a float and truncated, so "3" and "3.0" both give 3; a
				// non-numeric type throws NumberFormatException.
				NavigationHelper.openByType(this, (int) Float.parseFloat(type), link);
			}
		}

		// 切换到指定栏目
		this.enterMid = PrefsManager.getInstance().getPreferences().getString("enter_home_page_mid", "");
		if(enterMid != null && !enterMid.equals("") && items != null && !items.equals("") && items.size() != 0) {
			for (int i = 0; i < items.size(); i++) {
				if(items.get(i).get("mid") != null && !items.get(i).get("mid").equals("")) {
					String mid = items.get(i).get("mid").toString();
					if(mid.equals(enterMid)) {
						if(tabLayout != null) {
							// Uses the entry's stored index value, cast to Integer, as the tab
							// position rather than the loop counter.
							tabLayout.onTabSelected((Integer) items.get(i).get("index"), mid, (ImageView) items.get(i).get("imageview"), (TextView) items.get(i).get("textView"));
						}
						break;
					}
				}
			}
		}
		// Always cleared, even when no tab matched or items was empty, so a requested mid is used
		// at most once.
		PrefsManager.getInstance().getEditor().putString("enter_home_page_mid", "").commit();

		// 进入主页面再进行设置
		if (AppState.user != null && !AppState.user.equals("")) {
			String jpush_token = PrefsManager.getInstance().getPreferences().getString("JPush_token", "");
			// Registration happens only when the user's token or tag is non-empty and differs from
			// the value saved under JPush_token or JPush_tag, so later resumes with unchanged
			// values do nothing.
			if (AppState.user.get("token") != null && !AppState.user.get("token").equals("")
					&& !AppState.user.get("token").equals(jpush_token)) {
				PushRegistrar.registerAlias(AppState.user.get("token"), uiHandler);
			}
			String jpush_tag = PrefsManager.getInstance().getPreferences().getString("JPush_tag", "");
			if (AppState.user.get("tag") != null && !AppState.user.get("tag").equals("")
					&& !AppState.user.get("tag").equals(jpush_tag)) {
				PushRegistrar.registerTags(AppState.user.get("tag"), uiHandler);
			}
		}
	}

	Handler delayHandler = new HomeSplashCountdownHandler(this);

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void loadHomeTabs() {
		// 拼装接口参数
		HashMap<String, String> parms = new HashMap<String, String>();
		// mid is put before the common params, so a mid among them would replace 64; interface is
		// put last and always wins.
		parms.put("mid", "64");
		parms.putAll(ApiClient.buildCommonParams());
		parms.put("interface", ApiUrls.getFunctionPath);

		// 执行请求任务
		final String signature = SignUtil.sign(parms);
		// Unlike loadHomeData, this passes an empty first argument and no loading layout.
		GetTask myTask = new GetTask("", this,
				null, signature);
		myTask.execute(new HomeShortMessageCallback(this, myTask));
	}

	public void loadTypeData() {
		// 拼装接口参数
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("type", "4");
		parms.putAll(ApiClient.buildCommonParams());
		parms.put("interface", ApiUrls.getIndexAdvertPath);

		// 执行请求任务
		final String signature = SignUtil.sign(parms);
		MapTask myTask = new MapTask("", this, null, signature);
		myTask.execute(new HomeAdCallback(this, myTask));
	}

	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Registered at runtime with the highest system priority, so for ordered broadcasts of
		// this action it is offered the message ahead of lower-priority receivers.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		this.registerReceiver(messageReceiver, filter);
	}

	public void loadStartupConfig() {
		// 拼装接口参数
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("type", "1");
		parms.putAll(ApiClient.buildCommonParams());
		parms.put("interface",
				ApiUrls.getKeyInfoPath);

		// 执行请求任务
		final String signature = SignUtil.sign(parms);
		MapTask myTask = new MapTask("", this,
				null, signature);
		myTask.execute(new HomeWeixinConfigCallback(this, myTask));
	}

	/**
	 * Inner class, so it can reach the activity; it ignores any other action, reads the message
	 * and extras strings, and appends extras only when JPushUtil reports them non-empty.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
				String messge = intent.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!JPushUtil.isEmptyExtras(extras))
					showMsg.append("extras : " + extras + "\n");
			}
		}
	}

}
