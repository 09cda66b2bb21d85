package com.belrerel.store.sdk.live.rongimlibchatroom.ui.message;

import io.rong.imlib.model.MessageContent;

/**
 * Chat room message telling the room that a gift was sent: the gift's name and image address.
 */
public class GiftMessage extends MessageContent {
    private final String giftName;
    private final String giftImage;

    public GiftMessage(String giftName, String giftImage) {
        this.giftName = giftName;
        this.giftImage = giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftImage() {
        return giftImage;
    }
}
