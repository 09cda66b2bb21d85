/*
 * Handles a gift picked in the gift popup. It parses the gift JSON, requires an id, and compares
 * the gift's bean price with the activity's giftPopupHeight. It then either opens the send
 * confirmation through showGiftConfirm or shows the not-enough-beans message.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.Toast;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.GiftPopupWindow;
import com.belrerel.store238.R;

import java.util.HashMap;

class GiftSelectedCallback implements GiftPopupWindow.OnGiftSelectedListener {
    final PLVideoTextureActivity activity;

    GiftSelectedCallback(PLVideoTextureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftSelected(String giftJson) {
        if (giftJson == null || giftJson.equals("")) {
            return;
        }
        HashMap<String, Object> gift = SignUtil.fromJson(giftJson, new GiftMapTypeToken(this));
        if (gift == null || gift.equals("") || gift.get("id") == null || gift.get("id").equals("")) {
            return;
        }
        String giftId = gift.get("id").toString();
        // A gift without gift_beans is ignored without any message.
        if (gift.get("gift_beans") != null && !gift.get("gift_beans").equals("")) {
            String beans = gift.get("gift_beans").toString();
            // The price is truncated to whole beans, so "12.9" is checked as 12, while the
            // original string is what goes on to showGiftConfirm.
            int beanCost = (int) Float.parseFloat(beans);
            if (activity.giftPopupHeight >= beanCost) {
                activity.showGiftConfirm(giftId, giftJson, beans);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.qm_bean_nohave), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
