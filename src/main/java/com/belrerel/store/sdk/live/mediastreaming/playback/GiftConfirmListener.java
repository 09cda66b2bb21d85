/*
 * Holds the chosen gift's id, beans, name and image from the confirm dialog and hands them to
 * PLVideoTextureActivity.sendGift.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.content.DialogInterface;

/**
 * The viewer confirmed the gift: it is sent.
 */
class GiftConfirmListener implements DialogInterface.OnClickListener {
    final PLVideoTextureActivity activity;
    private final String giftId;
    private final String beans;
    private final String giftName;
    private final String giftImage;

    GiftConfirmListener(PLVideoTextureActivity activity, String giftId, String beans, String giftName, String giftImage) {
        this.activity = activity;
        this.giftId = giftId;
        this.beans = beans;
        this.giftName = giftName;
        this.giftImage = giftImage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendGift(giftId, beans, giftName, giftImage);
    }
}
