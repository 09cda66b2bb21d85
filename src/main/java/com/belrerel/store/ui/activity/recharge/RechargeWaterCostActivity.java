/*
 * Gathers what a water, electricity or gas payment needs and hands it to PayWayStyleActivity. The
 * type extra chooses the title and icon. Each onResume requests the payment unit for the province,
 * city and type extras, and ItemLookupCallback writes itemId and itemName back here. A bottom
 * popup lets the user pick who the account belongs to; its row and cancel listeners post message 1
 * to the handler after 300 ms. Next step sends a user without a token to login, and otherwise
 * starts payment once all four values are non-empty.
 */
package com.belrerel.store.ui.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store238.R;
import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;

import java.util.HashMap;

public class RechargeWaterCostActivity extends BaseActivity implements
		View.OnClickListener {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_hydropower_recharge_layout2);
		
		//初始化状态栏
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		
		// Each extra replaces its empty-string default only when present and non-empty; the values
		// are later sent unchanged to the payment item lookup.
		if (this.getIntent().getStringExtra("province") != null
				&& !this.getIntent().getStringExtra("province").equals("")) {
			this.province = this.getIntent().getStringExtra("province");
		}
		if (this.getIntent().getStringExtra("city") != null
				&& !this.getIntent().getStringExtra("city").equals("")) {
			this.city = this.getIntent().getStringExtra("city");
		}
		if (this.getIntent().getStringExtra("type") != null
				&& !this.getIntent().getStringExtra("type").equals("")) {
			this.type = this.getIntent().getStringExtra("type");
		}
		this.initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initViews() {
		this.panicBuyingList = (View) this.findViewById(R.id.panicbuying_list);
		this.leftReturnButton = (RelativeLayout) this
				.findViewById(R.id.left_return_btn);
		this.titleView = (TextView) this.findViewById(R.id.title_name);
		this.iconView = (ImageView) this.findViewById(R.id.image);
		this.titleTextView = (TextView) this.findViewById(R.id.title);
		this.familyLayout = (RelativeLayout) this
				.findViewById(R.id.the_family_layout);
		this.familyView = (TextView) this.findViewById(R.id.the_family);
		this.paymentUnitView = (TextView) this
				.findViewById(R.id.the_payment_unit);
		this.userNumberInput = (EditText)this.findViewById(R.id.the_user_number);
		this.nextStepButton = (Button)this.findViewById(R.id.next_step);
		
		// family starts as the my-family label, so the next-step check passes even if the popup is
		// never opened.
		this.family = this.getResources().getString(R.string.my_family);
		this.familyView.setText(family);
		
		// type "2" selects electricity and "3" gas; any other value, including the empty default,
		// falls back to water.
		if(this.type != null && this.type.equals("2")){
			this.titleView.setText(this.getResources().getString(R.string.the_electric_cost));
			this.iconView.setImageResource(R.drawable.grzx_sdf_dftb);
			this.titleTextView.setText(this.getResources().getString(R.string.the_electric_cost));
		}else if(this.type != null && this.type.equals("3")){
			this.titleView.setText(this.getResources().getString(R.string.the_gas_cost));
			this.iconView.setImageResource(R.drawable.grzx_sdf_rqftb);
			this.titleTextView.setText(this.getResources().getString(R.string.the_gas_cost));
		}else{
			this.titleView.setText(this.getResources().getString(R.string.the_water_cost));
			this.iconView.setImageResource(R.drawable.grzx_sdf_sftb);
			this.titleTextView.setText(this.getResources().getString(R.string.the_water_cost));
		}

		// The layout listener is attached to the content list, so it runs on every layout pass of
		// that view.
		this.panicBuyingList.getViewTreeObserver()
				.addOnGlobalLayoutListener(new WaterCostLayoutListener(this));
		this.leftReturnButton.setOnClickListener(this);
		this.familyLayout.setOnClickListener(this);
		this.nextStepButton.setOnClickListener(this);
	}

	/**
	 * Both are replaced on each showFamilyPopup call; popupLayout is the content block that gets
	 * the slide-in animation and is cleared on dismiss.
	 */
	PopupWindow familyPopup = null;
	LinearLayout popupLayout = null;

	/**
	 * Builds a new popup and a freshly inflated view on every call but does not show it. The
	 * caller starts the animation and shows the popup, so this must run first. Because the view is
	 * new each time, each open starts with the layout's default check images.
	 */
	public void showFamilyPopup() {
		if (familyPopup != null) {
			familyPopup = null;
		}
		familyPopup = new PopupWindow(this);
		View popupView = this.getLayoutInflater().inflate(
				R.layout.item_popupwindows_family_choice, null);
		popupLayout = (LinearLayout)popupView
				.findViewById(R.id.ll_popup);
		RelativeLayout parentLayout = (RelativeLayout)popupView.findViewById(R.id.parent);
		RelativeLayout myFamilyItem = (RelativeLayout) popupView
				.findViewById(R.id.item_my_family);
		RelativeLayout theParentItem = (RelativeLayout) popupView
				.findViewById(R.id.item_the_parent);
		RelativeLayout theLandladyItem = (RelativeLayout) popupView
				.findViewById(R.id.item_the_landlady);
		RelativeLayout theFriendItem = (RelativeLayout)popupView
				.findViewById(R.id.item_the_friend);
		ImageView myFamilyImage = (ImageView)popupView
				.findViewById(R.id.image_btn);
		ImageView theParentImage = (ImageView)popupView
				.findViewById(R.id.image_btn2);
		ImageView theLandladyImage = (ImageView)popupView
				.findViewById(R.id.image_btn3);
		ImageView theFriendImage = (ImageView)popupView
				.findViewById(R.id.image_btn4);
		Button cancelBtn = (Button)popupView
				.findViewById(R.id.item_popupwindows_cancel);
		familyPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        familyPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The translucent black background, with outside touch and focus enabled, lets a tap
        // outside or the back key close the popup.
        familyPopup.setBackgroundDrawable(new ColorDrawable(0x30000000));
        familyPopup.setFocusable(true);
        familyPopup.setOutsideTouchable(true);
        familyPopup.setContentView(popupView);
        myFamilyItem.setOnClickListener(
        		new WaterCostFamilyClickListener(this,myFamilyImage));
        theParentItem.setOnClickListener(
        		new WaterCostParentClickListener(this,theParentImage));
        theLandladyItem.setOnClickListener(
        		new LandladyClickListener(this,theLandladyImage));
        theFriendItem.setOnClickListener(
        		new FriendClickListener(this,theFriendImage));
        // The outer parent layout closes the popup directly, while the cancel button only bounces
        // and posts message 1.
        parentLayout.setOnClickListener(new DismissPopupListener(this));
        cancelBtn.setOnClickListener(new CancelPopupListener(this));
	}
	
	/**
	 * All fields, interface included, go into the map before the signature is made over it. The
	 * content list also serves as the task's progress container.
	 */
	public void loadPaymentItems(String province,String city,String type){
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("province", province);
		requestMap.put("city", city);
		requestMap.put("type", type);
		requestMap.putAll(ApiClient.buildCommonParams());
		requestMap.put("interface", ApiUrls.watercoalPath);
		String md5sign = SignUtil.sign(requestMap);
		MapTask mapTask = new MapTask(
				"", this,
				(ViewGroup) this.panicBuyingList, md5sign);
		mapTask.execute(new ItemLookupCallback(this,mapTask));
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press, hide the keyboard when KeyboardUtil judges the touch to be outside the
        // focused view, then dispatch as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (KeyboardUtil.shouldHideKeyboard(view, event)) {
            	KeyboardUtil.hideKeyboard(this, view);
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions take the same path as Activity.dispatchTouchEvent: the window first, then
        // this activity's onTouchEvent if nothing consumed the event.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:
			ViewUtils.bounceScale(this.leftReturnButton, 0.75f);
			this.finish();
			break;
		case R.id.the_family_layout:
			ViewUtils.bounceScale(familyLayout, 0.97f);
			this.showFamilyPopup();
			// showFamilyPopup has just rebuilt familyPopup and popupLayout, so the animation and
			// the show act on the new instances.
			this.popupLayout.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			familyPopup.showAtLocation(this.panicBuyingList, Gravity.BOTTOM, 0,
					0);
			break;
		case R.id.next_step:
			ViewUtils.bounceScale(this.nextStepButton, 0.95f);
			// A missing user or token opens LoginActivity and keeps this screen open.
			if(AppState.user == null || AppState.user.equals("") ||
					AppState.user.get("token") == null ||
					AppState.user.get("token").equals("")){
				Intent intent = new Intent(this,LoginActivity.class);
				this.startActivity(intent);
				return;
			}
			this.userNumber = this.userNumberInput.getText().toString();
			// If any of the four values is empty, the tap ends after the bounce.
			if(this.family != null && !this.family.equals("")&&
					this.userNumber != null && !this.userNumber.equals("") &&
					this.itemId != null && !this.itemId.equals("")&&
					this.itemName != null && !this.itemName.equals("")){
				Intent intent = new Intent(this,PayWayStyleActivity.class);
				intent.putExtra("usernumber", this.userNumber);
				intent.putExtra("family", this.family);
				intent.putExtra("itemId", this.itemId);
				intent.putExtra("itemName", this.itemName);
				intent.putExtra("from", "1");
				this.startActivity(intent);
				// This screen finishes after starting payment, so going back from there does not
				// return here.
				this.finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so returning to this
		// screen repeats the lookup.
		this.loadPaymentItems(this.province,this.city,this.type);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	private ImageView iconView;
	private TextView titleTextView;
	private RelativeLayout familyLayout;
	TextView familyView;
	TextView paymentUnitView;
	View panicBuyingList;
	private RelativeLayout leftReturnButton;
	private TextView titleView;
	EditText userNumberInput;
	Button nextStepButton;
	/**
	 * family is set by the popup row listeners, itemId and itemName by ItemLookupCallback, and
	 * userNumber only when next step is tapped.
	 */
	String family = "";
	String itemId = "";
	String itemName = "";
	String userNumber = "";
	private String province = "";
	private String city = "";
	private String type = "";

	/**
	 * Receives the delayed message 1 posted by the popup listeners.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new WaterCostHandler(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending delayed messages so that none are handled after the activity is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
