/*
 * Lets the user pay an order, or a recharge when the "from" extra is "2", by choosing one of four
 * payment rows. onCreate copies the extras into fields, initViews splits sum into integer and
 * decimal text, and every onStart requests the available pay types. A row tap passes a fixed type
 * code to startPayment, which sends the recharge or order request when a token is present and
 * opens LoginActivity otherwise. Results go to callback objects built with this activity, and the
 * back button asks for confirmation through a dialog instead of leaving at once.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import app.net.MapTask;
import app.net.GetTask;
import app.shop.AppState;
import app.ui.dialog.NoTitleDialog;
import api2.ApiUrls;
import api2.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class PayWayActivity extends BaseActivity implements View.OnClickListener {
    
    // Begin: Activity params.
    String from = "";
    /**
     * Like from, each of these fields keeps its empty default when its extra is absent or empty;
     * orderId is not used on the recharge path.
     */
    private String orderId = "";
    private String sum = "";
    //<-- Recharge --
    private String beans = "";
    private String couponId = "";
    // End: Activity params.
    
    // Custom views.
    private View addressDetailLayout;
    private RelativeLayout backButton;
    private TextView titleView;
    private TextView priceText;
    private TextView priceDecimalText;
    TextView lineView;
    RelativeLayout wechatLayout;
    RelativeLayout alipayLayout;
    RelativeLayout smallChangeLayout;
    RelativeLayout cashOnDeliveryLayout;
    
    Handler handler = new PayWayFinishHandler(this);
    Handler payHandler = new PayWayResultHandler(this);
    
    private void initViews() {
        
        // Layout.
        addressDetailLayout = findViewById(R.id.address_detail_layout);
        
        // Back part.
        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        
        // Title part.
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getResources().getString(R.string.order_payment));
        
        // Price part.
        priceText = (TextView) findViewById(R.id.price);
        priceDecimalText = (TextView) findViewById(R.id.price_decimal_part);
        lineView = (TextView) findViewById(R.id.line_lay);
        
        // Payment type part.
        wechatLayout = (RelativeLayout) findViewById(R.id.wechat_payment_lay);
        alipayLayout = (RelativeLayout) findViewById(R.id.alipay_payment_lay);
        smallChangeLayout = (RelativeLayout) findViewById(R.id.small_change_lay);
        cashOnDeliveryLayout = (RelativeLayout) findViewById(R.id.cash_on_delivery_lay);
        
        // Price.
        float priceFloat = Float.parseFloat(sum);
        // sum must hold a number, since Float.parseFloat above throws NumberFormatException for
        // the empty default. With "12.5", floor gives 12, which is shown as "12", and the decimal
        // text is built from 12.5 and 12.
        int priceInteger = (int) Math.floor(priceFloat);
        priceText.setText(priceInteger + "");
        priceDecimalText.setText("." + ViewUtils.toDiscountText(priceFloat, priceInteger));
        
        // Set click event.
        backButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        smallChangeLayout.setOnClickListener(this);
        cashOnDeliveryLayout.setOnClickListener(this);
    }
    
    /**
     * Shown from the back button, with buttons labelled by the continue_topay and confirm_leave
     * strings; each button's listener holds this activity.
     */
    public void showAbandonDialog() {
        
        NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        
        // Set messages' contents.
        builder.setMessage(this.getResources().getString(R.string.abandon_payment));
        
        // Set confirm button text and listener.
        builder.setPositiveButton(this.getResources().getString(R.string.continue_topay),
                new PayWayDismissListener(this));
        
        // Set cancel button text and listener.
        builder.setNegativeButton(this.getResources().getString(R.string.confirm_leave),
                new PayWayDismissFinishListener(this));
        
        builder.create().show();
        
    }
    
    // Start payment event.
    public void startPayment(String orderId, String type) {
        
        // The recharge path uses the beans, sum and couponId fields and ignores the orderId
        // argument. Both submitRecharge and payOrder read the token without their own check and
        // rely on this test.
        if (AppState.user != null && !AppState.user.equals("")
                && AppState.user.get("token") != null && !AppState.user.get("token").equals("")) {
            // Already logged in.
            
            if (from.equals("2")) {
                // Recharge.
                submitRecharge(beans, sum, couponId, type);
            } else {
                // Order payment.
                payOrder(orderId, type);
            }
            
        } else {
            // Need login.
            Intent intentLogin = new Intent(this, LoginActivity.class);
            // Nothing is retried after login; the user has to tap a payment row again.
            startActivity(intentLogin);
        }
    }
    
    public void submitRecharge(String beans, String sum, String couponId, String type) {
        
        Map<String, String> params = new HashMap<String, String>();
        // The token is read straight from user, and startPayment checks it before calling
        // this.
        params.put("token", AppState.user.get("token"));
        // money carries sum exactly as received in the extra, not the parsed float.
        params.put("beans", beans);
        params.put("money", sum);
        params.put("cid", couponId);
        params.put("paytype", type);
        
        params.putAll(ApiClient.buildCommonParams());
        // interface is put after the common parameters, so it wins over any same-named common key;
        // the signed string becomes the task's request.
        params.put("interface", ApiUrls.addRechargeOrderPath);
        
        String url = SignUtil.sign(params);
        
        MapTask loadTask = new MapTask("", this, (ViewGroup) addressDetailLayout, url);
        loadTask.execute(new PayWayRechargeCallback(this, loadTask, type, sum));
    }
    
    public void loadPayTypes() {
        
        Map<String, String> params = new HashMap<String, String>();
        // Asks for pay types with the fixed type "1" and no token, so it works whether or not the
        // user is logged in.
        params.put("type", "1");
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getLivePayTypePath);
        
        String urlAdd = SignUtil.sign(params);
        
        MapTask loadTask = new MapTask("", this, (ViewGroup) addressDetailLayout, urlAdd);
        loadTask.execute(new PayWayTypeCallback(this, loadTask));
    }
    
    /**
     * Sends the order id and the chosen pay type. The token is read unchecked, so callers must
     * pass the login test in startPayment first.
     */
    public void payOrder(String orderId, String type) {
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppState.user.get("token"));
        params.put("oid", orderId);
        params.put("paytype", type);
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.payOrderPath);
        
        String urlAdd = SignUtil.sign(params);
        
        MapTask loadTask = new MapTask("", this, (ViewGroup) addressDetailLayout, urlAdd);
        loadTask.execute(new PayWayOrderCallback(this, loadTask, type));
    }
    
    /**
     * Pays with the order id and code supplied by the caller. The interface entry is added only
     * when from is "2", so for any other from value the map is signed without one.
     */
    public void payByChange(String oid, String code) {
        
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", AppState.user.get("token"));
        params.put("oid", oid);
        params.put("ocode", code);
        params.putAll(ApiClient.buildCommonParams());
        
        if (from.equals("2")) {
            // Recharge flow.
            params.put("interface", ApiUrls.payByChangePath);
        }
        
        String urlAdd = SignUtil.sign(params);
        
        // Unlike the other requests, this one uses GetTask, and PayWayGoldCallback receives the
        // result.
        GetTask getTask = new GetTask("", this, (ViewGroup) addressDetailLayout, urlAdd);
        getTask.execute(new PayWayGoldCallback(this, getTask));
    }
    
    @Override
    public void onClick(View v) {
        
        // Each payment row scales to 0.98 and passes its own fixed code, "4", "3", "2" or "1", to
        // startPayment together with the stored orderId.
        switch (v.getId()) {
        // Back button.
        case R.id.left_return_btn:
            
            ViewUtils.bounceScale(backButton, 0.85f);
            showAbandonDialog();
            
            break;
        
        // Wechat payment.
        case R.id.wechat_payment_lay:
            
            ViewUtils.bounceScale(wechatLayout, 0.98f);
            startPayment(orderId, "4");
            
            break;
        
        // Alipay payment.
        case R.id.alipay_payment_lay:
            
            ViewUtils.bounceScale(alipayLayout, 0.98f);
            startPayment(orderId, "3");
            
            break;
        
        // Small change payment.
        case R.id.small_change_lay:
            
            ViewUtils.bounceScale(smallChangeLayout, 0.98f);
            startPayment(orderId, "2");
            
            break;
        
        // Cash on delivery payment.
        case R.id.cash_on_delivery_lay:
            
            ViewUtils.bounceScale(cashOnDeliveryLayout, 0.98f);
            startPayment(orderId, "1");
            
            break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payway_layout);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        
        // Get parameter and data.
        if (this.getIntent().getStringExtra("from") != null && !this.getIntent().getStringExtra("from").equals("")) {
            from = this.getIntent().getStringExtra("from");
        }
        
        if (this.getIntent().getStringExtra("oid") != null && !this.getIntent().getStringExtra("oid").equals("")) {
            orderId = this.getIntent().getStringExtra("oid");
        }
        
        if (this.getIntent().getStringExtra("sum") != null && !this.getIntent().getStringExtra("sum").equals("")) {
            sum = this.getIntent().getStringExtra("sum");
        }
        
        if (this.getIntent().getStringExtra("beans") != null && !this.getIntent().getStringExtra("beans").equals("")) {
            beans = this.getIntent().getStringExtra("beans");
        }
        
        if (this.getIntent().getStringExtra("cid") != null && !this.getIntent().getStringExtra("cid").equals("")) {
            couponId = this.getIntent().getStringExtra("cid");
        }
        
        initViews();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Pay types are fetched on every start, including a return from LoginActivity.
        loadPayTypes();
    }
}
