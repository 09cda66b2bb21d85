/*
 * Login screen that checks the typed phone account and password, then runs a signed login request
 * through LoginTask and hands the outcome to LoginCallback. onCreate tints the status bar and
 * wires the views in initViews. onClick routes the return, login, register and forgot-password
 * taps. onStart closes the screen whenever AppState already holds a user with a non-empty token,
 * and touches outside the focused field also hide the soft keyboard.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.PasswordEncryptor;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store238.R;

import api2.ApiUrls;
import api2.ApiClient;
import app.shop.AppState;
import app.shop.DeviceInfo;
import app.net.LoginTask;
import app.navigation.ViewUtils;
import app.navigation.KeyboardUtil;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    // 返回按钮
	private RelativeLayout returnButton;
	// 标题名称
	private TextView titleView;
	// 输入框
	private EditText  accountEdit;
	EditText  passwordEdit;
	// 显示密码
	private CheckBox  showPasswordBox;
	// 登录按钮
	private Button  loginButton;
	// 注册
	private TextView  registerView;
	// 忘记密码
	private TextView  forgetPasswordView;
	// 登录信息加载层
    private View  loginLayout;  
    // 用于判断输入框填写的信息是否有误
  	private boolean hasInputError;
  	
	// 初始化控件
	private void initViews(){
		loginLayout = findViewById(R.id.login_layout);
		// 标题
		returnButton = (RelativeLayout)findViewById(R.id.left_return_btn);
		titleView = (TextView)findViewById(R.id.title_name);
		titleView.setText(getResources().getString(R.string.login));
		accountEdit = (EditText)findViewById(R.id.account);
		passwordEdit = (EditText)findViewById(R.id.password);
		showPasswordBox = (CheckBox)findViewById(R.id.show_password);
		loginButton = (Button)findViewById(R.id.login);
		registerView = (TextView)findViewById(R.id.register);
		forgetPasswordView = (TextView)findViewById(R.id.forget_password);
		// 给TextView加下划线
		forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  
		// The checkbox listener gets this activity, so it can reach passwordEdit, which is
		// package-visible rather than private.
		showPasswordBox.setOnCheckedChangeListener(new LoginPasswordVisibilityListener(this));
		// 注册点击事件
		returnButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks whether the focused view should give up the keyboard. The check
		// runs before normal dispatch, so the tap still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (KeyboardUtil.shouldHideKeyboard(v, ev)) { // 点击输入框以外的区域时隐藏软键盘
				KeyboardUtil.hideKeyboard(this,v);
			}
			return super.dispatchTouchEvent(ev);
		}

		// Other actions go straight to the window and fall back to onTouchEvent when nothing
		// consumes them.
		return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		    case R.id.left_return_btn:
			ViewUtils.bounceScale(returnButton, 0.85f);    //按钮点击时的放大缩小动画
			finish();
			break;
		case R.id.login:
			ViewUtils.bounceScale(loginButton, 0.95f);    //按钮点击时的放大缩小动画
			// 判断是否通过验证
			hasInputError = false;
			
			String account = accountEdit.getText().toString();  // 帐号
			String password = passwordEdit.getText().toString();    // 密码
			
			// Account checks stop at the first failure: empty, then shorter than 11 characters,
			// then illegal characters. For example, "12345" shows only the too-short toast, and
			// the password is then not examined.
			if(account.length() == 0)
			{
				Toast.makeText(this,
						getResources().getString(R.string.account_cannot_empty), Toast.LENGTH_SHORT)
						.show();
				hasInputError = true;
			}
			else if (account.length() < 11) {
				Toast.makeText(this,
						getResources().getString(R.string.toast_reminder_colourful12),
						Toast.LENGTH_SHORT).show();
				hasInputError = true;
			} else if (StatusBarUtil.containsIllegalChars(account)) {
				Toast.makeText(this,
						getResources().getString(R.string.toast_reminder_colourful13),
						Toast.LENGTH_SHORT).show();
				hasInputError = true;
			}
			
			if (!hasInputError) {
				// Password checks run only for a valid account, in the same first-failure order.
				// The length must be 6 to 20, so "abc" (3 characters) or a 21-character password
				// is rejected.
				if (password.length() == 0) {
					Toast.makeText(this,
							getResources().getString(R.string.toast_reminder_colourful14),
							Toast.LENGTH_SHORT).show();
					hasInputError = true;
				} else if (password.length() < 6 || password.length() > 20) {
					Toast.makeText(this,
							getResources().getString(R.string.toast_reminder_colourful15),
							Toast.LENGTH_SHORT).show();	
					hasInputError = true;
				} else if (StatusBarUtil.containsIllegalChars(password)) {
					Toast.makeText(this,
							getResources().getString(R.string.toast_reminder_colourful16),
							Toast.LENGTH_SHORT).show();
					hasInputError = true;
				}
				// 发起登陆请求
				if(!hasInputError){
					//加入基本参数
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("phone", account);
					// The pwd field carries PasswordEncryptor's output rather than the typed text.
					paramsMap.put("pwd", PasswordEncryptor.encrypt(password));
					paramsMap.put("phoneInfo", DeviceInfo.buildDeviceInfo(this).toString());
					paramsMap.putAll(ApiClient.buildCommonParams());
					// The interface key is put after the common parameters, so in the HashMap it
					// replaces any same-named key they carry.
					paramsMap.put("interface", ApiUrls.userLoginPath);
					
					// The whole map, interface included, is passed to SignUtil.sign, and the
					// resulting string is what LoginTask receives.
					String json = SignUtil.sign(paramsMap);  
					// LoginTask gets the login progress text, loginLayout as its container, the
					// signed string and the account. The callback also receives the task and the
					// typed password.
					LoginTask loginTask = new LoginTask(this.getResources().getString(R.string.in_the_login), this, (ViewGroup)loginLayout, json, account);
					loginTask.execute(new LoginCallback(this, loginTask, account, password));
				}
			}
			break;
		case R.id.register:   // 注册
			ViewUtils.bounceScale(registerView, 0.85f);    //按钮点击时的放大缩小动画
			startActivity(new Intent(this,RegisterActivity.class));
			break;
        case R.id.forget_password:
			ViewUtils.bounceScale(forgetPasswordView, 0.85f);    //按钮点击时的放大缩小动画
			Intent intent = new Intent(this,ChangePassWordActivity.class);
			// The only extra is type "2", and ChangePassWordActivity reads it.
			intent.putExtra("type", "2");
			startActivity(intent);	
			break;
		default:break;
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		
		//设置状态栏的颜色
	    StatusBarUtil.setStatusBarColor(this, AppState.statusBarColor);  
	    
		initViews();
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		//已经登录就退出
		if((AppState.user!=null&&!AppState.user.equals(""))&&(AppState.user.get("token") != null && !AppState.user.get("token").equals(""))){
			LoginActivity.this.finish();
		}
	}
	
}
