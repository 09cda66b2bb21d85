/*
 * Keeps the phone number field formatted in groups of three, four and four digits. It records in
 * inputState how complete the number is: "1" for empty, "3" for partial and "2" for a full number.
 * Every change first disables amounts and hides the attribution. A full number then hides the
 * keyboard and starts the attribution lookup.
 */
package com.belrerel.store.ui.activity.recharge;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belrerel.store238.R;

import app.navigation.KeyboardUtil;

class PhoneNumberTextWatcher implements TextWatcher {
    final RechargeMobilePhoneActivity activity;

    PhoneNumberTextWatcher(RechargeMobilePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.amountEnabled = false;
        activity.submitting = false;
        activity.highlightAmount(0);
        activity.attribution.setVisibility(View.INVISIBLE);
        // Empty text resets to state "1" and skips formatting.
        if (s == null || s.length() == 0) {
            activity.mobileIcon.setImageResource(R.drawable.grzx_sjcz);
            activity.inputState = "1";
            return;
        }

        StringBuilder str = new StringBuilder();

        // Format as "XXX XXXX XXXX", keeping only digits
        for (int i = 0; i < s.length(); i++) {
            // The condition keeps every digit and drops every other character, spaces included.
            // The spaces are therefore rebuilt from scratch on every pass.
            if ((Character.isDigit(s.charAt(i)) && (i == 3 || i == 8)) ||
                    ((Character.isDigit(s.charAt(i)) && s.charAt(i) != ' '))) {
                str.append(s.charAt(i));
                // A space goes before the 4th and 9th output characters. For example, digits 1234
                // become "123 4" and 12345678 become "123 4567 8".
                if ((str.length() == 4 || str.length() == 9) && str.charAt(str.length() - 1) != ' ') {
                    str.insert(str.length() - 1, ' ');
                }
                if (i == str.length() - 1) {
                    if (str.charAt(i) == ' ') {
                        str.deleteCharAt(i);
                    }
                }
            }
        }
        // setText calls this watcher again, and that pass does the rest. The equality check ends
        // the loop once the text is already formatted.
        if (!str.toString().equals(s.toString())) {
            activity.mobilePhone.setText(str.toString());
            activity.mobilePhone.setSelection(str.length());
            return;
        }

        // 13 characters means 11 digits plus two spaces, the only length treated as a full number.
        // Twelve digits format to 14 characters and stay in state "3".
        if (str.length() == 13) {
            activity.mobileIcon.setImageResource(R.drawable.grzx_sjcz);
            activity.inputState = "2";
            // The number is stored without spaces, so both the lookup and the stale check compare
            // bare digits.
            activity.phoneNumber = str.toString().replaceAll("\\s", "");
            KeyboardUtil.hideKeyboard(activity, activity.mobilePhone);
            // A picked contact's name goes with this lookup only.
            activity.queryAttribution(activity.phoneNumber, activity.contactName);
            activity.contactName = "";
        } else {
            activity.mobileIcon.setImageResource(R.drawable.close_press);
            activity.inputState = "3";
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
