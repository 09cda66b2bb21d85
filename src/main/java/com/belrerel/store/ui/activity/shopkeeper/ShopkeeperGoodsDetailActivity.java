/*
 * Edits a single goods item. onCreate takes gid and platform from intent extras, and onStart
 * fetches the item through loadGoodsInfo with a MapTask and a GoodsDetailCallback. The submit
 * button checks the four inputs in turn and sends the user to LoginActivity when there is no
 * token. Otherwise it opens showConfirmDialog with the values and isSubmitted true, and the
 * ConfirmListener built there receives everything needed for saveGoods. The back button opens the
 * same dialog with empty values and isSubmitted false. The status and goodsInfo fields are not
 * assigned in this class; GoodsStatusListener and the callbacks are built with this activity.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import api2.ApiClient;
import api2.ApiUrls;
import app.shop.AppState;
import app.data.DataMap;
import app.net.MapTask;
import app.net.GetTask;
import app.ui.dialog.NoTitleDialog;

import java.util.HashMap;

public class ShopkeeperGoodsDetailActivity extends BaseActivity implements View.OnClickListener{

	private View contentView;
	
    private RelativeLayout backButton;
	
	private TextView titleText;
	
	EditText nameInput;
	
	EditText priceInput;
	
	EditText stockInput;
	
	EditText describeInput;
	
	private RadioGroup statusGroup;
	
	RadioButton radio0;
	
	RadioButton radio1;
	
	private Button submitButton;
	
	/**
	 * Stays "" when the intent has no "gid" extra or an empty one; platform follows the same rule.
	 */
	private String gid = "";
	
	String platform = "";
	
	String status = "";
	
	DataMap<String, Object> goodsInfo = null;
	
	/**
	 * Reset at the start of every submit; the first failed check sets it, so later checks are
	 * skipped and only one toast appears.
	 */
	private boolean hasError;
	
	private void initView(){
		contentView = findViewById(R.id.shopkeeper_goods_details);
		
		backButton = (RelativeLayout)findViewById(R.id.left_return_btn);
		titleText = (TextView)findViewById(R.id.title_name);
		titleText.setText(getResources().getString(R.string.goods_information));
		
		nameInput = (EditText)findViewById(R.id.input_name);
		priceInput = (EditText)findViewById(R.id.input_price);
		stockInput = (EditText)findViewById(R.id.input_stock);
		describeInput = (EditText)findViewById(R.id.input_describe);
		statusGroup = (RadioGroup)findViewById(R.id.radioGroup);
		radio0 = (RadioButton)findViewById(R.id.radio0);
		radio1 = (RadioButton)findViewById(R.id.radio1);
		submitButton = (Button)findViewById(R.id.the_submit);
		
		statusGroup.setOnCheckedChangeListener(new GoodsStatusListener(this));
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * Unlike saveGoods, this request carries no token, so it does not read AppState.user.
	 */
	public void loadGoodsInfo(final String gid,final String platform){
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("gid", gid);
		params.put("platform", platform);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.getGoodInfoPath);
		String sign = SignUtil.sign(params);
		MapTask response = new MapTask("", this, (ViewGroup)contentView, sign);
		GoodsDetailCallback callback = new GoodsDetailCallback(this,response,platform);
		response.execute(callback);
	}
	
	/**
	 * Platform comes from the field rather than a parameter, and the stock input arrives here as
	 * amount.
	 */
	public void saveGoods(String gid, String status,String name, String description, String price, String amount){
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("token", AppState.user.get("token"));
		params.put("gid", gid);
		params.put("platform",platform);
		params.put("status",status);
		params.put("name",name);
		params.put("description",description);
		params.put("price",price);
		params.put("amount",amount);
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.saveGoodPath);
		
		String sign = SignUtil.sign(params);
		// GetTask receives only the signature and the container; the parameter values reach it
		// through nothing but the signed map.
		GetTask response = new GetTask("", this, (ViewGroup)contentView, sign);
		GoodsUpdateCallback callback = new GoodsUpdateCallback(this,response);
		response.execute(callback);
	}
    
	/**
	 * The positive slot carries the cancel label and CancelListener, and the negative slot carries
	 * the confirm label and a ConfirmListener holding isSubmitted and every value.
	 */
	public void showConfirmDialog(String msg, final String gid, final String status,final String name, final String description, final String price, final String amount, final boolean isSubmitted){
		final NoTitleDialog.NoTitleDialogBuilder customBuilder = new NoTitleDialog.NoTitleDialogBuilder(this);
		customBuilder.setMessage(msg);
		customBuilder.setPositiveButton(getResources().getString(R.string.cancel),new CancelListener(this));
		customBuilder.setNegativeButton(getResources().getString(R.string.determine),new ConfirmListener(this,isSubmitted,gid,status,name,description,price,amount));
		customBuilder.create().show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.the_submit:
			ViewUtils.bounceScale(submitButton, 0.95f); 
			hasError = false;
			String name = nameInput.getText().toString();
			String price = priceInput.getText().toString();
			String stock = stockInput.getText().toString();
			String describe = describeInput.getText().toString();
			// Only emptiness is checked, so input made only of spaces passes; with price and stock
			// both empty, only the price toast is shown.
			if(name.length()==0){
				Toast.makeText(this,getResources().getString(R.string.name_cannot_empty),Toast.LENGTH_SHORT).show();
				hasError = true;
			}
			if(!hasError && price.length()==0){
				Toast.makeText(this,getResources().getString(R.string.price_cannot_empty),Toast.LENGTH_SHORT).show();
				hasError = true;
			}
			if(!hasError && stock.length()==0){
				Toast.makeText(this,getResources().getString(R.string.stock_cannot_empty),Toast.LENGTH_SHORT).show();
				hasError = true;
			}
			if(!hasError && describe.length()==0){
				Toast.makeText(this,getResources().getString(R.string.describe_cannot_empty),Toast.LENGTH_SHORT).show();
				hasError = true;
			}
			if(!hasError){
				// Without a login token the user is sent to the login screen
				if(AppState.user==null || AppState.user.equals("") || AppState.user.get("token")==null || AppState.user.get("token").equals("")){
					this.startActivity(new Intent(this,LoginActivity.class));
				}else{
					// Arguments follow saveGoods order: describe goes in as description and stock
					// as amount, and status is the field, not a value read from the radio group
					// here.
					showConfirmDialog(this.getResources().getString(R.string.confirm_modification),gid,status,name,describe,price,stock,true);
				}
			}
			break;
		case R.id.left_return_btn:
			ViewUtils.bounceScale(backButton, 0.75f); 
			// The back path passes empty strings and isSubmitted false, so the listener gets no
			// goods data to send.
			showConfirmDialog(this.getResources().getString(R.string.give_up_modification),"","","","","","",false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopkeeper_goods_details);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		if(getIntent().getStringExtra("gid")!=null && !getIntent().getStringExtra("gid").equals("")){
			gid = getIntent().getStringExtra("gid");
		}
		if(getIntent().getStringExtra("platform")!=null && !getIntent().getStringExtra("platform").equals("")){
			platform = getIntent().getStringExtra("platform");
		}
		this.initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, not only on creation, so coming back from LoginActivity or any
		// other screen fetches the item again.
		loadGoodsInfo(gid,platform);
	}
}
