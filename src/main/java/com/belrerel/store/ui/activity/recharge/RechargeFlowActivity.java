/*
 * Lets the user choose a phone number, by typing it or picking a contact, and then one of six
 * fixed data packages to buy. Tile taps go through onClick into updateFlowSelection, which
 * restyles all six tiles through applyFlowItem. For the chosen tile it sends the number, price and
 * package size to PayWayStyleActivity, or opens LoginActivity when there is no token. The
 * flowEnabled flag gates tile taps, and phoneState decides whether the icon beside the field
 * clears it or opens the contact picker. queryFlowPackages and submitFlowOrder build signed
 * parameter maps and hand them to MapTask with a callback object.
 */
package com.belrerel.store.ui.activity.recharge;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store238.R;

import api2.ApiClient;
import api2.ApiUrls;
import app.shop.AppState;
import app.ui.dialog.NoTitleDialog;
import app.net.MapTask;
import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流量充值界面
 */
public class RechargeFlowActivity extends BaseActivity implements View.OnClickListener {
	
	// 定义控件
	private RelativeLayout backButton;// 返回
	private TextView rightButton;// 右边明细
	private TextView titleView;
	private RelativeLayout imageButton;
	private LinearLayout flowLayout1;// 流量的话费1
	private LinearLayout flowLayout2;// 流量的话费2
	private LinearLayout flowLayout3;// 流量的话费3
	private LinearLayout flowLayout4;// 流量的话费4
	private LinearLayout flowLayout5;// 流量的话费5
	private LinearLayout flowLayout6;// 流量的话费6
	private TextView flowText1;// 流量文字展示1
	private TextView flowText2;// 流量文字展示2
	private TextView flowText3;// 流量文字展示3
	private TextView flowText4;// 流量文字展示4
	private TextView flowText5;// 流量文字展示5
	private TextView flowText6;// 流量文字展示6
	TextView priceText1;// price 话费文字
	private TextView priceText2;// price 话费文字
	private TextView priceText3;// price 话费文字
	private TextView priceText4;// price 话费文字
	private TextView priceText5;// price 话费文字
	private TextView priceText6;// price 话费文字
	/**
	 * Compared as a string in onClick: only "3" makes the icon clear the field, while "1" and "2"
	 * both open the contact picker.
	 */
	String phoneState = "1";// 手机状态 1空状态 2获取到手机号状态 3手动填写状态
	EditText phoneInput;// 手机输入
	TextView attributionView;// 归属地显示
	ImageView contactImage;// 通话记录图片
	RelativeLayout listLayout;
	
	// 定义变量
	String contactPhone = "";// 手机号码
	/**
	 * Filled from the picked contact's display name in onActivityResult.
	 */
	String contactName = "";// 联系人显示名字
	/**
	 * Cleared whenever a contact is picked; while false, taps on the six tiles do nothing at all,
	 * not even the bounce animation.
	 */
	boolean flowEnabled = false;// 判断是否可以点击,true:可以点击
	boolean isLoading = false;
	
	/**
	 * Tile n pairs flowSizeN with amountN: tapping tile 3, for example, passes "300M" as much and
	 * "20" as money to the payment screen.
	 */
	private String flowSize1 = "30M";
	private String flowSize2 = "100M";
	private String flowSize3 = "300M";
	private String flowSize4 = "500M";
	private String flowSize5 = "1G";
	private String flowSize6 = "2G";
	
	int amount1 = 5;
	private int amount2 = 10;
	private int amount3 = 20;
	private int amount4 = 30;
	private int amount5 = 50;
	private int amount6 = 70;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new PaymentResultHandler(this);
	
