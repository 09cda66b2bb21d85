package com.belrerel.store.sdk.live.mediastreaming;

import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftModel;
import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

/**
 * Shows each gift message of the chat room in a gift banner: the sender's name and avatar, the
 * gift's name under it and the gift image. The first banner that is not playing takes it; with
 * both busy the gift is not shown.
 */
public class GiftBannerReceiver implements RongIMClient.OnReceiveMessageListener {
    private final GiftFrameLayout[] banners;

    public GiftBannerReceiver(GiftFrameLayout... banners) {
        this.banners = banners;
    }

    @Override
    public void onReceived(String roomId, MessageContent content) {
        if (!(content instanceof GiftMessage)) {
            return;
        }
        GiftMessage gift = (GiftMessage) content;
        String nickname = "";
        String avatar = "";
        if (gift.getUserInfo() != null) {
            nickname = gift.getUserInfo().getName();
            if (gift.getUserInfo().getPortraitUri() != null) {
                avatar = gift.getUserInfo().getPortraitUri().toString();
            }
        }
        for (GiftFrameLayout banner : banners) {
            if (banner != null && !banner.isAnimating()) {
                banner.setModel(new GiftModel(nickname, gift.getGiftName(), avatar, gift.getGiftImage()));
                banner.playEntrance(1).start();
                return;
            }
        }
    }
}
