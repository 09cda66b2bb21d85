/*
 * Reads an ad configuration map and opens HomeActivity's dialog with its image source, jump value
 * and link. This happens only when the code is 1000, the map is non-empty and src is non-empty. A
 * failed request is ignored.
 */
package com.belrerel.store.ui.activity;

import app.net.MapTask;
import callback.RequestCallback;

/**
 * 首页广告加载回调。
 * 成功时显示广告对话框。
 */
class HomeAdCallback implements RequestCallback {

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
    HomeAdCallback(HomeActivity activity, MapTask mapResponse) {
        this.activity = activity;
        this.mapResponse = mapResponse;
    }

    /**
     * 请求成功回调
     * 解析广告配置并显示对话框
     */
    @Override
    public void onSuccess() {
        if (this.mapResponse.resultCode == 1000 && this.mapResponse.result != null && this.mapResponse.result.size() != 0) {

            // Each field falls back to a default, "" or 0, when its key is missing or equals the
            // empty string.
            String adSrc = "";
            if (this.mapResponse.result.get("src") != null && !this.mapResponse.result.get("src").equals("")) {
                adSrc = this.mapResponse.result.get("src").toString();
            }

            int adJump = 0;
            if (this.mapResponse.result.get("adjump") != null && !this.mapResponse.result.get("adjump").equals("")) {
                // adjump is parsed as a float and then truncated. For example, "2.0" and "2.7"
                // both give 2, and a non-numeric value makes Float.parseFloat throw
                // NumberFormatException.
                adJump = (int) Float.parseFloat(this.mapResponse.result.get("adjump").toString());
            }

            String adLink = "";
            if (this.mapResponse.result.get("link") != null && !this.mapResponse.result.get("link").equals("")) {
                adLink = this.mapResponse.result.get("link").toString();
            }

            // Without an image source no dialog is shown, even when adjump or link are set.
            if (adSrc != null && !adSrc.equals("")) {
                activity.showOrderDialog(activity, adSrc, adJump, adLink);
            }
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure() {

    }
}
