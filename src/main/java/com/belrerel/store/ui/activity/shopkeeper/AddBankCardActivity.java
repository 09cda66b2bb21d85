/*
 * Collects a bank card number, looks up its bank, and forwards the number to the verification
 * step. initViews attaches a text watcher to the input and a layout listener to the root layout.
 * submitBankCard sends a card number to the bank-name lookup as a signed request, and
 * SubmitBankCardCallback handles the result. onClick reads the package-visible fields cardNumber,
 * bankName and cardInfoReady, so the next-step button acts only once they have been filled in.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import callback.RequestCallback;
import com.belrerel.store238.R;

import java.util.HashMap;

/**
 * 添加银行卡页面（输入卡号）
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout rootLayout;
	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	EditText cardNumberInput;
	private ImageView closeButton;
	LinearLayout bankLayout;
	ImageView bankImage;
	TextView cardName;
	Button nextStepButton;

	/**
	 * onClick reads these fields, not the live input text; both start empty, so the length check
	 * rejects a tap made before anything sets them.
	 */
	String cardNumber = "";
	String bankName = "";

	/**
	 * While false, tapping the next-step button does nothing at all, not even the press animation.
	 */
	boolean cardInfoReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopkeeper_addbankcard_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.panicbuying_list);
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.add_bank_card));

		cardNumberInput = (EditText) findViewById(R.id.input_card_number);
		closeButton = (ImageView) findViewById(R.id.close);

		bankLayout = (LinearLayout) findViewById(R.id.the_bank_lay);
		bankImage = (ImageView) findViewById(R.id.image);
		cardName = (TextView) findViewById(R.id.card_name);
		nextStepButton = (Button) findViewById(R.id.next_step);

		// INVISIBLE rather than GONE keeps the bank row's space reserved, so the layout does not
		// shift when the row is shown.
		bankLayout.setVisibility(View.INVISIBLE);
		nextStepButton.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);

		cardNumberInput.addTextChangedListener(new CardNumberTextWatcher(this));
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AddBankCardLayoutListener(this));

		leftReturnBtn.setOnClickListener(this);
		nextStepButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	/**
	 * 提交银行卡号获取信息
	 */
	public void submitBankCard(String cardNum) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bankcard", cardNum);
		// The common parameters are merged after the card number, and interface is put last so it
		// replaces any interface key in the common set; the whole map, interface included, is then
		// signed.
		params.putAll(ApiClient.buildCommonParams());

		params.put("interface", ApiUrls.getBankNameByCardPath);

		String sign = SignUtil.sign(params);

		MapTask actionMapTask = new MapTask("", this, null, sign);
		actionMapTask.execute(new RequestCallback[]{new SubmitBankCardCallback(
				AddBankCardActivity.this, actionMapTask)});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isHandled = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			// The keyboard is hidden only on ACTION_DOWN, only when some view has focus and that
			// view is not the close icon.
			if (view != null && view.getId() != R.id.close ) {
				if (KeyboardUtil.shouldHideKeyboard(view, ev)) { // 如果触点在输入框外
					KeyboardUtil.hideKeyboard(this, view); // 隐藏键盘
				}
			}
			isHandled = super.dispatchTouchEvent(ev);
		} else {
			// Other actions skip super.dispatchTouchEvent and go straight to the window, falling
			// back to onTouchEvent when no view consumes them.
			isHandled = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
		return isHandled;
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_return_btn :
				// APP返回
				ViewUtils.bounceScale(leftReturnBtn, 0.75F);
				finish();
				break;
			
			case R.id.next_step :
				// 下一步
				if(cardInfoReady){
					ViewUtils.bounceScale(nextStepButton, 0.95F);
					
					// A number needs at least 12 characters: an 11-digit entry such as 62220202000
					// shows the toast and stays on this page.
					if(cardNumber.equals("") ||cardNumber.length() < 12){
						// 请输入正确的银行卡 
						Toast.makeText(this,getResources().getString(R.string.please_enter_correct_card),Toast.LENGTH_SHORT).show();
						return;
					}
					
					// Counts as logged in only with a non-null user whose token is present and
					// non-empty. In that case the number and bank name go to
					// VerificationBankCardActivity and this page closes; otherwise LoginActivity
					// opens on top and this page stays.
					if (AppState.user != null && !AppState.user.equals("") 
					 && AppState.user.get("token") != null && !AppState.user.get("token").equals("")) {
					     Intent intent = new Intent(AddBankCardActivity.this, VerificationBankCardActivity.class); 
						 intent.putExtra("cardnum", cardNumber); 
					     intent.putExtra("bankname",bankName);
						 startActivity(intent);
						 finish(); 
					} else { 
					     Intent intent = new Intent(AddBankCardActivity.this, LoginActivity.class);
						 startActivity(intent);
					}
					
				}
				break;
				
			case R.id.close:
				ViewUtils.bounceScale(closeButton, 0.8F);
				KeyboardUtil.showKeyboard(this,cardNumberInput);
				// Clearing the text fires the watcher added in initViews, so the card state
				// updates as for any other edit.
				cardNumberInput.setText("");
				break ;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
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
