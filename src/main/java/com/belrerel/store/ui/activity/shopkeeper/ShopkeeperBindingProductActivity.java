/*
 * Lets a shopkeeper pick a store type (1 shop, 2 market, 3 chain store), fetch the QR code for
 * that type, bind an account by name and password, and share an invite link. onStart calls
 * switchStoreType, which restyles the three tabs; through selectTab it then calls queryQrCode for
 * the chosen type when a token exists, or opens LoginActivity when none does. Results go to
 * BindingProductQueryCallback and BindingProductCallback, which both receive this activity, so the
 * package-visible fields such as busy, shareLink, productName and the QR views can be reached from
 * them.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api2.ApiClient;
import api2.ApiUrls;
import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.share.ShareHelper;
import app.shop.AppState;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import callback.RequestCallback;
import com.belrerel.store238.R;

import java.util.HashMap;

/**
 * 绑定商品
 */
public class ShopkeeperBindingProductActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout rootLayout;
	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	RelativeLayout enterLayout;
	private TextView shopsTab;
	private TextView marketTab;
	private TextView chainStoreTab;
	private TextView nameLabel;
	private EditText nameInput;
	EditText passwordInput;
	private CheckBox showPasswordCheck;
	LinearLayout qrCodeLayout;
	TextView productNameText;
	ImageView qrImage;
	Button bindingButton;
	private Button shareButton;

	/**
	 * Reset at the start of each binding tap, so only that tap's checks decide whether a request
	 * is sent.
	 */
	private boolean inputInvalid;
	/**
	 * Tab taps act only while busy is true; every queryQrCode and bindProduct call is preceded by
	 * setting it false, so tab taps are ignored until it is set true again.
	 */
	boolean busy = false;

	/**
	 * Defaults to 1 and is changed only by a positive type extra or a tab tap.
	 */
	private int storeType = 1;

	private String shareTitle = "";
	private String shareUrl = "";
	String defaultShareUrl = "";
	String shareLink = "";
	String shareTitleOverride = "";
	String productName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopkeeper_binding_product_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);

		if (getIntent().getStringExtra("type") != null
				&& !getIntent().getStringExtra("type").equals("")) {
			// Parsed as a float and then truncated, so "2.0" or "2.9" gives 2; a result of 0 or
			// below keeps the default 1.
			float typeFloat = Float
					.parseFloat(getIntent().getStringExtra("type"));
			int type = (int) typeFloat;
			if (type > 0) {
				storeType = type;
			}
		}

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.binding_product_layout);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName
				.setText(getResources().getString(R.string.binding_product));

		enterLayout = (RelativeLayout) findViewById(R.id.the_enter_lay);
		shopsTab = (TextView) findViewById(R.id.the_shops);
		marketTab = (TextView) findViewById(R.id.the_market);
		chainStoreTab = (TextView) findViewById(R.id.the_chain_store);
		nameLabel = (TextView) findViewById(R.id.the_name);
		nameInput = (EditText) findViewById(R.id.input_name);
		passwordInput = (EditText) findViewById(R.id.input_login_password);
		showPasswordCheck = (CheckBox) findViewById(R.id.show_password);
		qrCodeLayout = (LinearLayout) findViewById(R.id.the_qr_code_layout);
		productNameText = (TextView) findViewById(R.id.product_name);
		qrImage = (ImageView) findViewById(R.id.iv_qr_image);
		bindingButton = (Button) findViewById(R.id.the_binding);
		shareButton = (Button) findViewById(R.id.the_share);

		showPasswordCheck.setOnCheckedChangeListener(new ShowPasswordListener(
				this));
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new BindingLayoutListener(this));

		leftReturnBtn.setOnClickListener(this);

		shopsTab.setOnClickListener(this);
		marketTab.setOnClickListener(this);
		chainStoreTab.setOnClickListener(this);
		bindingButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	/**
	 * 店铺类型选择
	 */
	private void switchStoreType(int type) {
		int defaultBackground = R.drawable.shape_main_tone_garden;
		// Colours are ARGB ints with full alpha; the selected tab gets white text on the filled
		// background.
		int defaultTextColor = 0xffff5555;
		int fillBackground = R.drawable.shape_main_tone_garden_background;
		int fillTextColor = 0xffffffff;

		// All three tabs are first restyled as unselected, then the chosen one is restyled again
		// as filled. A type outside 1 to 3 leaves every tab unselected, keeps the label text and
		// fetches no QR code.
		selectTab(shopsTab, defaultBackground, defaultTextColor, 0);
		selectTab(marketTab, defaultBackground, defaultTextColor, 0);
		selectTab(chainStoreTab, defaultBackground, defaultTextColor, 0);

		switch (type) {
		case 1:
			selectTab(shopsTab, fillBackground, fillTextColor, type);
			nameLabel.setText(getResources().getString(R.string.the_shops_name));
			break;
		case 2:
			selectTab(marketTab, fillBackground, fillTextColor, type);
			nameLabel.setText(getResources()
					.getString(R.string.the_market_name));
			break;
		case 3:
			selectTab(chainStoreTab, fillBackground, fillTextColor, type);
			nameLabel.setText(getResources().getString(
					R.string.the_chain_store_name));
			break;
		}
	}

	/**
	 * 填充当前选项
	 */
	private void selectTab(TextView view, int resourceId, int color, int type) {
		view.setBackgroundResource(resourceId);
		view.setTextColor(color);

		// The token check runs on every call, including the three resets in switchStoreType.
		// Without a token, only the selected-tab call (type > 0) starts LoginActivity.
		if (AppState.user != null
				&& !AppState.user.equals("")
				&& AppState.user.get("token") != null
				&& !AppState.user.get("token").equals("")) {
			if (type > 0) {
				busy = false;
				// The QR code is fetched again on every selection, including re-tapping the
				// current tab and every onStart.
				queryQrCode(type);
			}
		} else if (type > 0) {
			Intent intent = new Intent(
					ShopkeeperBindingProductActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 获取二维码
	 */
	public void queryQrCode(int type) {

		HashMap<String, Object> params = new HashMap<String, Object>();

		// selectTab only reaches this call after its own token check, so the token is read here
		// without another check.
		params.put("token", AppState.user.get("token"));
		params.put("type", type);

		params.putAll(ApiClient.buildCommonParams());

		params.put("interface", ApiUrls.getBindPath);

		String sign = SignUtil.sign(params);

		MapTask actionMapTask = new MapTask("",
				ShopkeeperBindingProductActivity.this, rootLayout, sign);
		// The requested type is passed to the callback along with the task.
		actionMapTask
				.execute(new RequestCallback[] { new BindingProductQueryCallback(
						ShopkeeperBindingProductActivity.this, actionMapTask,
						type) });
	}

	/**
	 * 绑定商品
	 */
	public void bindProduct(String name, String password, int type) {

		// type: 1 店铺、 2 商城、 3 连锁
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("token", AppState.user.get("token"));
		params.put("type", type);
		params.put("name", name);
		params.put("pwd", password);

		params.putAll(ApiClient.buildCommonParams());

		// interface is added after the common parameters, so it wins over any key of that name,
		// and it is part of what gets signed.
		params.put("interface", ApiUrls.bindShopPath);

		String sign = SignUtil.sign(params);

		MapTask actionMapTask = new MapTask("",
				ShopkeeperBindingProductActivity.this, rootLayout, sign);
		actionMapTask.execute(new RequestCallback[] { new BindingProductCallback(
				ShopkeeperBindingProductActivity.this, actionMapTask) });
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isHandled = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			// Here the focused view is passed to KeyboardUtil.shouldHideKeyboard with no view or
			// id filtering first.
			if (KeyboardUtil.shouldHideKeyboard(view, ev)) { // 如果触点在输入框外
				KeyboardUtil.hideKeyboard(this, view); // 隐藏键盘
			}
			isHandled = super.dispatchTouchEvent(ev);
		} else {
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
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn, 0.75F);
			finish();
			break;
		case R.id.the_shops:
			if (busy) {
				ViewUtils.bounceScale(shopsTab, 0.95F);
				storeType = 1;
				switchStoreType(storeType);
			}
			break;
		case R.id.the_market:
			if (busy) {
				ViewUtils.bounceScale(marketTab, 0.95F);
				storeType = 2;
				switchStoreType(storeType);
			}
			break;
		case R.id.the_chain_store:
			if (busy) {
				ViewUtils.bounceScale(chainStoreTab, 0.95F);
				storeType = 3;
				switchStoreType(storeType);
			}
			break;
		case R.id.the_share:
			ViewUtils.bounceScale(shareButton, 0.95F);
			// A non-empty shareLink is preferred, otherwise defaultShareUrl is used;
			// defaultShareUrl is also passed as the last argument in both cases.
			if (shareLink != null && !shareLink.equals("")) {
				shareUrl = shareLink;
			} else {
				shareUrl = defaultShareUrl;
			}
			
			// A non-empty override wins; otherwise the title is the invite text with productName
			// appended, which is just the invite text while productName is still empty.
			if(shareTitleOverride != null && !shareTitleOverride.equals("")){
				shareTitle = shareTitleOverride;
			}else{
				shareTitle = getResources().getString(
						R.string.invite_download)
						+ productName;
			}

			ShareHelper.shareOneKey(this, shareTitle, shareUrl, defaultShareUrl);
			break;
		case R.id.the_binding:
			ViewUtils.bounceScale(bindingButton, 0.95F);
			inputInvalid = false;

			String name = nameInput.getText().toString();
			String password = passwordInput.getText().toString();

			// The checks stop at the first failure, so each tap shows at most one toast, in this
			// order: empty name, illegal characters in the name, empty password, illegal
			// characters in the password.
			if (name.length() == 0) {
				Toast.makeText(this,
						getResources().getString(R.string.account_cannot_empty),
						Toast.LENGTH_SHORT).show();
				inputInvalid = true;
			} else if (StatusBarUtil.containsIllegalChars(name)) {
				Toast.makeText(this,
						getResources().getString(R.string.toast_reminder_colourful18),
						Toast.LENGTH_SHORT).show();
				inputInvalid = true;
			}
			if (!inputInvalid) {
				if (password.length() == 0) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.toast_reminder_colourful14),
							Toast.LENGTH_SHORT).show();
					inputInvalid = true;
				} else if (StatusBarUtil.containsIllegalChars(password)) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.toast_reminder_colourful16),
							Toast.LENGTH_SHORT).show();
					inputInvalid = true;
				}
			}

			if (!inputInvalid) {
				busy = false;
				// Binds under the current storeType, which comes from the intent or from the last
				// tab tapped.
				bindProduct(name, password, storeType);
			}

			break;

		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so each return to this page restyles the tabs and requests the QR
		// code again, or opens LoginActivity again when there is no token.
		switchStoreType(storeType);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
