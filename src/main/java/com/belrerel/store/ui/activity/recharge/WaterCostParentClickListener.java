/*
 * Handles a tap on the parent choice on the water cost screen. It marks the given icon checked,
 * stores the label as the activity's family and shows it, plays a press bounce on the tapped view,
 * and posts what 1 so that WaterCostHandler closes the popup 300 ms later.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;
import android.widget.ImageView;

import com.belrerel.store238.R;

import app.navigation.ViewUtils;

class WaterCostParentClickListener implements View.OnClickListener {
        final RechargeWaterCostActivity activity;
        private final ImageView checkIcon;

        WaterCostParentClickListener(RechargeWaterCostActivity activity, ImageView checkIcon) {
            this.activity = activity;
            this.checkIcon = checkIcon;
        }

        @Override
        public void onClick(View v) {
            checkIcon.setImageResource(R.drawable.rb_checked);
            activity.family = activity.getResources().getString(R.string.the_parent);
            activity.familyView.setText(activity.family);
            ViewUtils.bounceScale(v,0.9f);
            activity.handler.sendEmptyMessageDelayed(1,300);
        }
    }
