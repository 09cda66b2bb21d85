/*
 * Second step of binding a bank card: it sends an SMS code for the card and submits the code the
 * user types to verify the binding. onCreate reads the mobile number and card id extras. onStart
 * requests a code whenever canResend is true, and the next-step branch of onClick passes the
 * token, card id, phone and code to bindWithSmsCode. Package-visible state, namely canResend,
 * codeRequested, countdownSeconds and countdownHandler, decides when the send and next-step
 * buttons respond.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api2.ApiClient;
import api2.ApiUrls;
import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;
import app.net.GetTask;
import app.shop.AppState;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import callback.RequestCallback;
import com.belrerel.store238.R;

import java.util.HashMap;

/**
 * 绑定银行卡验证页面
 */
public class SMSVerificationBankCardActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout rootLayout;
	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	private TextView verificationHint;
	EditText smsCodeInput;
	TextView sendCodeButton;
	Button nextStepButton;

	/**
	 * canResend gates both the send button and the automatic send in onStart.
	 */
	boolean canResend = true, destroyed = false;
	/**
	 * Starting length of the resend countdown, in seconds.
	 */
	long countdownSeconds = 60; // 倒计时
	private String mobile = "";
	private String cardId = "";

	/**
	 * While false, the next-step button ignores taps entirely, including the empty-code toast.
	 */
	boolean codeRequested = false;

	@SuppressLint("HandlerLeak")
	Handler countdownHandler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopkeeper_sms_verification_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);

		if (getIntent().getStringExtra("mobile") != null
				&& !getIntent().getStringExtra("mobile").equals("")) {
			mobile = getIntent().getStringExtra("mobile");
			// Strips every whitespace character, so "138 0000 0000" becomes "13800000000"; the
			// cleaned value is both shown masked in the hint and sent as phone.
			mobile = mobile.toString().replaceAll("\\s", "");
		}

		if (getIntent().getStringExtra("cardid") != null
				&& !getIntent().getStringExtra("cardid").equals("")) {
			cardId = getIntent().getStringExtra("cardid");
		}

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.panicbuying_list);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.sms_verification));

		verificationHint = (TextView) findViewById(R.id.input_verification_code);

		smsCodeInput = (EditText) findViewById(R.id.sms_verification);
		sendCodeButton = (TextView) findViewById(R.id.sms_verification_btn);
		nextStepButton = (Button) findViewById(R.id.next_step);
		nextStepButton
				.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);

		// With no mobile extra, the hint keeps its layout text instead of formatting an empty
		// number.
		if (!mobile.equals("")) {
			verificationHint.setText(String.format(
					getResources()
							.getString(R.string.input_verification_code),
					ViewUtils.maskPhone(mobile)));

		}

		smsCodeInput.addTextChangedListener(new SmsCodeWatcher(this));
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new SmsLayoutListener(this));

		leftReturnBtn.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);
	}

	/**
	 * 发送验证码
	 */
	public void sendSmsCode(String cardId) {

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("cardid", cardId);

		params.putAll(ApiClient.buildCommonParams());

		// interface goes in after the common parameters so it overrides any key of that name, and
		// it is included in the signature.
		params.put("interface", ApiUrls.cardSendMessagePath);

		String sign = SignUtil.sign(params);

		// No view is passed as the third argument; the result is handled by SmsSendCallback.
		GetTask getTask = new GetTask("", this, null, sign);
		getTask.execute(new RequestCallback[] { new SmsSendCallback(
				SMSVerificationBankCardActivity.this, getTask) });

	}

	/**
	 * 绑定验证
	 */
	public void bindWithSmsCode(String cardId, String mobile, String syscode) {

		// The token is read directly from AppState.user, so callers must check it first,
		// as onClick does.
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("token", AppState.user.get("token"));
		params.put("cardid", cardId);
		params.put("phone", mobile);
		params.put("syscode", syscode);

		params.putAll(ApiClient.buildCommonParams());

		params.put("interface", ApiUrls.checkCodePath);

		String sign = SignUtil.sign(params);

		GetTask getTask = new GetTask("", this, null, sign);
		getTask.execute(new RequestCallback[] { new SmsVerifyCallback(
				SMSVerificationBankCardActivity.this, getTask) });

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isHandled = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			// The keyboard is hidden only on ACTION_DOWN, only when some view has focus and that
			// view does not have the close id.
			if (view != null && view.getId() != R.id.close) {
				if (KeyboardUtil.shouldHideKeyboard(view, ev)) { // 如果触点在输入框外
					KeyboardUtil.hideKeyboard(this, view); // 隐藏键盘
				}
			}
			isHandled = super.dispatchTouchEvent(ev);
		} else {
			// Other actions bypass super.dispatchTouchEvent and go directly to the window, then to
			// onTouchEvent if nothing consumed them.
			isHandled = getWindow().superDispatchTouchEvent(ev)
					|| onTouchEvent(ev);
		}
		return isHandled;
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击从新获取
		case R.id.sms_verification_btn:
			// Taps while canResend is false do nothing, so no further code can be requested until
			// it is true again.
			if (canResend) {
				ViewUtils.bounceScale(sendCodeButton, 0.85F);
				sendSmsCode(cardId);
			}
			break;
		// APP返回
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn, 0.75F);
			finish();
			break;
		case R.id.next_step:
			// 下一步
			if (codeRequested) {
				ViewUtils.bounceScale(nextStepButton, 0.95F);
				String code = smsCodeInput.getText().toString();
				// Only empty input is rejected here; the code's length and format are not checked
				// on this page.
				if (code != null && !code.equals("")) {

					// Logged in means a non-null user with a non-empty token; without one,
					// LoginActivity opens on top and this page stays.
					if (AppState.user != null
							&& !AppState.user.equals("")
							&& AppState.user.get("token") != null
							&& !AppState.user.get("token").equals("")) {
						bindWithSmsCode(cardId, mobile, code);
					} else {
						Intent intent = new Intent(
								SMSVerificationBankCardActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}

				} else {
					// 请输入正确的验证码
					Toast.makeText(
							this,
							getResources().getString(
									R.string.verification_code_isno),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on first display and again each time the page returns to the foreground, so
		// a code is sent automatically on each of those while canResend is true.
		if (canResend){
			sendSmsCode(cardId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy, and this class never resets it.
		destroyed = true;
	}

}