	/**
	 * Works in two passes. First every tile is restyled with enabled false, so none navigates:
	 * grey when payAmount is 0, red otherwise. Then the tile matching itemId is restyled red with
	 * enabled true, which is what opens the payment or login screen. With itemId 0 or any value
	 * outside 1 to 6, only the first pass runs. Example: updateFlowSelection(0, 0) from initViews
	 * greys all six tiles and opens nothing.
	 */
	void updateFlowSelection(int itemId, int payAmount) {
		if (payAmount == 0) {
			applyFlowItem(flowLayout1, flowText1, priceText1, R.drawable.shape_corner_white_background2,
					0xff777777, "0M", 0, false);
			applyFlowItem(flowLayout2, flowText2, priceText2, R.drawable.shape_corner_white_background2,
					0xff777777, "0M", 0, false);
			applyFlowItem(flowLayout3, flowText3, priceText3, R.drawable.shape_corner_white_background2,
					0xff777777, "0M", 0, false);
			applyFlowItem(flowLayout4, flowText4, priceText4, R.drawable.shape_corner_white_background2,
					0xff777777, "0M", 0, false);
			applyFlowItem(flowLayout5, flowText5, priceText5, R.drawable.shape_corner_white_background2,
					0xff777777, "0M", 0, false);
			applyFlowItem(flowLayout6, flowText6, priceText6, R.drawable.shape_corner_white_background2,
					0xff777777, "0M", 0, false);
		} else {
			applyFlowItem(flowLayout1, flowText1, priceText1, R.drawable.shape_corner_redwhite_background,
					0xfff82552, "0M", 0, false);
			applyFlowItem(flowLayout2, flowText2, priceText2, R.drawable.shape_corner_redwhite_background,
					0xfff82552, "0M", 0, false);
			applyFlowItem(flowLayout3, flowText3, priceText3, R.drawable.shape_corner_redwhite_background,
					0xfff82552, "0M", 0, false);
			applyFlowItem(flowLayout4, flowText4, priceText4, R.drawable.shape_corner_redwhite_background,
					0xfff82552, "0M", 0, false);
			applyFlowItem(flowLayout5, flowText5, priceText5, R.drawable.shape_corner_redwhite_background,
					0xfff82552, "0M", 0, false);
			applyFlowItem(flowLayout6, flowText6, priceText6, R.drawable.shape_corner_redwhite_background,
					0xfff82552, "0M", 0, false);
		}
		// Only the chosen tile receives its real size and amount; the reset pass above passes "0M"
		// and 0, which applyFlowItem never sends anywhere because enabled is false.
		switch (itemId) {
		case 1:
			applyFlowItem(flowLayout1, flowText1, priceText1, R.drawable.shape_corner_redwhite_background,
					0xfff82552, flowSize1, payAmount, true);
			break;
		case 2:
			applyFlowItem(flowLayout2, flowText2, priceText2, R.drawable.shape_corner_redwhite_background,
					0xfff82552, flowSize2, payAmount, true);
			break;
		case 3:
			applyFlowItem(flowLayout3, flowText3, priceText3, R.drawable.shape_corner_redwhite_background,
					0xfff82552, flowSize3, payAmount, true);
			break;
		case 4:
			applyFlowItem(flowLayout4, flowText4, priceText4, R.drawable.shape_corner_redwhite_background,
					0xfff82552, flowSize4, payAmount, true);
			break;
		case 5:
			applyFlowItem(flowLayout5, flowText5, priceText5, R.drawable.shape_corner_redwhite_background,
					0xfff82552, flowSize5, payAmount, true);
			break;
		case 6:
			applyFlowItem(flowLayout6, flowText6, priceText6, R.drawable.shape_corner_redwhite_background,
					0xfff82552, flowSize6, payAmount, true);
			break;
		}
	}
	
	/**
	 * The style is set before the login check, so a tile changes look even with no token. For the
	 * chosen tile, no token opens LoginActivity and returns before any payment screen; the restyles
	 * of the other tiles check nothing.
	 */
	private void applyFlowItem(LinearLayout layout, TextView flowText, TextView priceText, int bgResId,
			int textColor, String flowSize, int amount, boolean enabled) {
		layout.setBackgroundResource(bgResId);
		flowText.setTextColor(textColor);
		priceText.setTextColor(textColor);
		// Any one of the four tests counts as logged out: no user, a user equal to "", a null
		// token or an empty token.
		if (enabled && amount > 0 && (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null
				|| AppState.user.get("token").equals(""))) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// The extras carry contactPhone as the number, the amount as a string, the size under
		// "much" and "5" under "from", the same from value the record list gets in onClick.
		if (enabled && amount > 0) {
			Intent intent = new Intent(this, PayWayStyleActivity.class);
			intent.putExtra("usernumber", contactPhone);
			intent.putExtra("money", String.valueOf(amount));
			intent.putExtra("much", flowSize);
			intent.putExtra("from", "5");
			startActivity(intent);
		}
	}
	
