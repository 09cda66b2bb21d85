/*
 * Shows one bound bank card, with its bank name, logo and last four digits, built from values
 * passed in the starting intent, and lets the user unbind it. onCreate copies the id, bankname,
 * bankcard and bankimg extras before calling initViews, which reads them to fill the views.
 * unbindCard sends the card id in a signed request whose result goes to BankCardUnbindCallback.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api2.ApiClient;
import api2.ApiUrls;
import app.navigation.ViewUtils;
import app.net.GetTask;
import app.shop.AppState;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import image.ImageLoader;
import com.belrerel.store.ui.activity.BaseActivity;
import callback.RequestCallback;
import com.belrerel.store238.R;

import java.util.HashMap;

/**
 * 银行卡详情 
 */

public class BankCardDetailsActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rootLayout;
	private RelativeLayout leftReturnBtn;
	private TextView titleName;
	private ImageView bankImage;
	private TextView cardName;
	private TextView cardNumberText;
	private Button unbindButton;
	private String cardId = ""; // 卡id
	private String bankName = "";// 银行名字
	private String cardNumber = ""; // 卡号
	private String bankImageUrl = ""; //银行图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopkeeper_bankcard_details_layout);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);

		// Each extra is copied only when present and non-empty, so a missing one leaves its field
		// as the empty string; initViews must run after these reads.
		if (getIntent().getStringExtra("id") != null
				&& !getIntent().getStringExtra("id").equals("")) {
			cardId = getIntent().getStringExtra("id");
		}

		if (getIntent().getStringExtra("bankname") != null
				&& !getIntent().getStringExtra("bankname").equals("")) {
			bankName = getIntent().getStringExtra("bankname");
		}
		if (getIntent().getStringExtra("bankcard") != null
				&& !getIntent().getStringExtra("bankcard").equals("")) {
			cardNumber = getIntent().getStringExtra("bankcard");
		}
		if (getIntent().getStringExtra("bankimg") != null
				&& !getIntent().getStringExtra("bankimg").equals("")) {
			bankImageUrl = getIntent().getStringExtra("bankimg");
		}
		
		initViews();
	}

	private void initViews() {
		rootLayout= (RelativeLayout) findViewById(R.id.panicbuying_list);
		
		leftReturnBtn = (RelativeLayout) findViewById(R.id.left_return_btn);
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getResources().getString(R.string.bank_card_details));

		bankImage = (ImageView) findViewById(R.id.image);
		cardName = (TextView) findViewById(R.id.card_name);
		cardNumberText = (TextView) findViewById(R.id.card_number);
		unbindButton = (Button) findViewById(R.id.the_unbind);

		cardName.setText(bankName);
		
		
		//银行图标
		if (bankImageUrl == null || bankImageUrl.equals("")) {
			// GONE removes the logo's space entirely when no image address was passed.
			bankImage.setVisibility(View.GONE);
		} else {
			bankImage.setVisibility(View.VISIBLE);
			ImageLoader.load(bankImageUrl, bankImage,  ImageView.ScaleType.FIT_CENTER);
		}


		
		String lastNumber = "";
		// 银行卡号
		if (cardNumber != null && !cardNumber.equals("")) {
			// 银行末卡号四位
			lastNumber = cardNumber.substring(cardNumber.length() - 4,
					cardNumber.length());

			String typeBankCard = "", lastFrom = "";

			typeBankCard = getResources().getString(
					R.string.savings_deposit_card); // 储蓄卡
			
			// 储蓄卡 ， 尾号：
			lastFrom = getResources().getString(R.string.last_digits_number);

			// Joins the savings-card label, two spaces, the tail-number label, one space and the
			// four digits.
			cardNumberText.setText(typeBankCard + "  " + lastFrom + " "
					+ lastNumber);
		}

		leftReturnBtn.setOnClickListener(this);
		unbindButton.setOnClickListener(this);
	}

	/**
	 * 解除绑定
	 */
	public void unbindCard(String cardId) {

		HashMap<String, Object> params = new HashMap<String, Object>();

		// Sent as it stands, which is the empty string when the id extra was missing.
		params.put("cardid", cardId);

		params.putAll(ApiClient.buildCommonParams());

		// interface is added after the common parameters, so it overrides any key of the same
		// name, and it is part of what gets signed.
		params.put("interface", ApiUrls.removeCardPath);

		String sign = SignUtil.sign(params);

		// The request is tied to rootLayout; this class does not finish the page itself after
		// unbinding.
		GetTask getTask = new GetTask("", this, rootLayout, sign);
		getTask.execute(new RequestCallback[] { new BankCardUnbindCallback(
				BankCardDetailsActivity.this, getTask) });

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
		case R.id.the_unbind:
			ViewUtils.bounceScale(unbindButton, 0.95F);
			// 解除绑定
			unbindCard(cardId);
			break;
		default:
			break;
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
