/*
 * Drives the wallet screen. onStart calls refreshUserInfo, which sends a signed-out user to login
 * and otherwise shows the nickname, or the stored phone number, and the avatar. Each tappable area
 * gets an ActionClickListener with a fixed action code, and handleAction turns that code into an
 * animation and, for some codes, navigation. Card binding and withdrawals go through
 * openIfLoggedIn. loadWalletInfo builds a signed shop-info request answered through
 * WalletDownloadCallback.
 */
package com.belrerel.store.ui.activity;

import app.navigation.ViewUtils;
import api2.ApiUrls;
import api2.ApiClient;
import app.shop.AppState;
import app.shop.Constants;
import image.ImageLoader;
import app.net.MapTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperTieOnCardActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperWithdrawalsActivity;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store238.R;

import java.util.HashMap;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	private View walletLayout;
	
	private RelativeLayout returnButton;
	private RoundImageView  headImage;
	private TextView    accountNumText;
	
	private LinearLayout immediateBindingLayout;
	private LinearLayout smallChangeLayout;
	private LinearLayout rechargeLayout;
	private LinearLayout withdrawalsLayout;
	private LinearLayout detailedLayout;
	
	private TextView smallChangeText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_layout);
		StatusBarUtil.setStatusBarColor(this, -10988196);
		
		initViews();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// Runs on every start, so a name or avatar set during login appears when the user comes
		// back.
		refreshUserInfo();
	}
	
	private void initViews()
	{
		walletLayout =  (View) this.findViewById(R.id.my_wallet_layout);
		returnButton = (RelativeLayout)this.findViewById(R.id.left_return_btn);
		headImage = (RoundImageView)this.findViewById(R.id.mycenter_head_image);
		accountNumText = (TextView)this.findViewById(R.id.mycenter_head_account_num);
		
		immediateBindingLayout = (LinearLayout)this.findViewById(R.id.the_immediate_binding);
		smallChangeText = (TextView)this.findViewById(R.id.the_small_change);
		
		smallChangeLayout = (LinearLayout)this.findViewById(R.id.the_small_change_lay);
		rechargeLayout = (LinearLayout)this.findViewById(R.id.the_goto_recharge_lay);
		withdrawalsLayout = (LinearLayout)this.findViewById(R.id.the_withdrawals_lay);
		detailedLayout = (LinearLayout)this.findViewById(R.id.the_detailed_lay);

		//点击返回按钮
		returnButton.setOnClickListener(new ActionClickListener(1, returnButton));
		// Codes 1 to 6 are matched in handleAction; the view passed in is the one animated.
		immediateBindingLayout.setOnClickListener(new ActionClickListener(2, immediateBindingLayout));
		smallChangeLayout.setOnClickListener(new ActionClickListener(3, smallChangeLayout));
		rechargeLayout.setOnClickListener(new ActionClickListener(4, rechargeLayout));
		withdrawalsLayout.setOnClickListener(new ActionClickListener(5, withdrawalsLayout));
		detailedLayout.setOnClickListener(new ActionClickListener(6, detailedLayout));
	}
	
	/**
	 * A user counts as signed out when the user map is null or empty or has no non-empty token.
	 * Login is opened on top of this screen without finishing it.
	 */
	public void refreshUserInfo()
	{
		//首先判断用户是否已经登录  
		if((AppState.user == null) || (AppState.user .size() == 0) || (AppState.user.equals("") )
				|| (AppState.user.get("token") == null) || (AppState.user.get("token").equals("")))
		{
			//没登录跳转到登录页面
			startActivity(new Intent(this, LoginActivity.class));
		} 
		else
		{
			 // The saved phone account, or "" if none, is the fallback name when the nickname is
			 // missing or empty.
			 String myTel = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
			 String shopName ="";
			 if((AppState.user.get("nick") == null) || (AppState.user.get("nick").equals("") )
					 || (AppState.user.get("nick").length() == 0))
			 {
				 shopName = myTel;
			 }
			 else
			 {
				 shopName = AppState.user.get("nick");
			 }
			
			 accountNumText.setText(shopName);
	   
	        // The avatar loads only for a non-empty "clogo"; otherwise the image view keeps its
	        // current picture.
	        if((AppState.user.get("clogo") != null) && (!AppState.user.get("clogo").equals("")) && (AppState.user.get("clogo").length() != 0))
	 		{
	 		    //加载用户头像
			    ImageLoader.load(AppState.user.get("clogo"), headImage, ImageView.ScaleType.CENTER_CROP);
	 		}
		}
	}
	
	/**
	 * Opens the given screen only with a non-empty token; otherwise it opens login and returns.
	 */
	public void openIfLoggedIn(Class activity) {
	    if ((AppState.user == null) || (AppState.user.equals(""))
	            || (AppState.user.get("token") == null) || (AppState.user.get("token").equals(""))) {
	        startActivity(new Intent(this, LoginActivity.class));
	        
	        return;
	    }
	    
	    startActivity(new Intent(this, activity));
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			default:
				break;
		}		
	}
	
	public void loadWalletInfo()
	{
		HashMap<String,Object> map = new HashMap<String, Object>();
        // "fduid" always comes from Constants.userId. The token is added only when the user has a
        // non-empty one, so a signed-out request still gets signed.
        map.put("fduid", Constants.userId);
        
        if((AppState.user != null) && (!AppState.user.equals("")) && 
        		(AppState.user.get("token") != null) && 
        		(!AppState.user.get("token").equals("")))
        {
        	map.put("token", AppState.user.get("token"));
        }
        
		//公共请求参数
		map.putAll(ApiClient.buildCommonParams());	
		
		// The endpoint is set after the common parameters, just before signing, so it is part of
		// the signed content.
		map.put("interface", ApiUrls.getShopInfoPath);
		
		String signContent = SignUtil.sign(map);
		
		MapTask myTask = new MapTask("", 
																this,
																(ViewGroup) walletLayout, 
																signContent);

		myTask.execute(new WalletDownloadCallback(this,myTask));
	}
	
	/**
	 * Action 1 closes the screen, 2 opens card binding and 5 opens withdrawals, both behind the
	 * login check. Actions 3, 4 and 6 only play the press animation. Any other value does nothing.
	 */
	private void handleAction(int action, View v) {
	    if(action == 1) {
	    	//返回按钮
	    	ViewUtils.bounceScale(v, 0.85f);
	    	finish();	
	    } else if(action == 2) {
	    	ViewUtils.bounceScale(v, 0.9f);

	    	openIfLoggedIn(ShopkeeperTieOnCardActivity.class);
	    } else if(action == 3) {
	    	//零钱
	    	ViewUtils.bounceScale(v, 0.9f);
	    } else if(action == 4) {
	    	//前往充值
	    	ViewUtils.bounceScale(v, 0.9f);
	    } else if(action == 5) {
	    	//提现
	    	ViewUtils.bounceScale(v, 0.9f);
	    	
	    	openIfLoggedIn(ShopkeeperWithdrawalsActivity.class);
	    } else if(action == 6) {
	    	//明细
	    	ViewUtils.bounceScale(v, 0.9f);
	    }
	}
	
	/**
	 * Ties one view to one action code. It ignores the clicked view passed to onClick and uses the
	 * view it was built with. The 10000 default is always replaced by the constructor.
	 */
	class ActionClickListener implements View.OnClickListener {
        private int action = 10000;
        private View v;

        public ActionClickListener(int action, View v) {
            this.action = action;
            this.v = v;
        }

        @Override
        public void onClick(View view) {
            MyWalletActivity.this.handleAction(action, v);
        }
    }
}
