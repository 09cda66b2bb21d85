package com.belrerel.store.ui.activity;

import cn.jpush.android.api.TagAliasCallback;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.sdk.jpush.JPushUtil;
import app.shop.AppState;
import java.util.Set;

/**
 * 极光推送 Tags 设置回调。
 * 重试或保存 tag。
 */
class HomeJPushTagCallback implements TagAliasCallback {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    HomeJPushTagCallback(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 设置结果回调
     * 0=保存 tag，6002=条件满足时延迟重试
     */
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            // Code 0 stores user's tag under JPush_tag, but only when both the item and
            // the tag are non-empty.
            case 0:
                if (AppState.user != null && !AppState.user.equals("")
                        && AppState.user.get("tag") != null && !AppState.user.get("tag").equals("")) {
                    PrefsManager.getInstance().getEditor().putString("JPush_tag", AppState.user.get("tag")).commit();
                }
                break;
            // On 6002, posts 1002 with the same tags after 60000 ms (60 s), only while JPushUtil
            // reports a connection. Other codes are dropped.
            case 6002:
                if (JPushUtil.isConnected(activity.getApplicationContext())) {
                    activity.uiHandler.sendMessageDelayed(activity.uiHandler.obtainMessage(1002, tags), 60000L);
                }
                break;
        }
    }
}
