/*
 * Lets the user switch between their own QR code section and the text of a scanned code, and share
 * either one. Scanning starts CaptureActivity for a result; onActivityResult stores the text,
 * swaps the visible sections and sets showingMyQr to false, and the my-QR button swaps them back.
 * The share button picks title and text from customTitle, customText and showingMyQr. loadQrCode
 * requests shop information whose response goes to BarCodeTestCallback.
 */
package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.sdk.qrcode.activity.CaptureActivity;
import com.belrerel.store.ui.view.VScrollView;
import com.belrerel.store238.R;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;

import app.shop.AppState;
import app.shop.Constants;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.share.ShareHelper;
import api2.ApiClient;
import api2.ApiUrls;
import callback.RequestCallback;

import java.util.HashMap;

/**
 * 条码展示和扫描的Activity, 扫描控制块可以点击事件触发
 *
 */
public class BarCodeTestActivity extends BaseActivity implements View.OnClickListener {
	private View aboutLayout ;      //  加载数据的主容器
	private RelativeLayout leftReturnBtn; // 返回按钮
	private TextView titleName;
	private Button shareButton;
	private Button scanButton;
	private Button myQrButton;
	private VScrollView scanResultsView;
	private TextView scanResultText;
	private LinearLayout myQrCodeLayout;
	ImageView qrImage; // 二维码图片
	TextView qrCodeText;  // 二维码描述
	TextView invitationCode;  // 邀请码
	TextView theExplain ; // 说明
	
	String appName = ""; // app名称
	/**
	 * When empty, sharing uses appName as the title.
	 */
	String customTitle = ""; // 自定制分享信息标题
	/**
	 * When empty, sharing the own code falls back to an invite string.
	 */
	String customText = "";  // 自定制分享信息内容
	/**
	 * Text from the last successful scan; shared when showingMyQr is false.
	 */
	private String scanResult = "";  // 扫描结果
	/**
	 * True while the own-code section is visible and false while a scan result is; it decides
	 * which text onClick shares.
	 */
	private boolean showingMyQr = true;
	 // 分享内容
    private String shareText = "";
    private String shareTitle = "";
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		aboutLayout = findViewById(R.id.about_qrcode_layout);
		
		leftReturnBtn = (RelativeLayout)findViewById(R.id.left_return_btn);
		titleName = (TextView)findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.my_qrcode2));
		// app名称
		appName = getResources().getString(R.string.app_name);
		
		shareButton = (Button)findViewById(R.id.qr_code_share);
		scanButton = (Button)findViewById(R.id.btn_scan_barcode);
		myQrButton = (Button)findViewById(R.id.btn_scan_my_qrcode);
		scanResultsView = (VScrollView)findViewById(R.id.scan_results_view);
		scanResultText = (TextView)findViewById(R.id.tv_scan_result);
		myQrCodeLayout = (LinearLayout)findViewById(R.id.my_qr_code);
		
		qrImage = (ImageView)findViewById(R.id.iv_qr_image);
		qrCodeText = (TextView)findViewById(R.id.qr_code_textview);
		invitationCode = (TextView)findViewById(R.id.invitation_code);  // 邀请码
		theExplain = (TextView)findViewById(R.id.the_explain);  // 说明
		
		// Starts in own-code mode: only the own-code section and the scan button are visible,
		// matching showingMyQr's initial true.
		scanResultsView.setVisibility(View.GONE);
		myQrButton.setVisibility(View.GONE);
		myQrCodeLayout.setVisibility(View.VISIBLE);
		scanButton.setVisibility(View.VISIBLE);
		
		leftReturnBtn.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		myQrButton.setOnClickListener(this);
	}

	/**
	 * 请求二维码信息
	 */
	public void loadQrCode() {
		// 请求参数集合
		final HashMap<String, Object> params = new HashMap<String, Object>();
		// fduid is always sent; the token is added only when a user map exists and holds a
		// non-empty token.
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
		MapTask mapTask = new MapTask("", this, (ViewGroup)aboutLayout, signed);
		mapTask.execute(new RequestCallback[]{new BarCodeTestCallback(this, mapTask)});
	}

 
	@Override
	protected void onActivityResult(
			int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);  
        // requestCode is not checked, so any OK result is treated as a scan; data must then carry
        // extras with a "result" string.
        if (resultCode == Activity.RESULT_OK) {  
            Bundle bundle = data.getExtras();  
            scanResult = bundle.getString("result");
            // 扫描结果显示
            myQrCodeLayout.setVisibility(View.GONE);
            scanButton.setVisibility(View.GONE);
            scanResultsView.setVisibility(View.VISIBLE);
            myQrButton.setVisibility(View.VISIBLE);
            scanResultText.setText(scanResult);
            // Web addresses, email addresses and phone numbers in the result become tappable
            // links.
            Linkify.addLinks(scanResultText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            showingMyQr = false;
        } 
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn , 0.85F);
			finish();
			break;
		// The title falls back from customTitle to appName. The text is customText, or an invite
		// string while the own code is shown (userId 160 gets invite_join, any other gets
		// invite_download plus the app name), and the scan text otherwise.
		case R.id.qr_code_share:  
            ViewUtils.bounceScale(shareButton , 0.9F);
            if(customTitle != null && !customTitle.equals("")) {
                shareTitle = customTitle;
            }else {
            	shareTitle = appName;
            }
            if(showingMyQr){
                if(customText != null && !customText.equals("")) {
                    shareText = customText;
                }else {
                	if(Constants.userId == 160) {
                		shareText = getResources().getString(R.string.invite_join);
                	}else {
                		shareText = getResources().getString(R.string.invite_download) + getResources().getString(R.string.app_name);
                	}
                }
            } else{
                shareText = scanResult;
            }
            ShareHelper.shareOneKey(BarCodeTestActivity.this, shareText, shareTitle, appName);
            break;
            
        case R.id.btn_scan_barcode: //扫描二维码/条形码
            ViewUtils.bounceScale(scanButton , 0.9F);
    		
            Intent intent = new Intent(this, CaptureActivity.class);
            // Request code 0; the scanned text comes back through onActivityResult.
            startActivityForResult(intent, 0);
            break; 
            // 显示自己的二维/条形码
        case R.id.btn_scan_my_qrcode: //显示二维码条形码
            // Restores the own-code layout that initViews set up.
            ViewUtils.bounceScale(myQrButton , 0.9F);
    		
            scanResultsView.setVisibility(View.GONE);
            myQrButton.setVisibility(View.GONE);
            myQrCodeLayout.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.VISIBLE);
            showingMyQr = true;
            break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_layout);
		StatusBarUtil.setStatusBarColor(this , AppState.colorWhite);
		// initViews must precede loadQrCode, which passes aboutLayout to the task.
		initViews();
		// 请求二维码
		loadQrCode();
	}

	@Override
	protected void onStart() {
		super.onStart();
	} 
}
