/*
 * Applies the reply of a number attribution lookup to the mobile recharge screen. The callback
 * keeps the number it was started for and drops a reply for a number that has since changed, so an
 * older lookup cannot overwrite a newer one. A usable reply shows province, city and operator and
 * enables the amount choices. A rejected reply or a failed request disables them and shows the
 * retry message.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.MapTask;

class PhoneLookupCallback implements RequestCallback {

    final RechargeMobilePhoneActivity activity;
    private final MapTask response;
    /**
     * The bare-digit number this lookup was made for; stale() compares it with the activity's
     * current number.
     */
    private final String phone;
    /**
     * When this is non-empty, the attribution reads as this value followed by the place in
     * brackets. For example, prefix "P" with province "A", city "B" and operator "C" gives
     * "P(ABC)".
     */
    private final String phoneNumber;

    PhoneLookupCallback(RechargeMobilePhoneActivity activity, MapTask response, String phone, String phoneNumber) {
        this.activity = activity;
        this.response = response;
        this.phone = phone;
        this.phoneNumber = phoneNumber;
    }

    // The reply is for a number that is no longer the whole of the field: it was edited since.
    private boolean stale() {
        // Both checks are needed. State "2" means the field still holds a full number, and the
        // equality catches a different full number entered after this request.
        return !activity.inputState.equals("2") || !phone.equals(activity.phoneNumber);
    }

    @Override
    public void onSuccess() {
        if (stale()) {
            return;
        }
        activity.attribution.setVisibility(View.VISIBLE);
        // Only code 1000 with a non-empty map counts as a result. A missing or empty key leaves
        // that part of the text blank instead of failing.
        if (response.resultCode == 1000 && response.result != null &&
                response.result.size() != 0) {
            String province = "";
            String city = "";
            String operator = "";

            if (response.result.get("province") != null &&
                    !response.result.get("province").equals("")) {
                province = response.result.get("province").toString();
            }
            if (response.result.get("city") != null &&
                    !response.result.get("city").equals("")) {
                city = response.result.get("city").toString();
            }
            if (response.result.get("operator") != null &&
                    !response.result.get("operator").equals("")) {
                operator = response.result.get("operator").toString();
            }
            activity.amountEnabled = true;
            // submitting records that the current number resolved. The keyboard layout listener
            // reads it to decide whether to re-enable amounts after the keyboard closes.
            activity.submitting = true;
            activity.highlightAmount(1);

            if (phoneNumber != null && !phoneNumber.equals("")) {
                activity.attribution.setText(phoneNumber + "(" + province + city + operator + ")");
            } else {
                activity.attribution.setText(province + city + operator);
            }
            activity.attribution.setTextColor(0xff777777);
        } else {
            // A rejected reply clears the same flags as a failed request, so amounts stay disabled
            // until a later lookup succeeds.
            activity.amountEnabled = false;
            activity.submitting = false;
            activity.highlightAmount(0);
            activity.attribution.setText(activity.getResources().getString(R.string.try_again_later));
            activity.attribution.setTextColor(-514734);
        }
    }

    @Override
    public void onFailure() {
        if (stale()) {
            return;
        }
        activity.amountEnabled = false;
        activity.submitting = false;
        activity.highlightAmount(0);
        activity.attribution.setVisibility(View.VISIBLE);
        activity.attribution.setText(activity.getResources().getString(R.string.try_again_later));
        activity.attribution.setTextColor(-514734);
    }
}
