/*
 * Removes everything but digits from the activity's mobilePhone field. It enables the amount
 * choices once the field holds more than four digits, recording inputState "1" for empty, "3" for
 * short and "2" for long input.
 */
package com.belrerel.store.ui.activity.recharge;

import android.text.Editable;
import android.text.TextWatcher;

class QqAmountTextWatcher implements TextWatcher {
    final RechargeQQCurrencyActivity activity;

    QqAmountTextWatcher(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.amountEnabled = false;
        activity.highlightItem(0,0,"");
        if (s == null || s.length() == 0) {
            activity.inputState = "1";
            return;
        }

        StringBuilder str = new StringBuilder();


        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                str.append(s.charAt(i));
            }
        }
        // There is no return after setText, so the nested call triggered by setText runs first.
        // This pass then repeats the same state update on the same digits.
        if (!str.toString().equals(s.toString())) {
            activity.mobilePhone.setText(str.toString());
            activity.mobilePhone.setSelection(str.length());
        }

        // Five or more digits count as complete: 12345 sets state "2", while 1234 stays at "3".
        if(str.length() > 4){
            activity.inputState = "2";
            activity.amountEnabled = true;
            activity.highlightItem(0,1,"");
            activity.phoneNumber = str.toString().replaceAll("\\s", "");
        }else{
            activity.inputState = "3";
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
