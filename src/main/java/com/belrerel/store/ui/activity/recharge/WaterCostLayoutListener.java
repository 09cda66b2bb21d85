/*
 * After each layout pass, shows the grey next step background while the soft keyboard is open.
 * Once it closes, the user number is read from its input, and the main-tone background is used
 * only when family, user number, item id and item name are all non-null and non-empty.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.ViewTreeObserver;

import com.belrerel.store238.R;

import app.navigation.KeyboardUtil;

class WaterCostLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final RechargeWaterCostActivity activity;

    WaterCostLayoutListener(RechargeWaterCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if(KeyboardUtil.isKeyboardShown(activity.panicBuyingList.getRootView())) {
            activity.nextStepButton.setBackgroundResource(R.drawable.ellipse_graytransparent_background_bg);
        }else{
            // The field is copied only while the keyboard is closed, so text typed with the
            // keyboard open reaches activity.userNumber on the first layout after it hides.
            activity.userNumber = activity.userNumberInput.getText().toString();
            if(activity.family != null && !activity.family.equals("") &&
                    activity.userNumber != null && !activity.userNumber.equals("") &&
                    activity.itemId != null && !activity.itemId.equals("") &&
                    activity.itemName != null && !activity.itemName.equals("")){
                activity.nextStepButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
            }else{
                activity.nextStepButton.setBackgroundResource(R.drawable.ellipse_graytransparent_background_bg);
            }
        }
    }
}
