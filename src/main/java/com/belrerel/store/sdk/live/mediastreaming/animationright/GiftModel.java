package com.belrerel.store.sdk.live.mediastreaming.animationright;

/**
 * What one gift banner shows: the sender's nickname, a line under it, the sender's avatar and the
 * gift image.
 */
public class GiftModel {
    private final String nickname;
    private final String sign;
    private final String avatarUrl;
    private final String giftUrl;

    public GiftModel(String nickname, String sign, String avatarUrl, String giftUrl) {
        this.nickname = nickname;
        this.sign = sign;
        this.avatarUrl = avatarUrl;
        this.giftUrl = giftUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSign() {
        return sign;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGiftUrl() {
        return giftUrl;
    }
}
