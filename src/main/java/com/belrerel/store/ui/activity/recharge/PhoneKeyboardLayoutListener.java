/*
 * Re-evaluates the mobile recharge screen after every layout pass, which also runs when the soft
 * keyboard opens or closes. While the keyboard is shown, the attribution line is hidden and the
 * amount choices are disabled. Once it closes, the inputState set by the phone number watcher
 * decides what is shown.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;
import android.view.ViewTreeObserver;

import com.belrerel.store238.R;

import app.navigation.KeyboardUtil;

class PhoneKeyboardLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final RechargeMobilePhoneActivity activity;

    PhoneKeyboardLayoutListener(RechargeMobilePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if(KeyboardUtil.isKeyboardShown(activity.panicBuyingList.getRootView())) {
            activity.attribution.setVisibility(View.INVISIBLE);
            activity.amountEnabled = false;
            activity.highlightAmount(0);
        }else if(activity.inputState.equals("3")){
            activity.attribution.setVisibility(View.VISIBLE);
            activity.attribution.setText(activity.getResources().getString(R.string.please_fill_phone3));
            activity.attribution.setTextColor(-514734);
        }else if(activity.inputState.equals("2")){
            activity.attribution.setVisibility(View.VISIBLE);
            if(activity.submitting){
                activity.amountEnabled = true;
                activity.highlightAmount(1);
            }else{
                activity.amountEnabled = false;
                activity.highlightAmount(0);
            }
        }else{
            activity.attribution.setVisibility(View.INVISIBLE);
        }
    }
}
