package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * 极光推送 Alias/Tag 重试处理器。
 * 处理 1001/1002 消息。
 */
class HomeJPushHandler extends Handler {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    HomeJPushHandler(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 消息处理回调
     * 1001=设置 Alias，1002=设置 Tags
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // For 1001, obj must be a String alias; for 1002, a Set<String>. Any other object type
        // throws ClassCastException. Other what values are ignored.
        switch (msg.what) {
            case 1001:
                // The result goes to activity.aliasCallback, which can post 1001 again.
                JPushInterface.setAliasAndTags(activity.getApplicationContext(), (String) msg.obj, null, activity.aliasCallback);
                break;
            case 1002:
                JPushInterface.setAliasAndTags(activity.getApplicationContext(), null, (Set<String>) msg.obj, activity.tagCallback);
                break;
        }
    }
}