	// 获取控件
	private void initViews() {
		listLayout = (RelativeLayout) findViewById(R.id.panicbuying_list);
		backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
		rightButton = (TextView) findViewById(R.id.right_text_btn);
		titleView = (TextView) findViewById(R.id.title_name);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getResources().getString(R.string.the_detailed));
		titleView.setText(getResources().getString(R.string.flow_recharge));
		imageButton = (RelativeLayout) findViewById(R.id.the_image);
		contactImage = (ImageView) findViewById(R.id.image);
		phoneInput = (EditText) findViewById(R.id.mobile_phone);
		attributionView = (TextView) findViewById(R.id.the_attribution);
		flowLayout1 = (LinearLayout) findViewById(R.id.the_text1_lay);
		flowLayout2 = (LinearLayout) findViewById(R.id.the_text2_lay);
		flowLayout3 = (LinearLayout) findViewById(R.id.the_text3_lay);
		flowLayout4 = (LinearLayout) findViewById(R.id.the_text4_lay);
		flowLayout5 = (LinearLayout) findViewById(R.id.the_text5_lay);
		flowLayout6 = (LinearLayout) findViewById(R.id.the_text6_lay);
		flowText1 = (TextView) findViewById(R.id.text1);
		flowText2 = (TextView) findViewById(R.id.text2);
		flowText3 = (TextView) findViewById(R.id.text3);
		flowText4 = (TextView) findViewById(R.id.text4);
		flowText5 = (TextView) findViewById(R.id.text5);
		flowText6 = (TextView) findViewById(R.id.text6);
		priceText1 = (TextView) findViewById(R.id.text1_yuan);
		priceText2 = (TextView) findViewById(R.id.text2_yuan);
		priceText3 = (TextView) findViewById(R.id.text3_yuan);
		priceText4 = (TextView) findViewById(R.id.text4_yuan);
		priceText5 = (TextView) findViewById(R.id.text5_yuan);
		priceText6 = (TextView) findViewById(R.id.text6_yuan);
		// The watcher and the layout listener are each given this activity and are attached before
		// the click listeners and the initial reset below.
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));
		
		/** 键盘收起监听 */
		listLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		flowLayout1.setOnClickListener(this);
		flowLayout2.setOnClickListener(this);
		flowLayout3.setOnClickListener(this);
		flowLayout4.setOnClickListener(this);
		flowLayout5.setOnClickListener(this);
		flowLayout6.setOnClickListener(this);
		// Starts with all six tiles greyed; because payAmount is 0 no tile is enabled, so no
		// screen opens during setup.
		updateFlowSelection(0, 0);
	}
	
	/** 退出确认的dialog */
	public void showExitDialog() {
		// The back button comes here instead of finishing directly; the positive button gets
		// FinishDialogListener and the negative gets DismissDialogListener, each holding this
		// activity.
		NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
		builder.setMessage(getResources().getString(R.string.order_dialog_message));
		builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn2), new FinishDialogListener(this));
		builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn), new DismissDialogListener(this));
		builder.create().show();
	}
	
	// 获取流量信息
	public void queryFlowPackages(String phone, String name) {
		// The interface path is put after the common parameters, so it replaces any "interface"
		// entry they carry. The signature is computed only once the map is complete, so every
		// entry is covered by it. The name is not sent; it travels in FlowLookupCallback alongside
		// the MapTask.
		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.chargeMobileDetailPath);
		String sign = SignUtil.sign(params);
		MapTask mapTask = new MapTask("", this, listLayout, sign);
		mapTask.execute(new FlowLookupCallback(this, mapTask, name));
	}
	
	// 流量充值请求
	public void submitFlowOrder(String phone, String usertype, int moneyInt, ViewGroup viewGroup) {
		// Same order as queryFlowPackages: request fields, then common parameters, then the
		// interface path, then the signature. The lon and lat keys carry AppState.cityName and
		// AppState.cityCode. The token is read from AppState.user without the login test that
		// applyFlowItem and onClick perform, so a user must be present before this is called.
		Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);// 手机号码
		params.put("flow", usertype);// 流量
		params.put("money", moneyInt);// 面额
		params.put("token", AppState.user.get("token"));// 用户凭证
		params.put("lon", AppState.cityName);// 经度
		params.put("lat", AppState.cityCode);// 纬度
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getMobileFlowItemsPath);
		String sign = SignUtil.sign(params);
		MapTask mapTask = new MapTask("", this, viewGroup, sign);
		mapTask.execute(new SubmitCallback(this, mapTask, phone, moneyInt));
	}
	
	/** 虚拟键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press-down can hide the keyboard, and only when a focused view exists whose id is
		// not the_image and KeyboardUtil reports the touch should hide it; press-downs then go
		// through the normal Activity dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v != null && v.getId() != R.id.the_image) {
				if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
					KeyboardUtil.hideKeyboard(this, v);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Every other action skips Activity.dispatchTouchEvent and goes straight to the window,
		// falling back to onTouchEvent when no view consumes it.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
	/** 返回的数据接受 处理 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		try {
			// -1 is Activity.RESULT_OK. The request code is not checked, so any successful result
			// with data is read as a contact pick. Any exception, such as a null cursor or a
			// missing column, is swallowed by the catch below and ends the handling without a
			// message.
			if (arg1 == -1 && arg2 != null) {
				String contactsId = "";// 联系人ID
				// 得到ContentResolver对象
				ContentResolver cr = getContentResolver();
				// 取得电话本中开始一项的光标
				Cursor cursor = managedQuery(arg2.getData(), null, null, null, null);
				// Only the first row of the picked contact is read, for its display name and its
				// _ID.
				cursor.moveToFirst();
				// 取得联系人姓名
				int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				contactName = cursor.getString(nameFieldColumnIndex);
				contactsId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				// 取得电话号码
				Cursor cursor2 = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactsId,
						null,
						null);
				try {
					// A contact with several numbers yields several rows; each pass writes its
					// number into contactPhone and the field, so the last row wins.
					while (cursor2.moveToNext()) {
						contactPhone = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						// All whitespace is stripped, so "12 34 56" becomes the six characters
						// "123456".
						contactPhone = contactPhone.replaceAll("\\s", "");
						phoneInput.setText(contactPhone);
					}
				} finally {
					// Closed in finally so the phone cursor is released even if reading a row
					// throws; the first cursor came from managedQuery and is left to the activity.
					cursor2.close();
				}
				// A new contact disables the tiles and greys them until flowEnabled is set true
				// again.
				flowEnabled = false;
				updateFlowSelection(0, 0);
				// The state is decided by the text now in the field, not by contactPhone. Exactly
				// 13 characters gives state 2 (the watcher has already looked the number up with
				// the contact's name). Empty gives state 1. Anything else gives state 3 with the
				// clear icon and the keyboard shown.
				if (phoneInput.getText().toString().length() == 13) {
					phoneInput.setSelection(phoneInput.getText().toString().length());
					contactImage.setImageResource(R.drawable.grzx_sjcz);
					phoneState = "2";
					KeyboardUtil.hideKeyboard(this, phoneInput);
					attributionView.setVisibility(View.INVISIBLE);
				} else if (phoneInput.getText() == null || phoneInput.getText().toString().length() == 0) {
					contactImage.setImageResource(R.drawable.grzx_sjcz);
					phoneState = "1";
					attributionView.setVisibility(View.INVISIBLE);
				} else {
					phoneInput.setSelection(phoneInput.getText().toString().length());
					contactImage.setImageResource(R.drawable.close_press);
					phoneState = "3";
					attributionView.setVisibility(View.VISIBLE);
					KeyboardUtil.showKeyboard(this, phoneInput);
				}
			}
		} catch (Exception e) {
			return;
		}
	}
	
	// 点击监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:// 返回按钮
			ViewUtils.bounceScale(backButton, 0.75f);
			showExitDialog();
			break;
		case R.id.the_image:// 判断状态
			ViewUtils.bounceScale(imageButton, 0.8f);
			// In state 3 the icon acts as a clear button; setting the text to empty reaches the
			// text watcher like any other edit.
			if (phoneState.equals("3")) {// 清空手机号
				KeyboardUtil.showKeyboard(this, phoneInput);
				phoneInput.setText("");
			} else {// 打开联系人 ACTION_PICK
				// Request code 0; onActivityResult ignores the code and reads the returned contact
				// URI.
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
			}
			break;
		case R.id.the_text1_lay:// 流量 1 5
			// Every tile case has the same shape: a bounce, then updateFlowSelection with its
			// index and amount, all skipped while flowEnabled is false.
			if (flowEnabled) {
				ViewUtils.bounceScale(flowLayout1, 0.95f);
				updateFlowSelection(1, amount1);
			}
			break;
		case R.id.the_text2_lay:// 流量 2 10
			if (flowEnabled) {
				ViewUtils.bounceScale(flowLayout2, 0.95f);
				updateFlowSelection(2, amount2);
			}
			break;
		case R.id.the_text3_lay:// 流量 3 20
			if (flowEnabled) {
				ViewUtils.bounceScale(flowLayout3, 0.95f);
				updateFlowSelection(3, amount3);
			}
			break;
		case R.id.the_text4_lay:// 流量 4 30
			if (flowEnabled) {
				ViewUtils.bounceScale(flowLayout4, 0.95f);
				updateFlowSelection(4, amount4);
			}
			break;
		case R.id.the_text5_lay:// 流量 5 50
			if (flowEnabled) {
				ViewUtils.bounceScale(flowLayout5, 0.95f);
				updateFlowSelection(5, amount5);
			}
			break;
		case R.id.the_text6_lay:// 流量 6 70
			if (flowEnabled) {
				ViewUtils.bounceScale(flowLayout6, 0.95f);
				updateFlowSelection(6, amount6);
			}
			break;
		case R.id.right_text_btn:
			ViewUtils.bounceScale(rightButton, 0.75f);
			// Same logged-out test as applyFlowItem; with a token, the record list opens with from
			// "5", the value this screen also passes to the payment screen.
			if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null
					|| AppState.user.get("token").equals("")) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent intent = new Intent(RechargeFlowActivity.this, RechargeRecordListActivity.class);
				intent.putExtra("from", "5");
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since every findViewById there reads from it.
		setContentView(R.layout.goto_flow_recharge_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		initViews();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
