/*
 * After each layout pass, disables the amount choices while the soft keyboard is shown. Once it
 * closes, they are enabled only when inputState is "2", the complete state set by
 * QqAmountTextWatcher.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.ViewTreeObserver;

import app.navigation.KeyboardUtil;

class QqKeyboardLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final RechargeQQCurrencyActivity activity;

    QqKeyboardLayoutListener(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if(KeyboardUtil.isKeyboardShown(activity.panicBuyingList.getRootView())) {
            activity.amountEnabled = false;
            activity.highlightItem(0,0,"");
        }else if(activity.inputState.equals("2")){
            activity.amountEnabled = true;
            activity.highlightItem(0,1,"");
        }else{
            activity.amountEnabled = false;
            activity.highlightItem(0,0,"");
        }
    }
}
