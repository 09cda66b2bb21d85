/*
 * Lets the user buy one of nine fixed items, each tied to an amount and a product id, for the
 * number entered in mobilePhone. Text changes go to the QqAmountTextWatcher added in initViews. A
 * tap on an item layout passes through onClick only while amountEnabled is true. highlightItem
 * then restyles all nine items, and styleItem either sends a logged-out user to login or opens
 * PayWayStyleActivity with the number, amount and product id. This activity sends no request
 * itself; payment and records are handled by the screens it starts.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store238.R;

import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;
import app.shop.AppState;
import app.ui.dialog.NoTitleDialog;

public class RechargeQQCurrencyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftReturnBtn;
    private TextView titleName;
    private TextView rightTextBtn;
    /**
     * Package-private, so same-package classes built with this activity can use them directly,
     * such as the watcher and listeners.
     */
    RelativeLayout panicBuyingList;
    EditText mobilePhone;
    /**
     * The nine layouts are the tap targets; each one's title and price text are recoloured
     * together with it.
     */
    private LinearLayout item1Layout;
    private LinearLayout item2Layout;
    private LinearLayout item3Layout;
    private LinearLayout item4Layout;
    private LinearLayout item5Layout;
    private LinearLayout item6Layout;
    private LinearLayout item7Layout;
    private LinearLayout item8Layout;
    private LinearLayout item9Layout;
    private TextView item1Text;
    private TextView item2Text;
    private TextView item3Text;
    private TextView item4Text;
    private TextView item5Text;
    private TextView item6Text;
    private TextView item7Text;
    private TextView item8Text;
    private TextView item9Text;
    private TextView price1Text;
    private TextView price2Text;
    private TextView price3Text;
    private TextView price4Text;
    private TextView price5Text;
    private TextView price6Text;
    private TextView price7Text;
    private TextView price8Text;
    private TextView price9Text;

    String inputState = "1"; //1無輸入內容，2號碼完整，3輸入內容
    /**
     * Sent as the "usernumber" payment extra exactly as stored here.
     */
    String phoneNumber = "";
    /**
     * Gates all nine item taps in onClick; the initial false means no item responds until it is
     * set true.
     */
    boolean amountEnabled = false;

    /**
     * onClick always passes item n's amount and product id together with index n, e.g. item 3
     * sends amount 15 and id "2203101". Keep each pair aligned when editing, since the amount
     * becomes "money" and the id becomes "itemId".
     */
    private int item1Amount = 5;
    private int item2Amount = 10;
    private int item3Amount = 15;
    private int item4Amount = 20;
    private int item5Amount = 30;
    private int item6Amount = 50;
    private int item7Amount = 60;
    private int item8Amount = 100;
    private int item9Amount = 200;
    private String item1ProductId = "220614";
    private String item2ProductId = "220615";
    private String item3ProductId = "2203101";
    private String item4ProductId = "220616";
    private String item5ProductId = "220617";
    private String item6ProductId = "220698";
    private String item7ProductId = "2203102";
    private String item8ProductId = "220699";
    private String item9ProductId = "2203100";

    /**
     * The base style follows itemAmount (grey for 0, red otherwise), while the highlighted item
     * follows itemIndex, so both arguments must describe the same item. Example: highlightItem(4,
     * 20, "220616") paints all nine red, then styles item 4 again with triggerPay set and opens
     * payment with money "20" and itemId "220616".
     */
    final void highlightItem(int itemIndex, int itemAmount, String itemProductId) {
        if (itemAmount == 0){
            // The product id passed in these reset calls has no effect, because triggerPay is
            // false.
            styleItem(item1Layout, item1Text, price1Text, R.drawable.shape_corner_white_background2, 0xFF777777, itemProductId, 0, false);
            styleItem(item2Layout, item2Text, price2Text, R.drawable.shape_corner_white_background2, 0xFF777777, itemProductId, 0, false);
            styleItem(item3Layout, item3Text, price3Text, R.drawable.shape_corner_white_background2, 0xFF777777, itemProductId, 0, false);
            styleItem(item4Layout, item4Text, price4Text, R.drawable.shape_corner_white_background2, 0xFF777777, itemProductId, 0, false);
            styleItem(item5Layout, item5Text, price5Text, R.drawable.shape_corner_white_background2, 0xFF777777, itemProductId, 0, false);
            styleItem(item6Layout, item6Text, price6Text, R.drawable.shape_corner_white_background2, 0xFF777777, itemProductId, 0, false);
            styleItem(item7Layout, item7Text, price7Text, R.drawable.shape_corner_white_background2, 0xFF777777, itemProductId, 0, false);
            styleItem(item8Layout, item8Text, price8Text, R.drawable.shape_corner_white_background2, 0xFF777777, itemProductId, 0, false);
            styleItem(item9Layout, item9Text, price9Text, R.drawable.shape_corner_white_background2, 0xFF777777, itemProductId, 0, false);
        }else {
            // Any nonzero amount gives every item the red outline before the chosen one is styled
            // again.
            styleItem(item1Layout, item1Text, price1Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, 0, false);
            styleItem(item2Layout, item2Text, price2Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, 0, false);
            styleItem(item3Layout, item3Text, price3Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, 0, false);
            styleItem(item4Layout, item4Text, price4Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, 0, false);
            styleItem(item5Layout, item5Text, price5Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, 0, false);
            styleItem(item6Layout, item6Text, price6Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, 0, false);
            styleItem(item7Layout, item7Text, price7Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, 0, false);
            styleItem(item8Layout, item8Text, price8Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, 0, false);
            styleItem(item9Layout, item9Text, price9Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, 0, false);
        }
        // An index outside 1 to 9, as in the initViews call with 0, selects nothing and opens no
        // screen.
        switch (itemIndex) {
            case 1:
                styleItem(item1Layout, item1Text, price1Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, itemAmount, true);
                break;
            case 2:
                styleItem(item2Layout, item2Text, price2Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, itemAmount, true);
                break;
            case 3:
                styleItem(item3Layout, item3Text, price3Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, itemAmount, true);
                break;
            case 4:
                styleItem(item4Layout, item4Text, price4Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, itemAmount, true);
                break;
            case 5:
                styleItem(item5Layout, item5Text, price5Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, itemAmount, true);
                break;
            case 6:
                styleItem(item6Layout, item6Text, price6Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, itemAmount, true);
                break;
            case 7:
                styleItem(item7Layout, item7Text, price7Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, itemAmount, true);
                break;
            case 8:
                styleItem(item8Layout, item8Text, price8Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, itemAmount, true);
                break;
            case 9:
                styleItem(item9Layout, item9Text, price9Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, itemProductId, itemAmount, true);
                break;
            default:
                break;
        }
    }

    /**
     * Colours the container, title and price together. Payment opens only when triggerPay is true
     * and amount is positive, so the reset pass only restyles.
     */
    private void styleItem(LinearLayout target, TextView title, TextView price, int bgRes, int colorValue, String productId, int amount, boolean triggerPay) {
        target.setBackgroundResource(bgRes);
        title.setTextColor(colorValue);
        price.setTextColor(colorValue);

        if (triggerPay) {
            if (amount > 0) {
                // A missing or empty user or token goes to LoginActivity; the selection is not
                // remembered, so the item must be tapped again after logging in.
                if (AppState.user==null || AppState.user.equals("") || AppState.user.get("token")==null || AppState.user.get("token").equals("")){
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                // "money" is the amount as text and "itemId" is the product id; "from" is "7", the
                // same code the record list button sends.
                Intent intent = new Intent(this, PayWayStyleActivity.class);
                intent.putExtra("usernumber", phoneNumber);
                intent.putExtra("money", String.valueOf(amount));
                intent.putExtra("itemId", productId);
                intent.putExtra("from", "7");
                startActivity(intent);
                }
            }
        }
    }

    /**
     * Must run after setContentView, because each findViewById looks in that layout; onCreate
     * calls them in that order.
     */
    private void initViews() {
        panicBuyingList=(RelativeLayout) findViewById(R.id.panicbuying_list);
        leftReturnBtn=(RelativeLayout) findViewById(R.id.left_return_btn);
        rightTextBtn=(TextView) findViewById(R.id.right_text_btn);
        titleName=(TextView) findViewById(R.id.title_name);
        // The right button is made visible here as the entry to the record list that onClick
        // handles.
        rightTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setText(getResources().getString(R.string.the_detailed));
        titleName.setText(getResources().getString(R.string.qq_currency_recharge));

        mobilePhone=(EditText) findViewById(R.id.mobile_phone);
        item1Layout=(LinearLayout) findViewById(R.id.the_text1_lay);
        item2Layout=(LinearLayout) findViewById(R.id.the_text2_lay);
        item3Layout=(LinearLayout) findViewById(R.id.the_text3_lay);
        item4Layout=(LinearLayout) findViewById(R.id.the_text4_lay);
        item5Layout=(LinearLayout) findViewById(R.id.the_text5_lay);
        item6Layout=(LinearLayout) findViewById(R.id.the_text6_lay);
        item7Layout=(LinearLayout) findViewById(R.id.the_text7_lay);
        item8Layout=(LinearLayout) findViewById(R.id.the_text8_lay);
        item9Layout=(LinearLayout) findViewById(R.id.the_text9_lay);
        item1Text=(TextView) findViewById(R.id.text1);
        item2Text=(TextView) findViewById(R.id.text2);
        item3Text=(TextView) findViewById(R.id.text3);
        item4Text=(TextView) findViewById(R.id.text4);
        item5Text=(TextView) findViewById(R.id.text5);
        item6Text=(TextView) findViewById(R.id.text6);
        item7Text=(TextView) findViewById(R.id.text7);
        item8Text=(TextView) findViewById(R.id.text8);
        item9Text=(TextView) findViewById(R.id.text9);
        price1Text=(TextView) findViewById(R.id.text1_yuan);
        price2Text=(TextView) findViewById(R.id.text2_yuan);
        price3Text=(TextView) findViewById(R.id.text3_yuan);
        price4Text=(TextView) findViewById(R.id.text4_yuan);
        price5Text=(TextView) findViewById(R.id.text5_yuan);
        price6Text=(TextView) findViewById(R.id.text6_yuan);
        price7Text=(TextView) findViewById(R.id.text7_yuan);
        price8Text=(TextView) findViewById(R.id.text8_yuan);
        price9Text=(TextView) findViewById(R.id.text9_yuan);

        // Every text change in mobilePhone reaches this watcher.
        mobilePhone.addTextChangedListener(new QqAmountTextWatcher(this));
        // This listener runs on each global layout pass of the root container's view tree.
        panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new QqKeyboardLayoutListener(this));

        leftReturnBtn.setOnClickListener(this);
        rightTextBtn.setOnClickListener(this);
        item1Layout.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        item3Layout.setOnClickListener(this);
        item4Layout.setOnClickListener(this);
        item5Layout.setOnClickListener(this);
        item6Layout.setOnClickListener(this);
        item7Layout.setOnClickListener(this);
        item8Layout.setOnClickListener(this);
        item9Layout.setOnClickListener(this);

        // Index and amount 0 paint all nine items grey and, since 0 matches no case, open nothing.
        highlightItem(0, 0, "");
    }

    /**
     * 退出对话框
     */
    public void showOrderDialog() {
        // Each dialog button gets a listener holding this activity; what confirm or cancel does
        // lives in those listener classes.
        NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.order_dialog_message));
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn2),
                new QqExitDialogListener(this));
        builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn),
                new QqDismissListener(this));
        builder.create().show();
    }

    /**
     * 隱藏鍵盤
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the keyboard is hidden when shouldHideKeyboard agrees for the focused
        // view. Unlike the mobile screen, no view id is excluded from this check.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.shouldHideKeyboard(v, event)) // 點空白區域隱藏鍵盤
                KeyboardUtil.hideKeyboard(this, v);
            // The DOWN event then continues through the normal Activity dispatch.
            return super.dispatchTouchEvent(event);
        } else {
            // Other actions go straight to the window and fall back to onTouchEvent, mirroring
            // what Activity.dispatchTouchEvent does for them.
            if (getWindow().superDispatchTouchEvent(event))
                return true;
            return onTouchEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        // Dispatches by view id; a click from a view with any other id falls to the default case
        // and does nothing.
        switch (i) {
            case R.id.left_return_btn: //返回
                ViewUtils.bounceScale(leftReturnBtn,0.75f);
                showOrderDialog();
                break;
            // Each item layout is ignored until amountEnabled is true. Once enabled, it bounces
            // and calls highlightItem with its own index, amount and product id, which may leave
            // for login or payment.
            case R.id.the_text1_lay:
                if(amountEnabled) {
                    ViewUtils.bounceScale(item1Layout, 0.95f);
                    highlightItem(1, item1Amount, item1ProductId);
                }
                break;
            case R.id.the_text2_lay:
                if(amountEnabled) {
                    ViewUtils.bounceScale(item2Layout, 0.95f);
                    highlightItem(2, item2Amount, item2ProductId);
                }
                break;
            case R.id.the_text3_lay:
                if(amountEnabled) {
                    ViewUtils.bounceScale(item3Layout, 0.95f);
                    highlightItem(3, item3Amount, item3ProductId);
                }
                break;
            case R.id.the_text4_lay:
                if(amountEnabled) {
                    ViewUtils.bounceScale(item4Layout, 0.95f);
                    highlightItem(4, item4Amount, item4ProductId);
                }
                break;
            case R.id.the_text5_lay:
                if(amountEnabled) {
                    ViewUtils.bounceScale(item5Layout, 0.95f);
                    highlightItem(5, item5Amount, item5ProductId);
                }
                break;
            case R.id.the_text6_lay:
                if(amountEnabled) {
                    ViewUtils.bounceScale(item6Layout, 0.95f);
                    highlightItem(6, item6Amount, item6ProductId);
                }
                break;
            case R.id.the_text7_lay:
                if(amountEnabled) {
                    ViewUtils.bounceScale(item7Layout, 0.95f);
                    highlightItem(7, item7Amount, item7ProductId);
                }
                break;
            case R.id.the_text8_lay:
                if(amountEnabled) {
                    ViewUtils.bounceScale(item8Layout, 0.95f);
                    highlightItem(8, item8Amount, item8ProductId);
                }
                break;
            case R.id.the_text9_lay:
                if(amountEnabled) {
                    ViewUtils.bounceScale(item9Layout, 0.95f);
                    highlightItem(9, item9Amount, item9ProductId);
                }
                break;
            // Logged-out users go to login; everyone else opens the record list with "from" "7",
            // the same code styleItem sends to payment.
            case R.id.right_text_btn: //详情
                ViewUtils.bounceScale(rightTextBtn,0.75f);
                if (AppState.user==null || AppState.user.equals("") || AppState.user.get("token")==null || AppState.user.get("token").equals("")){
                    startActivity(new Intent(RechargeQQCurrencyActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(RechargeQQCurrencyActivity.this, RechargeRecordListActivity.class);
                    intent.putExtra("from","7");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goto_qqcurrency_recharge_layout);
        StatusBarUtil.setStatusBarColor(this, AppState.themeColor);
        initViews();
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
