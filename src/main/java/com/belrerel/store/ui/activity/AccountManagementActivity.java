/*
 * Shows the signed-in user's avatar, nickname and gender, and lets the user change them through a
 * bottom popup or open the address list. onCreate inflates the layout and initViews wires every
 * row to onClick; onStart fills the rows from AppState.user each time the screen becomes visible.
 * onClick first builds the popup with showPopup and a type code, then shows it only when a login
 * token exists, otherwise it opens LoginActivity. loadAccountInfo and updateUserInfo send signed
 * requests through LoginTask and GetTask, and their callbacks handle the results.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.PasswordEncryptor;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import api2.ApiUrls;
import api2.ApiClient;
import app.shop.AppState;
import app.shop.DeviceInfo;
import image.ImageLoader;
import app.net.GetTask;
import app.net.LoginTask;

import java.util.HashMap;

/**
 * 账户管理
 * 
 * 
 */
public class AccountManagementActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Serves both as the parent view handed to the network tasks and as the anchor for
	 * showAtLocation, so initViews must have run before either is used.
	 */
	private View rootLayout;
    private RelativeLayout leftReturnLayout;
    private TextView titleView;
    
    private RelativeLayout headImageLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout receiptAddressLayout;
    
    private RoundImageView headImage;
    TextView nicknameText;
    TextView genderText;
    private RelativeLayout nicknameEnterLayout;

    /**
     * popupLayout and nicknameEnterLayout are replaced on every showPopup call, and onClick
     * animates whichever one that call just made visible.
     */
    LinearLayout popupLayout;
	/**
	 * Holds the most recent popup; showPopup drops the old reference and creates a fresh
	 * PopupWindow each time.
	 */
	PopupWindow popupWindow = null;

    /**
     * 初始化视图
     */
    private void initViews() {
    	// 最外层布局
    	rootLayout = findViewById(R.id.account_management_layout);
    	/* 标题栏 */
        leftReturnLayout = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getResources().getString(R.string.account_management));
        
    	/* 中心内容 */
        // 头像
        headImageLayout = (RelativeLayout) findViewById(R.id.the_head_image_lay);
        // 昵称
        nicknameLayout = (RelativeLayout) findViewById(R.id.the_nickname_lay);
        // 性别
        genderLayout = (RelativeLayout) findViewById(R.id.the_gender_lay);
        // 收货地址
        receiptAddressLayout = (RelativeLayout) findViewById(R.id.the_receipt_address_lay);
        
        headImage = (RoundImageView) findViewById(R.id.the_head_image);
        nicknameText = (TextView) findViewById(R.id.the_nickname);
        genderText = (TextView) findViewById(R.id.the_gender);
        
		// All five rows share this activity as their listener; onClick tells them apart by view
		// id.
		leftReturnLayout.setOnClickListener(this);
		headImageLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		receiptAddressLayout.setOnClickListener(this);
    }
    
    /**
     * Re-logs in with the phone and password saved in preferences; if either is empty nothing is
     * sent.
     */
    public void loadAccountInfo(){
        //获取手机号账号
        String phone = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
        //获取密码
        String password = PrefsManager.getInstance().getPreferences().getString("pwd_account", "");
        
        if(password.length() != 0 && phone.length() != 0){
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("phone", phone);
            params.put("pwd", PasswordEncryptor.encrypt(password));
            params.put("phoneInfo", DeviceInfo.buildDeviceInfo(this).toString());
            // The interface key is put after the common parameters, so it keeps this value if the
            // common map also holds that key.
            params.putAll(ApiClient.buildCommonParams());
            params.put("interface", ApiUrls.userLoginPath);
            // The signature covers the whole map, so every parameter must be added before this
            // call; anything added later would not be signed.
            String sign = SignUtil.sign(params);
            // Only the signature and phone are passed to the task, not the map itself; the result
            // goes to AccountInfoCallback.
            LoginTask t = new LoginTask("", AccountManagementActivity.this, (ViewGroup) rootLayout,sign,phone);
            t.execute(new AccountInfoCallback(AccountManagementActivity.this, t));
        }

    }

    /**
     * Requires AppState.user to be non-null, because the token is read from it
     * directly.
     */
    public void updateUserInfo(int sex,String nick){
    	// 接口参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", AppState.user.get("token"));
		// Sex uses the same codes onStart reads back: "1" for man and "2" for woman.
		params.put("sex", sex);
		params.put("nick", nick);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.updUserInfoPath);
		String sign = SignUtil.sign(params);
		GetTask t = new GetTask("", AccountManagementActivity.this, (ViewGroup) rootLayout, sign);
		// The server's answer is handled by AccountManagementCallback, which receives this task as
		// well.
		t.execute(new AccountManagementCallback(AccountManagementActivity.this, t));
    }
    
    // popup
    public void showPopup(final String type){
        if(popupWindow != null){
            popupWindow = null;
        }
		popupWindow = new PopupWindow(this);
    	// Inflated with no parent because the popup, not an existing view group, becomes its
    	// container.
    	View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
    	
        popupLayout = (LinearLayout)view.findViewById(R.id.ll_popup);
        nicknameEnterLayout = (RelativeLayout)view.findViewById(R.id.enter_nickname_lay);
    	TextView determineBtn = (TextView)view.findViewById(R.id.determine_btn);
    	final EditText nameEdit = (EditText)view.findViewById(R.id.name);
    	RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
    	RelativeLayout bindPhoneBtn = (RelativeLayout) view.findViewById(R.id.item_popupwindows_camera);
    	RelativeLayout thirdPartyBtn = (RelativeLayout) view.findViewById(R.id.item_popupwindows_photo);
    	Button bindPhoneText = (Button) view.findViewById(R.id.camera_btn);
    	Button thirdPartyText = (Button) view.findViewById(R.id.photo_btn);
    	final ImageView bindPhoneImage = (ImageView) view.findViewById(R.id.image_btn);
    	final ImageView thirdPartyImage = (ImageView) view.findViewById(R.id.image_btn2);
    	Button cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        // Everything starts hidden; the type code below then chooses which section and check mark
        // to reveal.
        popupLayout.setVisibility(View.INVISIBLE);
        nicknameEnterLayout.setVisibility(View.GONE);
        bindPhoneImage.setVisibility(View.GONE);
        thirdPartyImage.setVisibility(View.GONE);
        
        // Type "3" shows the nickname entry box, type "2" turns the two option buttons into a
        // man/woman choice without a cancel button, and any other type (onClick passes "1") offers
        // a camera or gallery picture with a cancel button.
        if(type.equals("3")){
            nicknameEnterLayout.setVisibility(View.VISIBLE);
            popupLayout.setVisibility(View.INVISIBLE);
        }else{
            nicknameEnterLayout.setVisibility(View.GONE);
            popupLayout.setVisibility(View.VISIBLE);
            if(type.equals("2")){
                // 取消按钮隐藏，性别选择
                cancelBtn.setVisibility(View.GONE);
                bindPhoneText.setText(getResources().getString(R.string.the_man));
                thirdPartyText.setText(getResources().getString(R.string.the_woman));
                // A check mark appears only when the stored sex is "1" or "2"; for any other value
                // both marks stay hidden from the defaults above.
                if(AppState.user != null
                        && AppState.user.size() != 0
                        && !AppState.user.equals("")
                        && AppState.user.get("sex") != null
                        && AppState.user.get("sex").length() != 0){
                    if(AppState.user.get("sex").equals("1")){
                        bindPhoneImage.setVisibility(View.VISIBLE);
                        thirdPartyImage.setVisibility(View.GONE);
                    }else if(AppState.user.get("sex").equals("2")){
                        bindPhoneImage.setVisibility(View.GONE);
                        thirdPartyImage.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // 取消按钮显示，选择图片
                cancelBtn.setVisibility(View.VISIBLE);
                bindPhoneText.setText(getResources().getString(R.string.camera_picture));
                thirdPartyText.setText(getResources().getString(R.string.photo_picture));
            }
        }

    	//屏幕宽度
        popupWindow.setWidth(LayoutParams.FILL_PARENT);
        //PopWindow高度
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        //背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x30000000));
        //可获取焦点，点击外部可关闭
        popupWindow.setFocusable(true);
        // Focus together with outside touch lets a tap outside the content close the popup; the
        // background drawable set just before is what PopupWindow uses to detect such taps.
        popupWindow.setOutsideTouchable(true);
        // setting the layout view in popup window
        popupWindow.setContentView(view);
    	
        // The camera option and the photo option receive the same two check images in opposite
        // order, each getting its own mark first.
        bindPhoneBtn.setOnClickListener(new CameraOptionClickListener(this, type, bindPhoneImage, thirdPartyImage));
        
        thirdPartyBtn.setOnClickListener(new PhotoOptionClickListener(this, type, thirdPartyImage, bindPhoneImage));
        
        // The confirm button gets the name field so it can read the typed nickname when pressed.
        determineBtn.setOnClickListener(new AccountEditClickListener(this, nameEdit));
        
        // A tap on the popup's outer area is handled separately from the cancel button.
        parent.setOnClickListener(new PopupBackgroundClickListener(this));
        
        cancelBtn.setOnClickListener(new PopupCancelClickListener(this));
    }

	@Override
	public void onClick(View v) {
    	// 接下来启动动画效果
		switch (v.getId()){
		// The popup is built before the login check, so it exists even when LoginActivity is
		// opened instead of showing it.
		case R.id.the_head_image_lay:
	    	ViewUtils.bounceScale(headImageLayout, 0.97f);
	    	
	    	showPopup("1");
	    	// The user counts as logged out when the map is missing or its token is missing or
	    	// empty.
	    	if(AppState.user == null 
	    			|| AppState.user.equals("")
	    			|| AppState.user.get("token") == null
	    			|| AppState.user.get("token").equals("")){
	    		startActivity(new Intent(AccountManagementActivity.this, LoginActivity.class));
	    	}else{
	    		// The animation targets popupLayout, the section showPopup made visible for types
	    		// "1" and "2".
	    		popupLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
	    		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
	    	}
			break;
		case R.id.the_nickname_lay:
    		ViewUtils.bounceScale(nicknameLayout, 0.95f);
    		
    		showPopup("3");
    		if(AppState.user == null 
	    			|| AppState.user.equals("")
	    			|| AppState.user.get("token") == null
	    			|| AppState.user.get("token").equals("")){
    			startActivity(new Intent(AccountManagementActivity.this, LoginActivity.class));
	    	}else{
	    		// For type "3" the visible section is nicknameEnterLayout, so that layout is
	    		// animated instead of popupLayout.
	    		nicknameEnterLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
	    		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
	    	}
			break;
		case R.id.the_gender_lay:
    		ViewUtils.bounceScale(genderLayout, 0.95f);
    		
    		showPopup("2");
    		if(AppState.user == null 
	    			|| AppState.user.equals("")
	    			|| AppState.user.get("token") == null
	    			|| AppState.user.get("token").equals("")){
    			startActivity(new Intent(AccountManagementActivity.this, LoginActivity.class));
	    	}else{
	    		popupLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
	    		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
	    	}
			break;
		// The address row needs no popup; it only checks the login state before navigating.
		case R.id.the_receipt_address_lay:
    		ViewUtils.bounceScale(receiptAddressLayout, 0.95f);
    		
    		if(AppState.user == null 
	    			|| AppState.user.equals("")
	    			|| AppState.user.get("token") == null
	    			|| AppState.user.get("token").equals("")){
    			startActivity(new Intent(AccountManagementActivity.this, LoginActivity.class));
	    	}else{
	    		Intent intent = new Intent(AccountManagementActivity.this, AddressActivity.class);
	    		// The extra "from" = "1" tells AddressActivity it was opened from this screen.
	    		intent.putExtra("from", "1");
	    		startActivity(intent);
	    	}
			break;
		case R.id.left_return_btn:
    		// Only the scale factor differs between rows; the back button shrinks further (0.85)
    		// than the other rows.
    		ViewUtils.bounceScale(leftReturnLayout, 0.85f);
    		finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_management_layout);

		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// Runs after setContentView because findViewById needs the inflated layout.
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
    	// Because onStart runs each time the activity becomes visible again, the rows refresh
    	// after returning from LoginActivity or AddressActivity.
    	if(AppState.user != null 
    			&& AppState.user.size() != 0
    			&& !AppState.user.equals("")
    			&& AppState.user.get("token") != null
    			&& !AppState.user.get("token").equals("")){

    		// 头像
	    	if(AppState.user.get("clogo") != null 
	    			&& !AppState.user.get("clogo").equals("") 
	    			&& AppState.user.get("clogo").length() != 0){
	    	    // The avatar is loaded only for a non-empty clogo; otherwise the head image keeps
	    	    // whatever the layout gives it.
	    	    ImageLoader.load(AppState.user.get("clogo"), headImage, ScaleType.CENTER_CROP);
	    	}
	    	
	    	//获取手机号账号
	        String phone = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
	        
	        // The nickname falls back to the saved phone number; with nick null and no saved phone
	        // the row shows an empty string.
	        String nick = AppState.user.get("nick");
	        if(nick == null || nick.equals("") || nick.length() == 0){
	            nick = phone;
	        }
    		// 昵称
	    	nicknameText.setText(nick);
	    	// Sex "1" shows the man label and "2" the woman label; any other value leaves
	    	// genderText as it was.
	    	if(AppState.user.get("sex") != null && AppState.user.get("sex").length() != 0){
	    		if(AppState.user.get("sex").equals("1")){
	    			// 性别 男
	    	    	genderText.setText(getResources().getString(R.string.the_man));
	    		}else if(AppState.user.get("sex").equals("2")){
	    			// 性别 女
	    	    	genderText.setText(getResources().getString(R.string.the_woman));
	    		}
	    	}
    	}
	}
}
