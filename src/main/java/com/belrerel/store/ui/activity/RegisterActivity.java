/*
 * Registration screen. onCreate reads the "ShortMessage" preference into smsEnabled before
 * initView, which shows or hides the SMS code row from it. The SMS button checks the account and
 * sends a signed code request through GetTask. The register button checks account, password,
 * confirmation and, when SMS is on, the code; it stops at the first failure with a toast, then
 * sends a signed register request whose callback gets the account and the plain password.
 * submitRegister sends a signed login request with the encrypted password through LoginTask. Two
 * checkbox listeners bound to this activity handle password visibility.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.PasswordEncryptor;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store238.R;
import api2.ApiUrls;
import api2.ApiClient;
import app.shop.AppState;
import app.shop.DeviceInfo;
import app.net.GetTask;
import app.net.LoginTask;
import callback.RequestCallback;
import app.navigation.ViewUtils;
import app.navigation.KeyboardUtil;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private View registerLayout;

	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	private EditText accountEdit;
	EditText passwordEdit, affirmPasswordEdit;
	private EditText smsVerificationEdit, invitationCodeEdit;
	private CheckBox showPasswordCheckBox, showPasswordCheckBox2;
	private Button registerBtn;
	Button smsVerificationBtn;
	private LinearLayout smsVerificationLay;

	/**
	 * hasError and smsError are reset at the start of each tap and set by the first failed check,
	 * which stops the later checks.
	 */
	private boolean hasError;
	private boolean smsEnabled;
	private boolean smsError = false;

	/**
	 * Starts true and is the only gate on sending an SMS code in onClick. countdownSeconds starts
	 * at 60, and destroyed turns true in onDestroy.
	 */
	boolean canSendSms = true;
	boolean destroyed = false;

	long countdownSeconds = 60;

	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterCountdownHandler(RegisterActivity.this);

	private void initView() {
		registerLayout = findViewById(R.id.register_layout);

		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.registered));
		accountEdit = (EditText) findViewById(R.id.account);
		passwordEdit = (EditText) findViewById(R.id.password);
		affirmPasswordEdit = (EditText) findViewById(R.id.affirm_password);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password);
		showPasswordCheckBox2 = (CheckBox) findViewById(R.id.show_password2);
		registerBtn = (Button) findViewById(R.id.register);
		smsVerificationEdit = (EditText) findViewById(R.id.sms_verification);
		smsVerificationBtn = (Button) findViewById(R.id.sms_verification_btn);
		invitationCodeEdit = (EditText) findViewById(R.id.invitation_code);
		smsVerificationLay = (LinearLayout) findViewById(R.id.sms_verification_lay);

		// smsEnabled must already be set here, which onCreate ensures by reading the preference
		// first.
		if (smsEnabled) {
			smsVerificationLay.setVisibility(View.VISIBLE);
		} else {
			smsVerificationLay.setVisibility(View.GONE);
		}

		leftReturnBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		smsVerificationBtn.setOnClickListener(this);

		showPasswordCheckBox
				.setOnCheckedChangeListener(new PasswordVisibilityListener(
						RegisterActivity.this));
		showPasswordCheckBox2
				.setOnCheckedChangeListener(new ConfirmPasswordVisibilityListener(RegisterActivity.this));

	}

	/**
	 * The password is encrypted before it is put, device info is added as a string, and the common
	 * parameters and login interface go in, with the signature taken last over the full map.
	 * LoginTask gets the success message, no view group and the account; the callback keeps the
	 * plain password.
	 */
	public void submitRegister(String mAccount, String mPassword) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("phone", mAccount);
		requestMap.put("pwd", PasswordEncryptor.encrypt(mPassword));
		requestMap.put("phoneInfo", DeviceInfo.buildDeviceInfo(
				RegisterActivity.this).toString());
		requestMap.putAll(ApiClient.buildCommonParams());
		requestMap.put("interface", ApiUrls.userLoginPath);
		String signer = SignUtil.sign(requestMap);
		LoginTask loginTask = new LoginTask(getResources().getString(R.string.registration_successful), RegisterActivity.this, null, signer, mAccount);
		loginTask.execute(new RequestCallback[] { new LoginSuccessCallback(RegisterActivity.this, mAccount, mPassword) });
	}

	/**
	 * 点击空白处隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden when KeyboardUtil.shouldHideKeyboard accepts the
		// focused view and event, and then normal dispatch follows.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
				KeyboardUtil.hideKeyboard(this, v);
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions reach the window's views first, with onTouchEvent as the fallback when
		// none consumes them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_verification_btn:
			// 当可以发送短信时
			if (canSendSms) {
				ViewUtils.bounceScale(smsVerificationBtn, 0.85f);
				smsError = false;
				String account = accountEdit.getText().toString();
				// The account checks run in order and only the first failure shows a toast. Length
				// is bounded only from below, so 10 characters fail while 11 or 12 pass.
				if (account.length() == 0) {
					Toast.makeText(
							RegisterActivity.this,
							getResources().getString(
									R.string.account_cannot_empty),
							Toast.LENGTH_SHORT).show();
					smsError = true;
				} else if (account.length() < 11) {
					Toast.makeText(
							RegisterActivity.this,
							getResources().getString(
									R.string.toast_reminder_colourful12),
							Toast.LENGTH_SHORT).show();
					smsError = true;
				}else if(StatusBarUtil.containsIllegalChars(account)){
					Toast.makeText(RegisterActivity.this,
							getResources().getString(R.string.toast_reminder_colourful13),
							Toast.LENGTH_SHORT).show();
					smsError = true;
				}
				if (!smsError) {
					HashMap<String, String> requestMap = new HashMap<String, String>();
					requestMap.put("phone", account);
					// Type "1" is sent with the phone number; the callback is given the task.
					requestMap.put("type", "1");
					requestMap.putAll(ApiClient.buildCommonParams());
					requestMap.put("interface", ApiUrls.userSendMessagePath);
					String signer = SignUtil.sign(requestMap);
					GetTask getTask = new GetTask("", RegisterActivity.this, null,
							signer);
					getTask.execute(new RequestCallback[] { new RegisterVerifyCallback(RegisterActivity.this, getTask) });
				}
			}
			break;
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn, 0.85f);
			finish();
			break;
		case R.id.register:
			ViewUtils.bounceScale(registerBtn, 0.95f);
			// Cleared on each tap so that an earlier failure doesn't block this attempt.
			hasError = false;
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			String verifyPassword = affirmPasswordEdit.getText().toString();
			String smsVerification = smsVerificationEdit
					.getText().toString();
			String invitationCode = invitationCodeEdit.getText()
					.toString();
			if (account.length() == 0) {
				Toast.makeText(
						RegisterActivity.this,
						getResources().getString(
								R.string.account_cannot_empty),
						Toast.LENGTH_SHORT).show();
				hasError = true;
			} else if (account.length() < 11) {
				Toast.makeText(
						RegisterActivity.this,
						getResources().getString(
								R.string.toast_reminder_colourful12),
						Toast.LENGTH_SHORT).show();
				hasError = true;
			}else if(StatusBarUtil.containsIllegalChars(account)){
				Toast.makeText(RegisterActivity.this,
						getResources().getString(R.string.toast_reminder_colourful13),
						Toast.LENGTH_SHORT).show();
				hasError = true;
			}
			// Password checks run only after the account has passed: empty, then illegal
			// characters, then a length of 6 to 20 inclusive. So 5 characters fail, 20 pass and 21
			// fail.
			if (!hasError) {
				if (password.length() == 0) {
					Toast.makeText(
							RegisterActivity.this,
							getResources().getString(
									R.string.toast_reminder_colourful14),
							Toast.LENGTH_SHORT).show();
					hasError = true;
				} else if (StatusBarUtil.containsIllegalChars(password)) {
					Toast.makeText(RegisterActivity.this,
							getResources().getString(R.string.toast_reminder_colourful16),
							Toast.LENGTH_SHORT).show();
					hasError = true;
				} else if (password.length() < 6 || password.length() > 20) {
					Toast.makeText(
							RegisterActivity.this,
							getResources().getString(
									R.string.toast_reminder_colourful15),
							Toast.LENGTH_SHORT).show();
					hasError = true;
				}
			}
			if (!hasError) {
				if (verifyPassword.length() == 0) {
					Toast.makeText(
							RegisterActivity.this,
							getResources().getString(
									R.string.toast_reminder_colourful17),
							Toast.LENGTH_SHORT).show();
					hasError = true;
				} else if (!verifyPassword.equals(password)) {
					Toast.makeText(
							RegisterActivity.this,
							getResources().getString(
									R.string.password_isnot_consistent),
							Toast.LENGTH_SHORT).show();
					hasError = true;
				}
			}
			if(smsEnabled){// 开启了短信验证，验证码为必填项
				if (!hasError) {
					if (smsVerification.length() == 0) {
						Toast.makeText(
								RegisterActivity.this,
								getResources().getString(
										R.string.verification_code_isno),
								Toast.LENGTH_SHORT).show();
						hasError = true;
					}
				}
			}
			if (!hasError) {
				HashMap<String, String> requestMap = new HashMap<String, String>();
				requestMap.put("phone", account);
				requestMap.put("pwd", PasswordEncryptor.encrypt(password));
				// The code and invitation are always sent, even as empty strings. codetype is "1"
				// with SMS checking on and "2" with it off.
				requestMap.put("code", smsVerification);
				requestMap.put("invitation", invitationCode);
				requestMap.put("phoneInfo", DeviceInfo.buildDeviceInfo(
						RegisterActivity.this).toString());
				// 是否开启短信验证
				if (smsEnabled) {
					requestMap.put("codetype", "1");
				} else {
					requestMap.put("codetype", "2");
				}
				requestMap.putAll(ApiClient.buildCommonParams());
				requestMap.put("interface", ApiUrls.userRegisterPath);
				String signer = SignUtil.sign(requestMap);
				// Unlike the SMS request, this task gets a progress message and registerLayout as
				// its view group.
				GetTask getTask = new GetTask(getResources().getString(R.string.in_registered), RegisterActivity.this, (ViewGroup) registerLayout,
						signer);
				getTask.execute(new RequestCallback[] { new RegisterCallback(RegisterActivity.this, getTask, account, password) });
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// Read before initView so the SMS row and the register checks agree; a missing key means
		// false.
		smsEnabled = PrefsManager.getInstance().getPreferences()
				.getBoolean("ShortMessage", false);// 默认关闭短信验证
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

}
