/*
 * Settings screen: initView shows the app version and wires four click targets. Back finishes the
 * screen. Change password opens ChangePassWordActivity with type "3" when a token is present and
 * the login screen otherwise. The about row opens BarCodeActivity, and exit login asks for
 * confirmation through showExitLoginDialog.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store238.R;
import app.shop.AppState;
import app.shop.Constants;
import app.ui.dialog.NoTitleDialog.NoTitleDialogBuilder;
import app.navigation.ViewUtils;

/**
 * 设置
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

	private View accountManagementLayout;

	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	private RelativeLayout modifyPasswordLay, aboutLay;
	private TextView versionName;
	private Button exitLoginBtn;

	private void initView() {
		accountManagementLayout = findViewById(R.id.account_management_layout);

		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.set_up));
		modifyPasswordLay = (RelativeLayout) findViewById(R.id.the_modify_password_lay);
		aboutLay = (RelativeLayout) findViewById(R.id.the_about_lay);
		versionName = (TextView) findViewById(R.id.version_name);
		exitLoginBtn = (Button) findViewById(R.id.the_exit_login);

		// Shows Constants.appVersion with a "V" prefix.
		versionName.setText("V" + Constants.appVersion);

		leftReturnBtn.setOnClickListener(this);
		modifyPasswordLay.setOnClickListener(this);
		aboutLay.setOnClickListener(this);
		exitLoginBtn.setOnClickListener(this);

	}

	/**
	 * Cancel is the positive button and determine the negative one, each with its own listener
	 * bound to this activity.
	 */
	public void showExitLoginDialog(){
		NoTitleDialogBuilder builder = new NoTitleDialogBuilder(SetUpActivity.this);
		builder.setMessage(getResources()
				.getString(R.string.the_confirm_exit_login));
		builder.setPositiveButton(getResources().getString(
				R.string.cancel), new SetUpDismissListener(SetUpActivity.this));
		builder.setNegativeButton(getResources().getString(
				R.string.determine), new LogoutDismissListener(SetUpActivity.this));
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn, 0.85f);
			finish();
			break;
		case R.id.the_modify_password_lay:
			// 修改密码
			ViewUtils.bounceScale(modifyPasswordLay, 0.95f);
			// A user map with a non-empty token counts as logged in, the same check
			// PayWayStyleActivity makes before paying.
			if (AppState.user != null
					&& !AppState.user.equals("")
					&& AppState.user.get("token") != null
					&& !AppState.user.get("token").equals("")) {
				Intent intent = new Intent(SetUpActivity.this,
						ChangePassWordActivity.class);
				// "3" is the type value this screen passes along.
				intent.putExtra("type", "3");
				startActivity(intent);
			} else {
				Intent intent = new Intent(SetUpActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.the_about_lay:
			// 关于界面
			ViewUtils.bounceScale(aboutLay, 0.98f);
			Intent intent = new Intent(SetUpActivity.this,
					BarCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.the_exit_login:
			// 退出登录
			ViewUtils.bounceScale(exitLoginBtn, 0.95f);
			showExitLoginDialog();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.set_up_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
