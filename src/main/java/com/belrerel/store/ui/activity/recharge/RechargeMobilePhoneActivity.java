/*
 * Lets the user top up a phone number with one of six fixed amounts. The number arrives in one of
 * two ways: typed into mobilePhone, which the PhoneNumberTextWatcher added in initViews watches,
 * or chosen in the contact picker. onActivityResult writes a picked number into the field and
 * turns it into an inputState of "1", "2" or "3". Amount taps pass through onClick only while
 * amountEnabled is true; highlightAmount then restyles all six buttons, and styleAmountButton
 * opens either the login screen or PayWayStyleActivity. queryAttribution and submitRecharge each
 * build a parameter map, sign it with SignUtil and run a MapTask whose callback object receives
 * this activity.
 */
package com.belrerel.store.ui.activity.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store238.R;

import java.util.HashMap;

import app.navigation.KeyboardUtil;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.shop.AppState;
import app.ui.dialog.NoTitleDialog;
import api2.ApiClient;
import api2.ApiUrls;

public class RechargeMobilePhoneActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftReturnBtn;
    private RelativeLayout theImageLayout;
    private TextView titleName;
    private TextView rightTextBtn;
    /**
     * Package-private, like the state fields below, so same-package classes built with this
     * activity can reach them directly, such as the watcher, listeners and callbacks.
     */
    RelativeLayout panicBuyingList;
    ImageView mobileIcon;
    EditText mobilePhone;
    TextView attribution;
    private TextView amount20Text;
    private TextView amount30Text;
    private TextView amount50Text;
    private TextView amount100Text;
    private TextView amount200Text;
    private TextView amount300Text;

    /**
     * onClick reads this to decide whether the_image opens the contact picker or clears the field;
     * only "3" clears.
     */
    String inputState = "1"; //1無輸入內容，2號碼完整，3輸入內容
    /**
     * Sent as the "usernumber" extra; onActivityResult sets it from the picked contact with all
     * whitespace removed.
     */
    String phoneNumber = "";
    /**
     * Holds the display name of the last contact picked in onActivityResult.
     */
    String contactName = "";
    /**
     * Gates every amount button in onClick; while it is false, taps on them do nothing.
     * onActivityResult sets it back to false after a contact is picked.
     */
    boolean amountEnabled = false;
    boolean submitting = false;

    /**
     * onClick passes these values to highlightAmount, whose switch matches them against the
     * literal cases 20 to 300. A value changed here without its case would restyle all buttons but
     * select and pay for none.
     */
    private int amount20Value = 20;
    private int amount30Value = 30;
    private int amount50Value = 50;
    private int amount100Value = 100;
    private int amount200Value = 200;
    private int amount300Value = 300;

    /**
     * Works in two passes. First every button gets a base style, grey when selectedAmount is 0 and
     * red otherwise; then the switch restyles the matching button with triggerPay set, which opens
     * payment. Example: highlightAmount(50) paints all six red, styles amount50Text again and
     * starts PayWayStyleActivity with money "50". highlightAmount(0) paints all six grey and hits
     * the default case, so nothing opens.
     */
    final void highlightAmount(int selectedAmount) {
        if (selectedAmount == 0){
            styleAmountButton(amount20Text, R.drawable.shape_corner_white_background2, 0xFF777777, 0, false);
            styleAmountButton(amount30Text, R.drawable.shape_corner_white_background2, 0xFF777777, 0, false);
            styleAmountButton(amount50Text, R.drawable.shape_corner_white_background2, 0xFF777777, 0, false);
            styleAmountButton(amount100Text, R.drawable.shape_corner_white_background2, 0xFF777777, 0, false);
            styleAmountButton(amount200Text, R.drawable.shape_corner_white_background2, 0xFF777777, 0, false);
            styleAmountButton(amount300Text, R.drawable.shape_corner_white_background2, 0xFF777777, 0, false);
        }else {
            styleAmountButton(amount20Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, 0, false);
            styleAmountButton(amount30Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, 0, false);
            styleAmountButton(amount50Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, 0, false);
            styleAmountButton(amount100Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, 0, false);
            styleAmountButton(amount200Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, 0, false);
            styleAmountButton(amount300Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, 0, false);
        }
        // A nonzero amount outside the six cases, such as 25, leaves all buttons in the red base
        // style and starts no activity.
        switch (selectedAmount) {
            case 20:
                styleAmountButton(amount20Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, selectedAmount, true);
                break;
            case 30:
                styleAmountButton(amount30Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, selectedAmount, true);
                break;
            case 50:
                styleAmountButton(amount50Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, selectedAmount, true);
                break;
            case 100:
                styleAmountButton(amount100Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, selectedAmount, true);
                break;
            case 200:
                styleAmountButton(amount200Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, selectedAmount, true);
                break;
            case 300:
                styleAmountButton(amount300Text, R.drawable.shape_corner_redwhite_background, 0xFFF82552, selectedAmount, true);
                break;
            default:
                break;
        }
    }

    /**
     * Always applies the background and text colour. Navigation happens only when triggerPay is
     * true and selectedAmount is positive, so the reset pass in highlightAmount, which passes 0
     * and false, only restyles.
     */
    private void styleAmountButton(TextView target, int bgRes, int textColor, int selectedAmount, boolean triggerPay) {
        target.setBackgroundResource(bgRes);
        target.setTextColor(textColor);
        if (triggerPay) {
            if (selectedAmount > 0) {
                // An absent or empty user or token sends the user to login. The chosen
                // amount is not kept, so it has to be tapped again afterwards.
                if (AppState.user==null || AppState.user.equals("") || AppState.user.get("token")==null || AppState.user.get("token").equals("")){
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                // "money" and "much" both carry the same amount as text, e.g. "100" for the 100
                // button, and "from" is "4". "usernumber" is the phoneNumber field as it stands,
                // not a fresh read of the EditText.
                Intent intent = new Intent(this, PayWayStyleActivity.class);
                intent.putExtra("usernumber", phoneNumber);
                intent.putExtra("money", String.valueOf(selectedAmount));
                intent.putExtra("much", String.valueOf(selectedAmount));
                intent.putExtra("from", "4");
                startActivity(intent);
                }
            }
        }
    }

    /**
     * Must run after setContentView, since every findViewById here looks in that layout; onCreate
     * keeps this order.
     */
    private void initViews() {
        panicBuyingList=(RelativeLayout) findViewById(R.id.panicbuying_list);
        leftReturnBtn=(RelativeLayout) findViewById(R.id.left_return_btn);
        rightTextBtn=(TextView) findViewById(R.id.right_text_btn);
        titleName=(TextView) findViewById(R.id.title_name);
        rightTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setText(getResources().getString(R.string.the_detailed));

        titleName.setText(getResources().getString(R.string.mobile_phone_recharge));

        theImageLayout=(RelativeLayout) findViewById(R.id.the_image);
        mobileIcon =(ImageView) findViewById(R.id.image);
        mobilePhone=(EditText) findViewById(R.id.mobile_phone);
        attribution=(TextView) findViewById(R.id.the_attribution);

        amount20Text=(TextView) findViewById(R.id.text20);
        amount30Text=(TextView) findViewById(R.id.text30);
        amount50Text=(TextView) findViewById(R.id.text50);
        amount100Text=(TextView) findViewById(R.id.text100);
        amount200Text=(TextView) findViewById(R.id.text200);
        amount300Text=(TextView) findViewById(R.id.text300);

        // Text changes go through this watcher, including those made by setText in
        // onActivityResult and onClick.
        mobilePhone.addTextChangedListener(new PhoneNumberTextWatcher(this));
        // The layout listener on the root container runs on every global layout pass of its view
        // tree.
        panicBuyingList.getViewTreeObserver().addOnGlobalLayoutListener(new PhoneKeyboardLayoutListener(this));

        leftReturnBtn.setOnClickListener(this);
        rightTextBtn.setOnClickListener(this);
        theImageLayout.setOnClickListener(this);
        amount20Text.setOnClickListener(this);
        amount30Text.setOnClickListener(this);
        amount50Text.setOnClickListener(this);
        amount100Text.setOnClickListener(this);
        amount200Text.setOnClickListener(this);
        amount300Text.setOnClickListener(this);

        // 0 matches no case in highlightAmount, so this only paints all six buttons grey and opens
        // no payment screen.
        highlightAmount(0);
    }

    /**
     * 退出对话框
     */
    public void showOrderDialog() {
        // Both button listeners receive this activity; what confirming or dismissing does lives in
        // those listener classes.
        NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        builder.setMessage(getResources().getString(R.string.order_dialog_message));
        builder.setPositiveButton(getResources().getString(R.string.order_dialog_btn2),
                new MobileExitDialogListener(this));
        builder.setNegativeButton(getResources().getString(R.string.order_dialog_btn),
                new MobileDismissListener(this));
        builder.create().show();
    }

    /**
     * Reads the token from AppState.user without a check, so it expects a logged-in state.
     * The common params are merged in before "interface" is set.
     */
    public void submitRecharge(String phone,int amount, ViewGroup panicBuyingList){
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("phone",phone);
        parameters.put("money",amount);
        parameters.put("token", AppState.user.get("token"));
        parameters.put("lon", AppState.cityName);
        parameters.put("lat", AppState.cityCode);
        // putAll replaces any key of the same name already in the map, so a common parameter named
        // phone, money, token, lon or lat would win over the value put above.
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.rechargeMobileItemInfoPath);
        // The signature covers only the keys put so far, so any new parameter must be added before
        // this call to be signed.
        String sign = SignUtil.sign(parameters);
        // MapTask gets an empty first argument, this activity, the container view and the
        // signature. The callback also gets the task itself plus the phone and amount sent.
        MapTask mapTask = new MapTask("", this, panicBuyingList, sign);
        mapTask.execute(new OrderSubmitCallback(this, mapTask, phone, amount));
    }

    /**
     * Follows the same request pattern as submitRecharge, but sends only the phone plus common
     * parameters and uses the detail interface path. The panicBuyingList field is the container,
     * and the name goes only to PhoneLookupCallback.
     */
    public void queryAttribution(String phone, String name){
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("phone",phone);
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.chargeMobileDetailPath);
        String sign = SignUtil.sign(parameters);
        MapTask mapTask = new MapTask("", this, panicBuyingList, sign);
        mapTask.execute(new PhoneLookupCallback(this, mapTask, phone, name));
    }

    /**
     * Created when the activity is constructed and given a reference to it; the annotation
     * silences lint's HandlerLeak check for this field.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PaymentResultHandler2(this);
    /**
     * 隱藏鍵盤
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, this hides the keyboard when the touch falls outside the focused view.
        // It skips that when focus is on the_image, so onClick there controls the keyboard itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v.getId()!=R.id.the_image&&KeyboardUtil.shouldHideKeyboard(v, event)) // 點空白區域隱藏鍵盤
                KeyboardUtil.hideKeyboard(this, v);
            // After the keyboard check, DOWN events still go through the normal Activity dispatch.
            return super.dispatchTouchEvent(event);
        } else {
            // Other actions go straight to the window and fall back to onTouchEvent, the same two
            // steps Activity.dispatchTouchEvent takes for them.
            if (getWindow().superDispatchTouchEvent(event))
                return true;
            return onTouchEvent(event);
        }
    }

    /**
     * 获取通信录
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception in the lookup ends the method silently, for example reading a cursor that
        // has no rows. Fields assigned before the failure keep their new values.
        try {
            // A cancelled pick, or a result with no data, leaves the field and state untouched.
            // The request code is not checked, so any result delivered here is read as a contact
            // pick.
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    // Selects every phone row whose CONTACT_ID equals the picked contact's id,
                    // passed as a bound argument.
                    Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId},
                            null);
                    try {
                        // Each number overwrites phoneNumber and the field, so for a contact with
                        // several numbers the last row wins. Whitespace is stripped first, e.g.
                        // "12 34 56" becomes "123456".
                        while (phone.moveToNext()) {
                            phoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumber = phoneNumber.replaceAll("\\s", "");
                            mobilePhone.setText(phoneNumber);
                        }
                    } finally {
                        // Closes the phone cursor even when reading a row throws.
                        phone.close();
                    }
                    // Runs after setText, so the amount buttons end up disabled and grey whatever
                    // the field's text changes triggered; a selection made for a previous number
                    // does not carry over.
                    amountEnabled = false;
                    highlightAmount(0);
                    // Exactly 13 characters of field text counts as complete (state "2"). The
                    // watcher has already looked the number up with the contact's name.
                    if(mobilePhone.getText().toString().length()==13){
                        mobilePhone.setSelection(mobilePhone.getText().toString().length());//将光标移至文字末尾
                        mobileIcon.setImageResource(R.drawable.grzx_sjcz);
                        inputState = "2";
                        KeyboardUtil.hideKeyboard(this, mobilePhone);//隐藏键盘
                        attribution.setVisibility(View.INVISIBLE);
                    }else if(mobilePhone.getText()==null||mobilePhone.getText().toString().length()==0){
                        mobileIcon.setImageResource(R.drawable.grzx_sjcz);
                        inputState = "1";
                        attribution.setVisibility(View.INVISIBLE);
                    }else{
                        mobilePhone.setSelection(mobilePhone.getText().toString().length());//將光標移至文字末尾
                        mobileIcon.setImageResource(R.drawable.close_press);
                        inputState = "3";
                        attribution.setVisibility(View.VISIBLE);
                        KeyboardUtil.showKeyboard(this, mobilePhone);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        switch (i) {
            case R.id.left_return_btn: //返回
                ViewUtils.bounceScale(leftReturnBtn,0.75f);
                showOrderDialog();
                break;
            // In state "3" the_image acts as a clear button: it shows the keyboard and empties the
            // field, which the text watcher sees. In any other state it opens the system contact
            // picker with request code 0.
            case R.id.the_image:
                ViewUtils.bounceScale(theImageLayout,0.8f);
                if(!inputState.equals("3")){
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
                }else{
                    KeyboardUtil.showKeyboard(this, mobilePhone);
                    mobilePhone.setText("");
                }
                break;
            // Each amount button is ignored until amountEnabled is true. Once enabled, it bounces
            // and calls highlightAmount, which may leave for login or payment.
            case R.id.text20:
                if(amountEnabled) {
                    ViewUtils.bounceScale(amount20Text, 0.95f);
                    highlightAmount(amount20Value);
                }
                break;
            case R.id.text30:
                if(amountEnabled) {
                    ViewUtils.bounceScale(amount30Text, 0.95f);
                    highlightAmount(amount30Value);
                }

                break;
            case R.id.text50:
                if(amountEnabled) {
                    ViewUtils.bounceScale(amount50Text, 0.95f);
                    highlightAmount(amount50Value);
                }
                break;
            case R.id.text100:
                if(amountEnabled) {
                    ViewUtils.bounceScale(amount100Text, 0.95f);
                    highlightAmount(amount100Value);
                }
                break;
            case R.id.text200:
                if(amountEnabled) {
                    ViewUtils.bounceScale(amount200Text, 0.95f);
                    highlightAmount(amount200Value);
                }
                break;
            case R.id.text300:
                if(amountEnabled) {
                    ViewUtils.bounceScale(amount300Text, 0.95f);
                    highlightAmount(amount300Value);
                }
                break;
            // Uses the same login test as styleAmountButton; a logged-in user gets the record list
            // with "from" "4", the same code the payment extra uses.
            case R.id.right_text_btn: //详情
                ViewUtils.bounceScale(rightTextBtn,0.75f);
                if (AppState.user==null || AppState.user.equals("") || AppState.user.get("token")==null || AppState.user.get("token").equals("")){
                    startActivity(new Intent(RechargeMobilePhoneActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(RechargeMobilePhoneActivity.this, RechargeRecordListActivity.class);
                    intent.putExtra("from","4");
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
        setContentView(R.layout.goto_mobilephone_recharge_layout);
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
