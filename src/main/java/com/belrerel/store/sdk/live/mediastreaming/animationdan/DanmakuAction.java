package com.belrerel.store.sdk.live.mediastreaming.animationdan;

/**
 * Owner of the comment lanes. A lane calls it when its comment has left the screen, so the next
 * waiting comment can be shown there.
 */
public interface DanmakuAction {
    void pollDanmaku();
}
