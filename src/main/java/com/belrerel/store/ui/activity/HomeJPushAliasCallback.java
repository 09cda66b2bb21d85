package com.belrerel.store.ui.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.sdk.jpush.JPushUtil;
import app.shop.AppState;
import java.util.Set;

/**
 * 极光推送 Alias 设置回调。
 * 重试或保存 token。
 */
class HomeJPushAliasCallback implements TagAliasCallback {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    HomeJPushAliasCallback(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置结果回调
     * 0=保存 token，6002=条件满足时延迟重试
     */
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            // Code 0 stores user's token under JPush_token, but only when both the item
            // and the token are non-empty.
            case 0:
                if (AppState.user != null && !AppState.user.equals("")
                        && AppState.user.get("token") != null && !AppState.user.get("token").equals("")) {
                    PrefsManager.getInstance().getEditor().putString("JPush_token", AppState.user.get("token")).commit();
                }
                break;
            // On 6002, posts 1001 with the same alias after 60000 ms (60 s), only while JPushUtil
            // reports a connection. Other codes are dropped.
            case 6002:
                if (JPushUtil.isConnected(activity.getApplicationContext())) {
                    activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1001, alias), 60000L);
                }
                break;
        }
    }
}
