/*
 * A form for adding a new address or editing an existing one, chosen by the "from" extra: "1"
 * means edit and any other value means add. onCreate copies the launch extras into fields,
 * initViews wires the controls, and on the first onStart in edit mode the inputs and region label
 * are filled from those values. The region is picked through a CitySelectPopup that gets
 * cityHandler and the shared cityData. Tapping save checks the inputs, and if all pass,
 * submitAddress signs the request and sends it through a GetTask to the modify or add path.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.dialog.cityselect.CityDataProvider;
import com.belrerel.store.ui.dialog.cityselect.CitySelectPopup;
import com.belrerel.store.ui.dialog.cityselect.City;
import com.belrerel.store238.R;
import api2.ApiUrls;
import api2.ApiClient;
import callback.RequestCallback;
import app.shop.AppState;
import app.navigation.ViewUtils;
import app.navigation.KeyboardUtil;
import app.net.GetTask;

import java.util.HashMap;

/**
 * 添加修改地址
 */
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Reset on every save tap. Once set, the remaining checks are skipped, so at most one error
	 * toast shows per tap.
	 */
	private boolean hasError = false;
	
	// 头部布局
    private RelativeLayout leftReturnLayout;
    private RelativeLayout selectTitleLayout; 
    private TextView titleView;
    
	// 地址信息 编辑布局
    View addressLayout; 
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    
    Button saveButton;
    TextView selectView;
    
    private Handler cityHandler;
    private CityDataProvider cityProvider;
    private CitySelectPopup cityDialog;
    
    /**
     * Region ids sent on save. In edit mode they start from the launch extras; otherwise they
     * start at 0.
     */
    int provinceId = 0;
    int cityId = 0;
    int districtId = 0;
    /**
     * The same object is passed to each CitySelectPopup. In edit mode, onStart writes codes and
     * names into it.
     */
    City cityData = new City();
    
    /**
     * Defaults to "0", so an intent without "from" opens the add path.
     */
    private String from = "0";
	private String uname = "";
	private String phone = "";
	private String addressText = "";
	private String addressId = "";
	/**
	 * Sent unchanged as isdefault by submitAddress. It is "0" unless the launch intent carries
	 * another non-empty value.
	 */
	private String isDefault = "0";
	/**
	 * Guards the one-time prefill in onStart. Without it, each later onStart, such as on coming
	 * back to a stopped screen, would overwrite what the user typed.
	 */
	private boolean fieldsFilled = false;

    
    /**
     * Needs setContentView to have run. Creates cityHandler, which every region popup opened from
     * onClick receives, and registers AddressEditLayoutListener on the address form's layout
     * changes.
     */
    private void initViews(){
    	addressLayout = findViewById(R.id.address_detail_layout);
    	
        leftReturnLayout = (RelativeLayout)findViewById(R.id.left_return_btn);
        titleView = (TextView)findViewById(R.id.title_name);
        
        titleView.setText(getResources().getString(R.string.edit_address));
        
        selectTitleLayout = (RelativeLayout)findViewById(R.id.select_title_layout);
        
        selectView = (TextView)findViewById(R.id.select);
        saveButton = (Button)findViewById(R.id.save);
        
        nameEdit = (EditText)findViewById(R.id.name);
        phoneEdit = (EditText)findViewById(R.id.mobile_phone);
        addressEdit = (EditText)findViewById(R.id.address);
        
        cityHandler = new CityHandler(this); 
        
        // 监听布局变化
        ViewTreeObserver vto = addressLayout.getViewTreeObserver();  
        vto.addOnGlobalLayoutListener(new AddressEditLayoutListener(this));
        
        leftReturnLayout.setOnClickListener(this);
        selectTitleLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this); 
    }
    
    // 提交保存
    @SuppressWarnings("unchecked")
	public void submitAddress(String unname,String phone,String address,int province,int city,int district){
		// The aid key and the modify path are both chosen by from being "1", so an add request
		// carries no aid. Signing runs after all keys are in, since only the signed string reaches
		// the GetTask. The form layout is passed as the task's view group, and the task goes to
		// AddressEditSaveCallback.
		HashMap localHashMap = new HashMap();
        localHashMap.put("token", AppState.user.get("token"));
        localHashMap.put("uname", unname);
        localHashMap.put("phone", phone);
        localHashMap.put("address", address);
        localHashMap.put("lon", AppState.cityName);
        localHashMap.put("lat", AppState.cityCode);
        localHashMap.put("isdefault",isDefault);
        localHashMap.put("province", Integer.valueOf(province));
        localHashMap.put("city", Integer.valueOf(city));
        localHashMap.put("district", Integer.valueOf(district));
    	if((from != null)&&(from.equals("1"))){
    		localHashMap.put("aid", addressId);
    	}
    	localHashMap.putAll(ApiClient.buildCommonParams());
        if((from != null)&&(from.equals("1"))){
        	localHashMap.put("interface", ApiUrls.modifyAddressPath);
        }else{
        	localHashMap.put("interface", ApiUrls.addAddressPath);
        }
        String str = SignUtil.sign(localHashMap);
        GetTask localHomepageTask = new GetTask("", this, (ViewGroup)addressLayout, str);
        localHomepageTask.execute(new RequestCallback[] { new AddressEditSaveCallback(this, localHomepageTask) });
    }
    
    // 收起键盘
    @Override
	public boolean dispatchTouchEvent(MotionEvent event){
    	// On a press, the save button is shown when KeyboardUtil says the touch should close the
    	// keyboard and is hidden otherwise; the event then takes the normal Activity dispatch.
    	// Other actions go to the window first and fall back to onTouchEvent, the same route
    	// Activity uses, without calling super.
    	boolean isHandleSuperMethod = false;
     
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.shouldHideKeyboard(v, event)) {
            	KeyboardUtil.hideKeyboard(this, v);
            	saveButton.setVisibility(View.VISIBLE);
            }else{
            	saveButton.setVisibility(View.GONE);
            }

            isHandleSuperMethod = super.dispatchTouchEvent(event);
        } else {
            if (getWindow().superDispatchTouchEvent(event)) {
                isHandleSuperMethod = true;
            }else{
                isHandleSuperMethod = onTouchEvent(event);
            }
        }        
        return isHandleSuperMethod;
    }
    
    @Override
    public void onClick(View view){
        switch (view.getId()){    
        case R.id.left_return_btn:
    		ViewUtils.bounceScale(leftReturnLayout, 0.85f);
            finish();
            break;
        case R.id.select_title_layout:
    		ViewUtils.bounceScale(selectTitleLayout, 0.95f);
        	cityDialog = new CitySelectPopup(this, this.cityHandler, this.cityData);
        	cityDialog.showAtLocation((View) findViewById(R.id.address_detail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        case R.id.save:
    		ViewUtils.bounceScale(saveButton, 0.95f);
    		// Checks run in the order name, phone, region, street address. A phone shorter than 11
    		// characters, such as 10 digits, is rejected, while longer ones pass. The region
    		// counts as chosen whenever selectView shows any text.
    		this.hasError = false;
    		
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String address = addressEdit.getText().toString();
            
            if(!hasError){
                if (name.length() == 0){
                    Toast.makeText(this, getResources().getString(R.string.contact_canot_empty), Toast.LENGTH_SHORT).show();
                    hasError = true;
                }
            }
            if(!hasError){  
                if (phone.length() == 0){
                    Toast.makeText(this, getResources().getString(R.string.phone_number_canot_empty), Toast.LENGTH_SHORT).show();
                    hasError = true;
                }else if(phone.length() < 11 ){
                	Toast.makeText(this, getResources().getString(R.string.toast_reminder_colourful12), Toast.LENGTH_SHORT).show();
                	hasError = true;
                }
            }
            if(!(hasError)){  
                if ((cityData == null)||(selectView.getText().toString().length() == 0)){
                    Toast.makeText(this, getResources().getString(R.string.please_select) 
                    		+ getResources().getString(R.string.local_area2) + "！",Toast.LENGTH_SHORT).show();
                    hasError = true;
                }
            }
            if(!(hasError)){  
                if (address.length() == 0){
                    Toast.makeText(this, getResources().getString(R.string.address_cant_be_empty), Toast.LENGTH_SHORT).show();
                    hasError = true;
                }
            }
            
            if(!(hasError)){  
            	// Sends the current region id fields, not the label text.
            	submitAddress(name, phone, address, provinceId, cityId, districtId);
            }
            break;
        default:
			break;
        }
    }
    
    @Override
    public void onCreate(Bundle paramBundle){
        super.onCreate(paramBundle);
        setContentView(R.layout.adress_edit_layout);
        
    	//设置系统状态栏的背景色
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
             
    	// Each string extra replaces its default only when present and non-empty.
    	if (getIntent().getStringExtra("from") != null && !getIntent().getStringExtra("from").equals("")){
    		from = getIntent().getStringExtra("from");
    	}
        if (getIntent().getStringExtra("aid") != null && !getIntent().getStringExtra("aid").equals("")){
        	addressId = getIntent().getStringExtra("aid");
        }
        if (getIntent().getStringExtra("uname") != null && !getIntent().getStringExtra("uname").equals("")){
        	uname = getIntent().getStringExtra("uname");
        }
        if (getIntent().getStringExtra("phone") != null && !getIntent().getStringExtra("phone").equals("")){
        	phone = getIntent().getStringExtra("phone");
        }
        if (getIntent().getStringExtra("address") != null && !getIntent().getStringExtra("address").equals("")){
        	addressText = getIntent().getStringExtra("address");
        }
        if (getIntent().getStringExtra("isdefault") != null && !getIntent().getStringExtra("isdefault").equals("")){
        	isDefault = getIntent().getStringExtra("isdefault");
        }
        
        if((from != null)&&(from.equals("1"))){
	        // getIntExtra falls back to 0 for a missing id. Ids are read only in edit mode, so an
	        // add form starts with all three at 0.
	        provinceId = getIntent().getIntExtra("province", 0);
	        cityId = getIntent().getIntExtra("city", 0);
	        districtId = getIntent().getIntExtra("district", 0);
	        
        }
        
        //设置标题布局及其他控控件
        this.initViews();
    }
    
    @Override
    protected void onResume(){
        super.onResume();
    }
    
    @Override
    protected void onStart(){
        super.onStart();
        // On the first start in edit mode, the fields are filled from the launch extras.
        if((from != null)&&(from.equals("1"))&&!fieldsFilled){
        	fieldsFilled = true;
        	nameEdit.setText(uname);
        	phoneEdit.setText(phone);
        	addressEdit.setText(addressText);
        	// Codes are stored as strings of the ids, so a provinceId of 12 becomes "12". The
        	// names come from a CityDataProvider created here, and the label joins the three names
        	// with no separators.
        	cityData.setProvinceCode(String.valueOf(provinceId));
        	cityData.setCityCode(String.valueOf(cityId));
        	cityData.setDistrictCode(String.valueOf(districtId));
        	
        	cityProvider = new CityDataProvider(this, null);
            cityData.setProvinceName(cityProvider.getAreaName(provinceId));
            cityData.setCityName(cityProvider.getAreaName(cityId));
            cityData.setDistrictName(cityProvider.getAreaName(districtId));
            
            selectView.setText(cityData.getProvinceName() + cityData.getCityName() + cityData.getDistrictName());
        }
    }
}
