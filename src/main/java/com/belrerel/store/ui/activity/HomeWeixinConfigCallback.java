/*
 * Saves the WeChat app id and secret from a configuration response into preferences, under wxappid
 * and wxappsecret. The values are written only when the result code is 1000, the map is non-empty
 * and both wei_id and wei_secret are present and non-empty. A failed request does nothing.
 */
package com.belrerel.store.ui.activity;

import app.net.MapTask;
import callback.RequestCallback;
import com.belrerel.store.common.util.PrefsManager;

/**
 * 首页微信配置回调。
 * 成功时保存 wxAppId 与 wxAppSecret。
 */
class HomeWeixinConfigCallback implements RequestCallback {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;
    /**
     * 配置加载任务对象
     */
    private final MapTask mapResponse;

    /**
     * 构造方法，注入 Activity 与响应对象
     * @param activity Activity 引用
     * @param mapResponse 配置加载任务对象
     */
    HomeWeixinConfigCallback(HomeActivity activity, MapTask mapResponse) {
        this.activity = activity;
        this.mapResponse = mapResponse;
    }

    /**
     * 请求成功回调
     * 保存微信 appid 与 secret 到 PrefsManager
     */
    @Override
    public void onSuccess() {
        // If either value is missing or equals "", nothing is written, so any values stored
        // earlier stay unchanged.
        if (this.mapResponse.resultCode == 1000 && this.mapResponse.result != null && this.mapResponse.result.size() != 0 && this.mapResponse.result.get("wei_id") != null && !this.mapResponse.result.get("wei_id").equals("") && this.mapResponse.result.get("wei_secret") != null && !this.mapResponse.result.get("wei_secret").equals("")) {
            String wxId = this.mapResponse.result.get("wei_id").toString();
            String wxSecret = this.mapResponse.result.get("wei_secret").toString();
            // The two keys are saved with separate commits, and the preference names differ from
            // the response keys wei_id and wei_secret.
            PrefsManager.getInstance().getEditor().putString("wxappid", wxId).commit();
            PrefsManager.getInstance().getEditor().putString("wxappsecret", wxSecret).commit();
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure() {

    }
}
