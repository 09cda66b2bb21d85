package com.belrerel.store.sdk.live.mediastreaming.animationdan;

/**
 * One scrolling comment: who wrote it, their avatar and the text.
 */
public class DanmakuEntity {
    public String name;
    public String content;
    public String avatarUrl;

    public DanmakuEntity(String name, String content, String avatarUrl) {
        this.name = name;
        this.content = content;
        this.avatarUrl = avatarUrl;
    }
}
