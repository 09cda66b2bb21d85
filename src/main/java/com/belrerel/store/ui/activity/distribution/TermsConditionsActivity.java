/*
 * Drives the store franchise screen. On every start it requests the user's application status and
 * the terms page address, handing the responses to TermsStatusCallback and TermsUrlCallback with
 * this activity. showStatus and loadWebPage are the package-visible ways to show a status panel or
 * a terms page. The consent control and the right button both open ApplyJoinActivity through
 * openPage, which sends users without a token to LoginActivity. The WebView is cleared on pause,
 * and removed and destroyed on destroy.
 */
package com.belrerel.store.ui.activity.distribution;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;

import java.util.HashMap;
import java.util.Map;

import api2.ApiClient;
import api2.ApiUrls;
import app.net.MapTask;
import app.shop.AppState;
import app.shop.Constants;
import app.navigation.ViewUtils;

/**
 *
 *
 * @Description 门店加盟
 *
 */
public class TermsConditionsActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rootLayout;
	private RelativeLayout backButton;
	private TextView titleText;
	private TextView rightButton;

	private LinearLayout termsLayout;
	private LinearLayout statusLayout;

	private TextView consentClause;
	private WebView webView;

	private ImageView logo;
	private TextView statusText;
	private TextView contentText;

	private TextView loginNameText;
	private TextView lineNameText;

	private TextView passwordText;
	private TextView linePasswordText;

	String currentStatus = "0";

	private void initViews() {

		rootLayout = (RelativeLayout) findViewById(R.id.detail_layout);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleText = (TextView) findViewById(R.id.title_name);
		rightButton = (TextView) findViewById(R.id.right_text_btn);
		titleText.setText(this.getResources().getString(R.string.store_franchise));
		rightButton.setVisibility(View.GONE);

		termsLayout = (LinearLayout) findViewById(R.id.terms_and_conditions_lay);
		consentClause = (TextView) findViewById(R.id.consent_clause_lay);
		webView = (WebView) findViewById(R.id.webView);

		statusLayout = (LinearLayout) findViewById(R.id.application_status);
		logo = (ImageView) findViewById(R.id.logo);
		statusText = (TextView) findViewById(R.id.the_status);
		contentText = (TextView) findViewById(R.id.the_content);

		loginNameText = (TextView) findViewById(R.id.the_login_name);
		passwordText = (TextView) findViewById(R.id.the_password);
		lineNameText = (TextView) findViewById(R.id.line_name);
		linePasswordText = (TextView) findViewById(R.id.line_password);

		// Every panel, the consent control and the login lines start hidden; showStatus and
		// loadWebPage reveal them later.
		termsLayout.setVisibility(View.GONE);
		consentClause.setVisibility(View.GONE);
		statusLayout.setVisibility(View.GONE);

		loginNameText.setVisibility(View.GONE);
		passwordText.setVisibility(View.GONE);
		lineNameText.setVisibility(View.GONE);
		linePasswordText.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		consentClause.setOnClickListener(this);
		rightButton.setOnClickListener(this);

	}

	/**
	 * 显示相应的状态页面
	 */
	void showStatus(int state) {

		// Everything is hidden first, so each case only shows its own parts. State 1 shows the
		// terms panel, and states 2 to 4 show the status panel with their own title, image and
		// text. Any other value leaves everything hidden with the title unchanged.
		termsLayout.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		statusLayout.setVisibility(View.GONE);

		loginNameText.setVisibility(View.GONE);
		passwordText.setVisibility(View.GONE);
		lineNameText.setVisibility(View.GONE);
		linePasswordText.setVisibility(View.GONE);

		switch (state) {

		case 1:
			titleText.setText(this.getResources().getString(R.string.terms_and_conditions));
			termsLayout.setVisibility(View.VISIBLE);
			break;

		case 2:
			titleText.setText(this.getResources().getString(R.string.the_audit));
			statusLayout.setVisibility(View.VISIBLE);

			logo.setImageResource(R.drawable.gwc_xz2x);
			statusText.setText(this.getResources().getString(R.string.submit_successfully));
			contentText.setText("\t\t\t" +this.getResources().getString(R.string.application_content));
			break;

		case 3:
			titleText.setText(this.getResources().getString(R.string.audit_failure));
			statusLayout.setVisibility(View.VISIBLE);
			// Only state 3 shows the right button, relabelled apply-again, which onClick routes to
			// ApplyJoinActivity.
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(this.getResources().getString(R.string.apply_again));

			logo.setImageResource(R.drawable.shbtg_shbtg2x);
			statusText.setText(this.getResources().getString(R.string.audit_failure2));
			contentText.setText("\t\t\t" +this.getResources().getString(R.string.application_content2));
			break;

		case 4:
			titleText.setText(this.getResources().getString(R.string.successful_application));
			statusLayout.setVisibility(View.VISIBLE);

			loginNameText.setVisibility(View.VISIBLE);
			passwordText.setVisibility(View.VISIBLE);
			lineNameText.setVisibility(View.VISIBLE);
			linePasswordText.setVisibility(View.VISIBLE);

			logo.setImageResource(R.drawable.gwc_xz2x);
			statusText.setText(this.getResources().getString(R.string.successful_application2));
			contentText.setText("\t\t\t" +this.getResources().getString(R.string.application_content3));

			// The login name is the saved phone_account preference, or an empty string if none is
			// saved, then an underscore and Constants.userId. For phone_account abc and user id 7
			// it reads the label then abc_7. The password line shows fixed default text.
			String phoneAccountM = PrefsManager.getInstance().getPreferences()
					.getString("phone_account", "");
			loginNameText.setText(this.getResources().getString(
					R.string.login_name) + phoneAccountM + "_" + Constants.userId);

			passwordText.setText(this.getResources().getString(
					R.string.the_password) + "123456（" + this.getResources().getString(R.string.the_default) + "）");
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	void loadWebPage(String url) {

		// JavaScript is enabled, and zoom is supported without built-in controls. Once a URL
		// reaches this method, the consent control, hidden since initViews, becomes visible.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);

		// 加载页面内容
		webView.loadUrl(url);
		// 设置Web视图
		webView.setWebViewClient(new TermsWebViewClient(this));

		consentClause.setVisibility(View.VISIBLE);
	}

	/**
	 * 开通加盟状态查看
	 */
	@SuppressWarnings("unchecked")
	public void loadTerms(ViewGroup vg) {
		// Asks for the application status with the token and the common parameters;
		// TermsStatusCallback receives the task.
		Map map = new HashMap();
		map.put("token", AppState.user.get("token"));
		map.putAll(ApiClient.buildCommonParams());
		map.put("interface", ApiUrls.getCustomerAstatusPath);
		String signStr = SignUtil.sign(map);
		MapTask task = new MapTask("", this, vg, signStr);
		task.execute(new TermsStatusCallback(this, task));
	}

	/**
	 * 打开页面
	 */
	public void openPage(@SuppressWarnings("rawtypes") Class targetPage) {

		// Without a user map or a non-empty token, the login screen opens instead of targetPage;
		// both the consent control and the right button reach ApplyJoinActivity through here.
		if (AppState.user == null || AppState.user.equals("")
				|| AppState.user.get("token") == null
				|| AppState.user.get("token").equals("")) {
			this.startActivity(new Intent(this, LoginActivity.class));
		} else {
			Intent intent = new Intent(this, targetPage);
			this.startActivity(intent);
		}
	}

	/**
	 * 加载相应的条款与协议 web 页面
	 */
	@SuppressWarnings("unchecked")
	public void loadConsent(ViewGroup vg) {
		// Same request shape as loadTerms, but for the protocol interface; TermsUrlCallback
		// receives the task.
		Map map = new HashMap();
		map.put("token", AppState.user.get("token"));
		map.putAll(ApiClient.buildCommonParams());
		map.put("interface", ApiUrls.getProtocolPath);
		String signStr = SignUtil.sign(map);
		MapTask task = new MapTask("", this, vg, signStr);
		task.execute(new TermsUrlCallback(this, task));
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.terms_and_conditions_lay);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Make sure you remove the WebView from its parent view before doing
		// anything.
		if (webView != null) {

			rootLayout.removeView(webView);
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isPressend;

		// Back steps through WebView history when there is any, and volume keys keep default
		// handling. Any other key, including back with no history, finishes the activity before
		// the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 重写返回键逻辑,点击时,判断是否可返回
			webView.goBack();
			isPressend = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			isPressend = super.onKeyDown(keyCode, event);
		} else {
			// 此处结束掉窗口
			finish();
			isPressend = super.onKeyDown(keyCode, event);
		}

		return isPressend;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// History is cleared on every pause, so after returning canGoBack is false and back leaves
		// the activity. Form data and the cache, including disk files since true is passed, are
		// cleared too.
		if (webView != null) {
			webView.clearHistory(); // 清除历史记录
			webView.clearFormData(); // 清除表单数据
			webView.clearCache(true); //清除缓冲
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both requests run on every start, not only in onCreate, so coming back from
		// ApplyJoinActivity or LoginActivity reloads the status and the terms page.
		loadTerms(rootLayout); 	//开通加盟-状态查看
		loadConsent(rootLayout);    // 请求网址并加载
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.75F);

			// The back button mirrors onKeyDown: it steps back in the WebView first and finishes
			// only when there is no history.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;

		case R.id.consent_clause_lay:
			ViewUtils.bounceScale(consentClause, 0.98F);
			openPage(ApplyJoinActivity.class); //申请加盟
			break;

		case R.id.right_text_btn:
			ViewUtils.bounceScale(rightButton, 0.9f);
			openPage(ApplyJoinActivity.class); //申请加盟
			break;
		}
	}
}
