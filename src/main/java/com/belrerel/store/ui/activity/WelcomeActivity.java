/*
 * Splash screen that shows a cached or default background, sets the country code from the locale
 * and reads the saved phone and password. It also inflates the upgrade dialog's views and starts
 * session tracking through SessionManager. On the first onStart, autoLogin clears the current user
 * and starts a LoginTask when both credentials are non-empty, then always starts
 * WelcomeInitThread. scheduleSplashTimer runs WelcomeSplashTask once after one second. A result
 * for request code 2 posts message 4 to messageHandler.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.PasswordEncryptor;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store238.R;
import app.shop.AppState;
import app.shop.DeviceInfo;
import api2.ApiClient;
import api2.ApiUrls;
import app.net.LoginTask;
import app.ui.dialog.UpgradeDialog.UpgradeDialogBuilder;
import analytics.SessionManager;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity{
	private RelativeLayout welcomeLayout;
	String phoneAccount;
	String pwdAccount;
	Timer splashTimer;
	String cachedPhone = "";
	String cachedCode = "";
	String cachedToken = "";
	Handler messageHandler =  new WelcomeDownloadHandler(this);
	Handler upgradeHandler = new WelcomeTimeoutHandler(this);
	LinearLayout progressLayout;
	ProgressBar progressBar;
	TextView progressText;
	View upgradeDialogView;
	Button positiveButton;
	UpgradeDialogBuilder upgradeInfo;
	/**
	 * Keeps autoLogin to a single call per instance.
	 */
	private boolean loginStarted = false;
	
	/**
	 * Returns true when nothing was applied, so the caller should set a default. This covers an
	 * empty path, a missing file and a bitmap that fails to decode; it returns false only after
	 * the cached image becomes the background.
	 */
	public static boolean setCachedBackground(View v, Context context) {
		boolean ret = true;
		String filePath = PrefsManager.getInstance().getPreferences().getString("picfilePath", "");
		if (filePath != null && !filePath.equals(""))
		{
			File file = new File(filePath);
			if (file != null && file.exists())
			{
				Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
				if (v != null && bitmap != null)
				{
					v.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
					ret = false;
				}
			}
		}
		
		return ret;
	}

	/**
	 * Only four countries are mapped, and GB is stored as "UK". Any other locale leaves
	 * AppState.countryCode unchanged, and the method returns that field.
	 */
	private String resolveCountry() {
		if(getResources().getConfiguration().locale.getCountry().equals("CN")){
			AppState.countryCode = "CN";
		}else if(getResources().getConfiguration().locale.getCountry().equals("TW")){
			AppState.countryCode = "TW";
		}else if(getResources().getConfiguration().locale.getCountry().equals("GB")){
			AppState.countryCode = "UK";
		}else if(getResources().getConfiguration().locale.getCountry().equals("US")){
			AppState.countryCode = "US";
		}
		return AppState.countryCode;
	}

	public void autoLogin() {
		// The user is cleared before any login attempt, so a previous session's user is not kept.
		AppState.user = null;
		if(pwdAccount.length()!=0 && phoneAccount.length()!=0){
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("phone", phoneAccount);
			param.put("pwd", PasswordEncryptor.encrypt(pwdAccount));
			param.put("phoneInfo", DeviceInfo.buildDeviceInfo(WelcomeActivity.this).toString());
			param.putAll(ApiClient.buildCommonParams());
			param.put("interface", ApiUrls.userLoginPath);
			String sign = SignUtil.sign(param);
		
			LoginTask loginTask = new LoginTask("",WelcomeActivity.this,(ViewGroup)findViewById(R.id.welcome_layout),sign, phoneAccount);
			loginTask.execute(new WelcomeLoginCallback(this, loginTask));
		}
		// The splash thread starts whether or not a login was sent, and runs alongside the login
		// request.
		startSplashThread();
	}

	public void startSplashThread() {
		WelcomeInitThread thread = new WelcomeInitThread(this);
		thread.start();
	}

	public void scheduleSplashTimer() {
		WelcomeSplashTask task = new WelcomeSplashTask(this);
		// The timer thread is a daemon, so it does not keep the process alive; the task fires once
		// after 1000 ms.
		splashTimer = new Timer(true);
		splashTimer.schedule(task,1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			// A result for request code 2 is passed on as message 4, whatever its resultCode.
			Message msg = new Message();
			msg.what = 4;
			messageHandler.sendMessage(msg);
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom);
		welcomeLayout = (RelativeLayout)findViewById(R.id.welcome_layout);
		// true means no cached image was applied, so the bundled background is used.
		boolean empty = setCachedBackground(welcomeLayout, this);
		if(empty){
			welcomeLayout.setBackgroundResource(R.drawable.welcome_icon);
		}
		
		resolveCountry();
		// A TW locale always gets the bundled background, replacing any cached image set above.
		if (AppState.countryCode != null && !AppState.countryCode.equals("") && AppState.countryCode.equals("TW")){
			welcomeLayout.setBackgroundResource(R.drawable.welcome_icon);
		}
	
		phoneAccount = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
		pwdAccount = PrefsManager.getInstance().getPreferences().getString("pwd_account", "");
		// Writing back the values just read stores an empty string for keys that had no entry.
		PrefsManager.getInstance().getEditor().putString("phone_account", phoneAccount).commit();
		PrefsManager.getInstance().getEditor().putString("pwd_account", pwdAccount).commit();
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so the dialog's button and progress views can be used before
        // any dialog is built.
        upgradeDialogView = inflater.inflate(R.layout.dialog_upgrade_layout, null);
        positiveButton = (Button) upgradeDialogView.findViewById(R.id.positiveButton);
        progressLayout = (LinearLayout) upgradeDialogView.findViewById(R.id.my_progress_lay);
        progressBar = (ProgressBar) upgradeDialogView.findViewById(R.id.my_progress);
        progressText = (TextView) upgradeDialogView.findViewById(R.id.my_progress_text);
        
        SessionManager.init(this, SessionManager.UmengReportType.E_UM_NORMAL);
        SessionManager.setEnabled(true);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back ends the whole process instead of finishing the activity, so nothing behind the
			// splash screen is shown.
			System.exit(0);
			return true;
		}	

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs only on the first onStart of this instance, so coming back to this screen does not
		// repeat the login or start another splash thread.
		if (!loginStarted) {
			loginStarted = true;
			autoLogin();
		}
	}

}
