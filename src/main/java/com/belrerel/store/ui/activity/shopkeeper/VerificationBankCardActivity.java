/*
 * Lets the user verify a bank card: it shows the card number and bank name passed in the "cardnum"
 * and "bankname" extras, collects cardholder name, ID number and phone number, and sends them for
 * checking. Each input has a clear button and a text watcher, and the root layout gets a
 * global-layout listener; these helper objects are built with this activity. The next-step button
 * submits only when submitEnabled and cardValid are both true and all three inputs are non-empty.
 * It opens the login screen when no user token exists, and BankCardVerificationCallback handles
 * the reply.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.HtmlGraphicDetailsActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;

import api2.ApiClient;
import api2.ApiUrls;
import app.shop.AppState;
import app.ui.dialog.TitleDialog;
import app.net.MapTask;
import app.navigation.ViewUtils;
import app.navigation.KeyboardUtil;

import java.util.HashMap;

public class VerificationBankCardActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rootLayout;
    private RelativeLayout backButton;
    private TextView titleView, bankNameView, cardNumberView, agreementView;
    EditText cardholderInput, idInput, phoneInput;
    ImageView clearCardholderView, clearIdView, clearPhoneView, doubtView;
    private CheckBox agreeCheckBox;
    Button nextButton;

    /**
     * cardValid starts false, so the next-step button does nothing until it is set elsewhere;
     * submitEnabled starts true.
     */
    boolean cardValid = false;
    boolean submitEnabled = true;

    /**
     * Both default to empty strings, and the checks below treat empty as not provided.
     */
    private String cardNumber = "";
    private String bankName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopkeeper_verification_layout);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);

        if (getIntent().getStringExtra("cardnum") != null && !getIntent().getStringExtra("cardnum").equals("")) {
            cardNumber = getIntent().getStringExtra("cardnum");
            // Whitespace is stripped so the number later passed to submitBankCard holds no spaces.
            cardNumber = cardNumber.toString().replaceAll("\\s", "");
        }
        if (getIntent().getStringExtra("bankname") != null && !getIntent().getStringExtra("bankname").equals("")) {
            bankName = getIntent().getStringExtra("bankname");
        }
        initViews();
    }

    private void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.panicbuying_list);
        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        titleView.setText(getResources().getString(R.string.verification_bankcard));

        bankNameView = (TextView) findViewById(R.id.the_bank_card);
        cardNumberView = (TextView) findViewById(R.id.the_card_number);
        agreementView = (TextView) findViewById(R.id.unionpay_service_agreement);
        cardholderInput = (EditText) findViewById(R.id.input_cardholder);
        idInput = (EditText) findViewById(R.id.input_the_id);
        phoneInput = (EditText) findViewById(R.id.input_phone_number);
        clearCardholderView = (ImageView) findViewById(R.id.close_cardholder);
        clearIdView = (ImageView) findViewById(R.id.close_id);
        clearPhoneView = (ImageView) findViewById(R.id.close_phone_number);
        doubtView = (ImageView) findViewById(R.id.image_doubt);
        agreeCheckBox = (CheckBox) findViewById(R.id.check_box);
        nextButton = (Button) findViewById(R.id.next_step);

        agreeCheckBox.setChecked(true);
        // The checkbox starts checked and the button starts with the light background.
        nextButton.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);

        // Without a bank name extra, the query_to_the_bank string is shown in its place, while the
        // stored bankName stays empty.
        if (!bankName.equals("")) {
            bankNameView.setText(bankName);
        } else {
            bankNameView.setText(getResources().getString(R.string.query_to_the_bank));
        }

        if (!cardNumber.equals("")) {
            if (cardNumber.length() > 0) {

                // show the card number in blocks of four digits
                StringBuilder formattedCard = new StringBuilder();
                String text = cardNumber;

                // Non-digit characters are skipped, and a space is inserted each time the built
                // text reaches a multiple of five characters. So 1234567890123456 is shown as 1234
                // 5678 9012 3456.
                for (int i = 0; i < text.length(); i++) {
                    if (Character.isDigit(text.charAt(i))) {
                        if ((i + 1) % 5 == 0) {
                            formattedCard.append(text.charAt(i));
                        } else if (text.charAt(i) != ' ') {
                            formattedCard.append(text.charAt(i));
                        }

                        if (formattedCard.length() % 5 == 0) {
                            if (formattedCard.charAt(formattedCard.length() - 1) != ' ') {
                                formattedCard.insert(formattedCard.length() - 1, ' ');
                            }
                        }
                        if (i == formattedCard.length() - 1) {
                            if (formattedCard.charAt(i) == ' ') {
                                formattedCard.deleteCharAt(i);
                            }
                        }
                    }
                }
                cardNumberView.setText(formattedCard.toString());
            }
        }

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new VerificationLayoutListener(this));
        agreeCheckBox.setOnClickListener(new AgreementCheckListener(this));
        cardholderInput.addTextChangedListener(new CardholderWatcher(this));
        idInput.addTextChangedListener(new IdTextWatcher(this));
        phoneInput.addTextChangedListener(new CardNumberWatcher(this));

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        clearCardholderView.setOnClickListener(this);
        clearIdView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        doubtView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    /**
     * Shows a titled dialog with a single got-it button, whose listener is built with this
     * activity.
     */
    public void showAlertDialog(String title, String content) {

        TitleDialog.TitleDialogBuilder builder = new TitleDialog.TitleDialogBuilder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(getResources().getString(R.string.the_gotit),
                new DismissDialogListener2(this));
        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * bankName is sent even when it is still the empty default. Callers must confirm that
     * AppState.user and its token exist, because they are read here without a check.
     */
    public void submitBankCard(String cardNum, String idInfo, String phoneNum, String name) {

        HashMap params = new HashMap<>();
        Object token = AppState.user.get("token");
        params.put("token", token);
        // token goes in first, so the common params merged after it can replace it or any field
        // here. The exception is interface, which is put last.
        params.put("bankcard", cardNum);
        params.put("bankname", bankName);
        params.put("idcard", idInfo);
        params.put("mobile", phoneNum);
        params.put("realname", name);
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.checkCardPath);
        // Signed over the whole map; MapTask receives the signature and an empty first argument
        // rather than the map.
        String sign = SignUtil.sign(params);

        MapTask dataTask = new MapTask("", this, rootLayout, sign);
        dataTask.execute(new BankCardVerificationCallback(this, dataTask));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a touch-down, the keyboard is hidden when KeyboardUtil.shouldHideKeyboard agrees for
        // the focused view and this event. The event then goes through the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                // A focused view with id close never triggers hiding.
                if (v.getId() != R.id.close) {
                    if (KeyboardUtil.shouldHideKeyboard(v, ev)) {
                        KeyboardUtil.hideKeyboard(this, v);
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window and then to onTouchEvent, as Activity.dispatchTouchEvent
        // does for them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.close_cardholder:
                ViewUtils.bounceScale(clearCardholderView, 0.8f);
                // Each clear button shows the keyboard for its field and then empties the field,
                // which also fires that field's text watcher.
                KeyboardUtil.showKeyboard(this, cardholderInput);
                cardholderInput.setText("");
                break;
            case R.id.close_id:
                ViewUtils.bounceScale(clearIdView, 0.8f);
                KeyboardUtil.showKeyboard(this, idInput);
                idInput.setText("");
                break;
            case R.id.close_phone_number:
                ViewUtils.bounceScale(clearPhoneView, 0.8f);
                KeyboardUtil.showKeyboard(this, phoneInput);
                phoneInput.setText("");
                break;
            case R.id.image_doubt:
                ViewUtils.bounceScale(doubtView, 0.8f);
                String title = getResources().getString(R.string.the_phone_number);
                String msgContent = getResources().getString(R.string.warm_prompt_language);
                showAlertDialog(title, msgContent);
                break;
            case R.id.unionpay_service_agreement:
                ViewUtils.bounceScale(agreementView, 0.9f);
                // The agreement page opens in HtmlGraphicDetailsActivity with title and strUrl
                // extras.
                Intent intent = new Intent(this, HtmlGraphicDetailsActivity.class);
                String text = getResources().getString(R.string.service_agreement);
                String url = ApiUrls.bankCardAgreementUrl;
                intent.putExtra("title", text);
                intent.putExtra("strUrl", url);
                startActivity(intent);
                break;
            case R.id.left_return_btn:
                ViewUtils.bounceScale(backButton, 0.75f);
                finish();
                break;
            case R.id.next_step:
                // Nothing happens, not even the bounce, unless submitEnabled and cardValid are
                // both true; this branch reads only those two flags and the three inputs.
                if (submitEnabled) {
                    if (cardValid) {
                        ViewUtils.bounceScale(nextButton, 0.95f);
                        String username = cardholderInput.getText().toString();
                        String id = idInput.getText().toString();
                        String phoneNumber = phoneInput.getText().toString();

                        // Inputs are compared to the empty string without trimming, so fields
                        // holding only spaces pass this check.
                        if (!username.equals("") && !id.equals("") && !phoneNumber.equals("")) {

                            // The user and token are checked here because submitBankCard reads
                            // them without a check. With none present, the login screen opens and
                            // nothing is sent.
                            if (AppState.user == null || AppState.user.equals("")
                                    || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
                                startActivity(new Intent(this, LoginActivity.class));
                            } else {
                                // The card number sent is the whitespace-free value from the
                                // extra, not the grouped text on screen.
                                submitBankCard(cardNumber, id, phoneNumber, username);
                            }
                        } else {
                            String toastText = getResources().getString(R.string.input_cannot_empty);
                            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
