/*
 * Lets a user either change a known password or reset a forgotten one by phone number, chosen by
 * the "type" intent extra: "3" selects change, and anything else keeps the default "2" reset.
 * onCreate reads the SMS flag from shared preferences and the type, then initViews shapes the form
 * around both. On submit, onClick validates the form from top to bottom and stops at the first
 * failure with a toast; otherwise it builds a signed request and runs it through a GetTask with a
 * result callback. The code button sends a similar signed SMS request, and the handler runs a
 * one-second countdown that blocks new code requests until it ends.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import app.navigation.ViewUtils;
import app.navigation.KeyboardUtil;
import app.net.GetTask;
import app.shop.AppState;
import api2.ApiUrls;
import api2.ApiClient;
import callback.RequestCallback;

import java.util.HashMap;

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout left_return_btn;
	private CheckBox show_password,show_password2;
	private EditText account;
	EditText  password, newPassword;
	private Button register;
	Button sms_verification_btn;
	/**
	 * Read once in onCreate from the "ShortMessage" preference, defaulting to false; it decides
	 * whether the code row is shown, whether the code is required and which codetype is sent.
	 */
	private boolean shortMessageBoo;
	private LinearLayout sms_verification_lay;
	private EditText sms_verification;
	/**
	 * Reset at the start of each tap and set by any failed check, so later checks and the request
	 * are skipped and only the first failing rule shows a toast.
	 */
	private boolean validationFailed, messageVerificationFailed = false;
	private TextView title_name;
	private RelativeLayout the_original_password;
	private View register_layout;
	/**
	 * Gates the code button; it is false while the countdown runs and true again once it ends.
	 */
	boolean canSendSms = true;
	/**
	 * Set in onDestroy so that delayed messages still queued afterwards do nothing.
	 */
	boolean quit = false;
	/**
	 * Seconds left on the countdown, restarting from 60 each time it ends.
	 */
	long cout = 60;
	/**
	 * Default "2" means reset; "3" from the intent switches to changing a known password.
	 */
	private String type = "2";
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(android.os.Message msg) {
			// Checked first so a queued message neither touches views nor posts again once the
			// screen is gone.
			if (quit)
				return;
			if (msg.what == 1) {

				// At zero the chain ends without posting again, sending is allowed again and the count
				// goes back to 60.
				if (cout == 0) {
					canSendSms = true;
					cout = 60;
					sms_verification_btn.setText(R.string.sms_verification_get);
					return;
				}
				// Each message lowers the count and reposts itself one second later, so from 60
				// the button shows 59S, 58S, ... 0S; the message after 0S restores the label, and
				// sending stays blocked the whole time.
				canSendSms = false;
				cout--;
				sms_verification_btn.setText(cout + "S");
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		SharedPreferences short_message = PrefsManager.getInstance().getPreferences();
		shortMessageBoo = short_message.getBoolean("ShortMessage", false);
		// A missing or empty extra keeps the default reset mode.
		if (getIntent().getStringExtra("type") != null && !getIntent().getStringExtra("type").equals("")) {
			type = getIntent().getStringExtra("type");
		}
		initViews();
	}

	@SuppressLint("NewApi")
	private void initViews() {
		register_layout=findViewById(R.id.register_layout);
		left_return_btn = (RelativeLayout) findViewById(R.id.left_return_btn);
		title_name = (TextView) findViewById(R.id.title_name);
		account = (EditText) findViewById(R.id.account);
		sms_verification = (EditText) findViewById(R.id.sms_verification);
		password = (EditText) findViewById(R.id.password);
		newPassword = (EditText) findViewById(R.id.new_password);
		the_original_password=(RelativeLayout) findViewById(R.id.the_original_password);
		show_password = (CheckBox) findViewById(R.id.show_password);
		show_password2 = (CheckBox) findViewById(R.id.show_password2);
		register = (Button) findViewById(R.id.register);
		sms_verification_btn = (Button) findViewById(R.id.sms_verification_btn);
		sms_verification_lay = (LinearLayout) findViewById(R.id.sms_verification_lay);
		// With SMS verification off, the code row is hidden and submit does not require a code.
		if (shortMessageBoo) {
			sms_verification_lay.setVisibility(View.VISIBLE);
		} else {
			sms_verification_lay.setVisibility(View.GONE);
		}
		// Only change mode shows the original-password row, and it is also the only mode that
		// validates that field.
		if (type != null && type.equals("3")) {
			title_name.setText(getResources().getString(R.string.modify_password));
			the_original_password.setVisibility(View.VISIBLE);
		} else {
			title_name.setText(getResources().getString(R.string.retrieve_password));
			the_original_password.setVisibility(View.GONE);
		}
		left_return_btn.setOnClickListener(this);
		register.setOnClickListener(this);
		sms_verification_btn.setOnClickListener(this);
		show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Checked shows the old password as plain text; unchecked masks it again.
					password.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					password.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
                password.setSelection(password.getText().length()); // 设置光标位置不变
			}
		});
		show_password2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Same toggle for the new password field, driven by the second checkbox.
					newPassword.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					newPassword.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
                newPassword.setSelection(newPassword.getText().length()); // 设置光标位置不变
			}
		});
	}

	
	/**
	 * 响应点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_return_btn:// 点击后退按钮
			ViewUtils.bounceScale(left_return_btn, 0.85f);
			finish();
			break;
		case R.id.register:// 点击注册按钮

			ViewUtils.bounceScale(register, 0.95f);

			// Checks run in order: account, old password (change mode only), new password, then
			// SMS code. Each block runs only if nothing before it failed.
			validationFailed = false;
			String account_str = account.getText().toString();// 获取并判空输入的账号
			String password_str = password.getText().toString();
			String newpwd_str = newPassword.getText().toString();
			String verification = sms_verification.getText().toString();//获取短信验证码
			if (account_str.length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT)
						.show();// 判断账号是否为空
				validationFailed = true;
			} else if (account_str.length() < 11) {
				Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT)
						.show();// 判断账户位数
				validationFailed = true;
			} else if (StatusBarUtil.containsIllegalChars(account_str)) {
				Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful13), Toast.LENGTH_SHORT)
						.show();// 判断账户是否含有非法字符
				validationFailed = true;
			}
			if ((type != null && type.equals("3")) && !validationFailed) {
				if (password_str.length() == 0) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful14),
							Toast.LENGTH_SHORT).show();// 判断密码是否为空
					validationFailed = true;
				} else if (StatusBarUtil.containsIllegalChars(password_str)) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful16),
							Toast.LENGTH_SHORT).show();
					validationFailed = true;
				} else if (password_str.length() < 6 || password_str.length() > 20) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful15),
							Toast.LENGTH_SHORT).show();
					validationFailed = true;
				}
			}
			if (!validationFailed) {
				if (newpwd_str.length() == 0) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful14),
							Toast.LENGTH_SHORT).show();// 判断密码是否为空
					validationFailed = true;
				} else if (StatusBarUtil.containsIllegalChars(newpwd_str)) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful16),
							Toast.LENGTH_SHORT).show();
					validationFailed = true;
				} else if (newpwd_str.length() < 6 || newpwd_str.length() > 20) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful15),
							Toast.LENGTH_SHORT).show();
					validationFailed = true;
				}
			}
			if (shortMessageBoo && !validationFailed && verification.length() == 0) {
				Toast.makeText(this, getResources().getString(R.string.verification_code_isno), Toast.LENGTH_SHORT)
						.show();// 判断短信验证码是否为空
				validationFailed = true;
			}
			if (!validationFailed) {
				// The code is put in even when it is empty because SMS is off; codetype is then 2,
				// and it is 1 when SMS verification is on.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("code", verification);//短信验证码
				// Passwords go into the map only after PasswordEncryptor.encrypt, never as typed.
				params.put("npwd", PasswordEncryptor.encrypt(newpwd_str));//修改后的密码
				params.putAll(ApiClient.buildCommonParams());
				if(shortMessageBoo){
					params.put("codetype", "1");
				}else{
					params.put("codetype", "2");
				}
				// Change mode identifies the user by the stored login token plus the old password;
				// reset mode uses the phone typed in the account field.
				if(type  !=null && type.equals("3")){
					params.put("token", AppState.user.get("token"));
					params.put("opwd", PasswordEncryptor.encrypt(password_str));
					params.put("interface", ApiUrls.modifyPasswordPath);
				}else{
					params.put("phone", account_str);
					params.put("interface", ApiUrls.forgetPasswordPath);
				}
				// SignUtil.sign turns the finished map into the request URL, so every parameter
				// must be added before this call.
				String url = SignUtil.sign(params);
				// The task gets the in_registered text and register_layout as its container;
				// ModifyPasswordCallback receives the result.
				GetTask task = new GetTask(getResources().getString(R.string.in_registered), this, 
						(ViewGroup) register_layout, url);
				RequestCallback requestCallback = new ModifyPasswordCallback(this, task);
				task.execute(requestCallback);
			}
			break;
		case R.id.sms_verification_btn://获取验证码
			// While the countdown runs, taps on the code button are ignored without any feedback.
			if(canSendSms){
				ViewUtils.bounceScale(sms_verification_btn, 0.85f);

				messageVerificationFailed = false;
				// Uses the same account rules as submit but keeps its own flag, so it leaves
				// validationFailed untouched.
				String accountString = account.getText().toString();
				if (accountString.length() == 0) {
					Toast.makeText(this, getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT)
							.show();// 判断账号是否为空
					messageVerificationFailed = true;
				} else if (accountString.length() < 11) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT)
							.show();// 判断账户位数
					messageVerificationFailed = true;
				} else if (StatusBarUtil.containsIllegalChars(accountString)) {
					Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful13), Toast.LENGTH_SHORT)
							.show();// 判断账户是否含有非法字符
					messageVerificationFailed = true;
				}
				if (!messageVerificationFailed) {
					
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("phone", accountString);
					// The SMS type mirrors the screen mode: 3 for change and 2 for reset.
					if(type  !=null && type.equals("3")){
						params.put("type", "3");
					}else{
						params.put("type", "2");
					}
					params.putAll(ApiClient.buildCommonParams());
					params.put("interface", ApiUrls.userSendMessagePath);
					String url = SignUtil.sign(params);
					// This request gets no message text and no container; VerifyCodeCallback
					// handles its result.
					GetTask task = new GetTask("", this, null, url);

					RequestCallback requestCallback = new VerifyCodeCallback(this, task);
					task.execute(requestCallback);
				}
			}

			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// On each touch down, the keyboard is hidden when KeyboardUtil judges that the touch calls
		// for it, and then the event takes the normal route.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (KeyboardUtil.shouldHideKeyboard(v, me)) {
				KeyboardUtil.hideKeyboard(this, v);
			}
			return super.dispatchTouchEvent(me);
		}
		// Other actions go straight to the window and fall back to onTouchEvent when nothing there
		// consumes them.
		if (getWindow().superDispatchTouchEvent(me)) {
			return true;
		}
		return onTouchEvent(me);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only raises the flag; the handler checks it when each message arrives.
		quit = true;
	}
}
