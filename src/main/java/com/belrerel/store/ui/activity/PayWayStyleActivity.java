/*
 * Payment screen for an order or a top-up. onCreate copies the launch extras into fields, then
 * initView uses paymentType and money to show either an editable amount or a fixed amount split
 * into whole and decimal parts. Only the Alipay row is shown, and only its click leads to payment:
 * onClick reads the amount, checkAndPay checks login and amount, and submitPayment builds a
 * request whose fields and interface depend on paymentType. Each request map gets the common
 * parameters and the interface name before SignUtil.sign runs, and the signed result goes to a
 * MapTask with a callback. The back button asks for confirmation through showAbandonDialog instead
 * of closing at once.
 */
package com.belrerel.store.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store238.R;
import api2.ApiUrls;
import api2.ApiClient;
import app.shop.AppState;
import app.ui.dialog.NoTitleDialog.NoTitleDialogBuilder;
import callback.RequestCallback;
import app.net.MapTask;
import app.navigation.ViewUtils;
import app.navigation.KeyboardUtil;

import java.util.HashMap;

/**
 * 支付方式
 */
public class PayWayStyleActivity extends BaseActivity implements View.OnClickListener {

	private View addressDetailLayout;

	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	private TextView orderAmountTitle, yuan;
	private LinearLayout orderAmountLayout;
	private EditText amountMoney;
	private TextView price, priceDecimal;
	TextView lineLay;
	RelativeLayout wechatPaymentLay, alipayPaymentLay, smallChangeLay,
			cashOnDeliveryLay;
	/**
	 * Set from the "from" extra; "1" means the user types the amount, and "1", "4", "5" and "7"
	 * each pick a request shape in submitPayment.
	 */
	String paymentType = "";
	/**
	 * userNumber is sent as phone or account, money as the amount text, and much as the third
	 * argument of checkAndPay, which becomes "flow" for type "5".
	 */
	private String userNumber = "", money = "", much = "";
	String family = "";
	private String itemId = "";
	String itemName = "";

	@SuppressLint("HandlerLeak")
	Handler handler = new PayWayStyleResultHandler(PayWayStyleActivity.this);

