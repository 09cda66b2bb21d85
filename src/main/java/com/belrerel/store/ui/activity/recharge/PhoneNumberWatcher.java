/*
 * Formats the phone number field as the user types and drives the lookup in RechargeFlowActivity.
 * Each change first clears the flow selection and hides the attribution. phoneState then records
 * the outcome: "1" for an empty field, "2" once 11 digits are entered, "3" otherwise. A complete
 * number also hides the keyboard and calls queryFlowPackages with the digits.
 */
package com.belrerel.store.ui.activity.recharge;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.navigation.KeyboardUtil;
import com.belrerel.store238.R;

class PhoneNumberWatcher implements TextWatcher {
	PhoneNumberWatcher(RechargeFlowActivity activity) {
		this.activity = activity;
	}

	final RechargeFlowActivity activity;

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		this.activity.flowEnabled = false;
		this.activity.isLoading = false;
		this.activity.updateFlowSelection(0, 0);
		
		this.activity.attributionView.setVisibility(View.INVISIBLE);
		if(s == null || s.length() == 0){
			this.activity.contactImage.setImageResource(R.drawable.grzx_sjcz);
			this.activity.phoneState = "1";
			return;
		}
		// 按 3-4-4 位插入空格格式化手机号
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i))) {
				if (i == 3 || i == 8 || s.charAt(i) != ' ') {
					sb.append(s.charAt(i));
					if (sb.length() == 4 || sb.length() == 9) {
						if (sb.charAt(sb.length() - 1) != ' ') {
							sb.insert(sb.length() - 1, ' ');
						}
					}
					if (i == sb.length() - 1) {
						if (sb.charAt(i) == ' ') {
							sb.deleteCharAt(i);
						}
					}
				}
			}
		}
		// setText runs this watcher again, and that pass does the rest. That second pass rebuilds
		// the same string, so it stops here.
		if (!sb.toString().equals(s.toString())) {
			this.activity.phoneInput.setText(sb.toString());
			this.activity.phoneInput.setSelection(sb.length());
			return;
		}
		// 13 characters means 11 digits plus two spaces; both shorter and longer input count as
		// incomplete.
		if (sb.length() == 13) {
			this.activity.contactImage.setImageResource(R.drawable.grzx_sjcz);
			this.activity.phoneState = "2";
			// The spaces are stripped so that the lookup gets bare digits.
			this.activity.contactPhone = sb.toString().replaceAll("\\s", "");
			KeyboardUtil.hideKeyboard(this.activity, this.activity.phoneInput);
			// A picked contact's name goes with this lookup only.
			this.activity.queryFlowPackages(this.activity.contactPhone, this.activity.contactName);
			this.activity.contactName = "";
		} else {
			this.activity.contactImage.setImageResource(R.drawable.close_press);
			this.activity.phoneState = "3";
		}
	}

}
