/*
 * Shows the about screen with the app version and requests shop information for the current shop
 * id. onCreate sets the layout, binds the views in initViews and then calls loadQrCode, whose
 * signed MapTask sends the response to BarCodeCallback.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store238.R;

import app.shop.AppState;
import app.shop.Constants;
import app.navigation.ViewUtils;
import app.net.MapTask;
import api2.ApiClient;
import api2.ApiUrls;
import callback.RequestCallback;

import java.util.HashMap;

/**
 * 展示自己的二维码的页面
 *
 */
public class BarCodeActivity extends BaseActivity implements View.OnClickListener {
	private View aboutLayout ;      //  加载数据的主容器
	private RelativeLayout leftReturnBtn; // 返回按钮
	private TextView titleName;
	ImageView qrImage; // 二维码图片
	private TextView versionName; // 版本号
	TextView qrCodeText;  // 二维码描述
	TextView invitationCode;  // 邀请码
	TextView theExplain ; // 说明
	
	/**
	 * Read from the app_name string in initViews.
	 */
	String appName = ""; // app名称
	

	/**
	 * 初始化控件
	 */
	private void initViews() {
		aboutLayout = findViewById(R.id.about_qrcode_layout);
		leftReturnBtn = (RelativeLayout)findViewById( R.id.left_return_btn);
		titleName = (TextView)findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.the_about));
		// app名称
		appName = getResources().getString(R.string.app_name);
		
		qrImage = (ImageView)findViewById(R.id.iv_qr_image);
		versionName = (TextView)findViewById(R.id.version_name);
		qrCodeText = (TextView)findViewById(R.id.qr_code_textview);
		invitationCode = (TextView)findViewById(R.id.invitation_code);  // 邀请码
		theExplain = (TextView)findViewById(R.id.the_explain);  // 说明
		
		// 当前版本号
		versionName.setText("For Android V" + Constants.appVersion);

		leftReturnBtn.setOnClickListener(this);
	}

	/**
	 * 请求二维码信息
	 */
	public void loadQrCode() {
		// 请求参数集合
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// fduid is always sent; the token is added only when a user map exists and holds a
		// non-empty token, so requests without a login carry just fduid and the common parameters.
		params.put("fduid", Constants.userId);
		// 是否登录状态
		if(AppState.user != null && !AppState.user.equals("") &&
				(AppState.user.get("token") != null && !AppState.user.get("token").equals(""))) {
			params.put("token", AppState.user.get("token"));
		}
		// 添加公共请求参数
		params.putAll(ApiClient.buildCommonParams());
		// 接口名称
		params.put("interface", ApiUrls.getShopInfoPath);
		// 设置签名
		String signed =  SignUtil.sign(params);
		// aboutLayout is handed to the task, so it must already be found by initViews.
		MapTask mapTask = new MapTask("", this, (ViewGroup)aboutLayout, signed);
		mapTask.execute(new RequestCallback[]{new BarCodeCallback(this, mapTask)});
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn , 0.85F);
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_qrcode_layout);
		StatusBarUtil.setStatusBarColor(this , AppState.colorWhite);
		// initViews must run first, because loadQrCode passes aboutLayout to the task.
		initViews();
		// 请求二维码
		loadQrCode();
	}

	@Override
	protected void onStart() {
		super.onStart();
	} 
}