	private void initView() {
		addressDetailLayout = findViewById(R.id.address_detail_layout);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.order_payment));

		orderAmountTitle = (TextView) findViewById(R.id.order_amount_title);
		yuan = (TextView) findViewById(R.id.yuan);
		orderAmountLayout = (LinearLayout) findViewById(R.id.order_amount);
		amountMoney = (EditText) findViewById(R.id.amount_money);
		price = (TextView) findViewById(R.id.price);
		priceDecimal = (TextView) findViewById(R.id.price_decimal_part);
		lineLay = (TextView) findViewById(R.id.line_lay);
		wechatPaymentLay = (RelativeLayout) findViewById(R.id.wechat_payment_lay);
		alipayPaymentLay = (RelativeLayout) findViewById(R.id.alipay_payment_lay);
		smallChangeLay = (RelativeLayout) findViewById(R.id.small_change_lay);
		cashOnDeliveryLay = (RelativeLayout) findViewById(R.id.cash_on_delivery_lay);
		// Only the Alipay row stays visible, and its click case is the only one that goes on to
		// payment.
		alipayPaymentLay.setVisibility(View.VISIBLE);
		wechatPaymentLay.setVisibility(View.GONE);
		smallChangeLay.setVisibility(View.GONE);
		cashOnDeliveryLay.setVisibility(View.GONE);
		if (paymentType.equals("1")) {
			orderAmountTitle.setText(getResources().getString(
					R.string.the_payment_money));
			yuan.setVisibility(View.VISIBLE);
			amountMoney.setVisibility(View.VISIBLE);
			orderAmountLayout.setVisibility(View.GONE);
		} else {
			orderAmountTitle.setText(getResources().getString(
					R.string.order_amount));
			yuan.setVisibility(View.GONE);
			amountMoney.setVisibility(View.GONE);
			orderAmountLayout.setVisibility(View.VISIBLE);
			// Here money must be numeric text. The local int yuan is the whole part and shadows
			// the yuan TextView field inside this block. For "12.5", price shows "12", and the
			// decimal part is ViewUtils.toDiscountText(12.5, 12) after a dot.
			float fen = Float.parseFloat(money);
			int yuan = (int) Math.floor(fen);
			price.setText(yuan + "");
			priceDecimal.setText("."
					+ ViewUtils.toDiscountText(fen, yuan));
		}
		leftReturnBtn.setOnClickListener(this);
		wechatPaymentLay.setOnClickListener(this);
		alipayPaymentLay.setOnClickListener(this);
		smallChangeLay.setOnClickListener(this);
		cashOnDeliveryLay.setOnClickListener(this);
	}

	/**
	 * Builds a two-button dialog with continue-to-pay as the positive button and leave as the
	 * negative one, each handled by its own listener bound to this activity.
	 */
	public void showAbandonDialog() {
		NoTitleDialogBuilder builder = new NoTitleDialogBuilder(this);
		builder.setMessage(getResources()
				.getString(R.string.abandon_payment));
		builder.setPositiveButton(getResources().getString(
				R.string.continue_topay), new PayWayStyleDismissListener(PayWayStyleActivity.this));
		builder.setNegativeButton(getResources().getString(
				R.string.confirm_leave),new PayWayStyleDismissFinishListener(PayWayStyleActivity.this));
		builder.create().show();
	}

	/**
	 * A non-empty "token" in AppState.user counts as logged in. Without it the login
	 * screen opens and nothing is submitted.
	 */
	public void checkAndPay(String tetphone, String tetmoney, String tetfamily,
			String type) {
		if (AppState.user != null
				&& !AppState.user.equals("")
				&& AppState.user.get("token") != null
				&& !AppState.user.get("token").equals("")) {
			// tetmoney must be numeric text. "", "0" or a negative value only shows a toast.
			// Non-numeric text also only shows the toast.
			float amount = 0;
			try {
				if (tetmoney != null) {
					amount = Float.parseFloat(tetmoney);
				}
			} catch (NumberFormatException e) {
				amount = 0;
			}
			// The original text, not the parsed float, goes to submitPayment: "12.50" parses to
			// 12.5 and is sent as "12.50".
			if (tetmoney != null && !tetmoney.equals("")
					&& amount > 0) {
				submitPayment(tetphone, tetmoney, tetfamily, type);
			} else {
				Toast.makeText(
						PayWayStyleActivity.this,
						getResources().getString(
								R.string.price_zero_submitted_invalid),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent intent = new Intent(PayWayStyleActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Type "1", the common parameters and the interface name are all put before signing, so the
	 * signature covers the whole map. MapTask gets addressDetailLayout as its view group and
	 * passes itself to the callback.
	 */
	public void requestPayWay(){
		HashMap<String, String> requestMap = new HashMap<>();
		requestMap.put("type", "1");
		requestMap.putAll(ApiClient.buildCommonParams());
		// Put after putAll, so this key wins if the common parameters already hold one named
		// "interface".
		requestMap.put("interface", ApiUrls.getLivePayTypePath);
		String signer = SignUtil.sign(requestMap);
		MapTask loadTask = new MapTask("", PayWayStyleActivity.this, (ViewGroup) addressDetailLayout, signer);
		loadTask.execute(new RequestCallback[] { new PayWayStyleTypeCallback(PayWayStyleActivity.this, loadTask) });
	}

	/**
	 * Needs AppState.user with a token, which checkAndPay ensures before calling. The first branch
	 * on paymentType adds the item fields and a second branch of the same shape picks the
	 * interface. A type outside "1", "4", "5" and "7" gets neither, so only the token, location
	 * and common parameters are signed.
	 */
	public void submitPayment(String tetphone, String tetmoney,
			String tetfamily, String type) {
		HashMap requestMap = new HashMap();
		requestMap.put("token", AppState.user.get("token"));
		// The lon key carries the city name and the lat key the city code.
		requestMap.put("lon", AppState.cityName);
		requestMap.put("lat", AppState.cityCode);
		if (paymentType.equals("4")) {
			requestMap.put("phone", tetphone);
			requestMap.put("money", tetmoney);
		} else if (paymentType.equals("5")) {
			requestMap.put("phone", tetphone);
			requestMap.put("money", tetmoney);
			requestMap.put("flow", tetfamily);
		} else if (paymentType.equals("1")) {
			requestMap.put("account", tetphone);
			requestMap.put("money", tetmoney);
			requestMap.put("itemId", itemId);
		} else if (paymentType.equals("7")) {
			requestMap.put("account", tetphone);
			requestMap.put("itemId", itemId);
			// The raw HashMap lets num hold the Integer 1 while the other values are strings.
			requestMap.put("num", 1);
			requestMap.put("money", tetmoney);
		}
		requestMap.putAll(ApiClient.buildCommonParams());
		if (paymentType.equals("4")) {
			requestMap.put("interface", ApiUrls.rechargeMobileItemInfoPath);
		} else if (paymentType.equals("5")) {
			requestMap.put("interface", ApiUrls.getMobileFlowItemsPath);
		} else if (paymentType.equals("1")) {
			requestMap.put("interface", ApiUrls.addWaterOrderPath);
		} else if (paymentType.equals("7")) {
			requestMap.put("interface", ApiUrls.gameOrderPath);
		}
		// Signing must come after every put, since the signature is computed over the map as it
		// stands.
		String signer = SignUtil.sign(requestMap);
		MapTask loadTask = new MapTask("", PayWayStyleActivity.this, (ViewGroup) addressDetailLayout, signer);
		// The callback receives the phone or account and the amount text that were submitted.
		loadTask.execute(new RequestCallback[] { new PayWayStyleOrderCallback(PayWayStyleActivity.this, loadTask, tetphone, tetmoney) });
	}

	/**
	 * 点击空白处隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden when KeyboardUtil.shouldHideKeyboard accepts the
		// focused view and event, and then the event takes the normal route.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
				KeyboardUtil.hideKeyboard(this, v);
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window's view tree first and fall back to onTouchEvent when no
		// view consumes them.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(leftReturnBtn, 0.85f);
			showAbandonDialog();
			break;
		case R.id.wechat_payment_lay:
			//微信支付
			ViewUtils.bounceScale(wechatPaymentLay, 0.98f);
			break;
		case R.id.alipay_payment_lay:
			//支付宝支付
			ViewUtils.bounceScale(alipayPaymentLay, 0.98f);
			if (paymentType.equals("1")) {
				// For type "1" the typed amount replaces the money from the intent; checkAndPay
				// rejects it if it is empty, zero, negative or not numeric.
				money = amountMoney.getText().toString();
			}
			// "3" is passed as the payment type for this row.
			checkAndPay(userNumber, money, much, "3");
			break;
		case R.id.small_change_lay:
			//小额理财支付
			ViewUtils.bounceScale(smallChangeLay, 0.98f);
			break;
		case R.id.cash_on_delivery_lay:
			//货到付款
			ViewUtils.bounceScale(cashOnDeliveryLay, 0.98f);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payway_style_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// Each extra replaces its "" default only when present and non-empty. This must finish
		// before initView, which branches on paymentType and parses money.
		if (getIntent().getStringExtra("from") != null
				&& !getIntent().getStringExtra("from").equals("")) {
			paymentType = getIntent().getStringExtra("from");
		}
		if (getIntent().getStringExtra("usernumber") != null
				&& !getIntent().getStringExtra("usernumber").equals("")) {
			userNumber = getIntent().getStringExtra("usernumber");
		}
		if (getIntent().getStringExtra("money") != null
				&& !getIntent().getStringExtra("money").equals("")) {
			money = getIntent().getStringExtra("money");
		}
		if (getIntent().getStringExtra("much") != null
				&& !getIntent().getStringExtra("much").equals("")) {
			much = getIntent().getStringExtra("much");
		}
		if (getIntent().getStringExtra("family") != null
				&& !getIntent().getStringExtra("family").equals("")) {
			family = getIntent().getStringExtra("family");
		}
		if (getIntent().getStringExtra("itemId") != null
				&& !getIntent().getStringExtra("itemId").equals("")) {
			itemId = getIntent().getStringExtra("itemId");
		}
		if (getIntent().getStringExtra("itemName") != null
				&& !getIntent().getStringExtra("itemName").equals("")) {
			itemName = getIntent().getStringExtra("itemName");
		}
		initView();
	}
}
