/*
 * Handles the home tab data request for HomeActivity. Both outcomes first send message 1 to
 * delayHandler. On a 1000 result with a non-empty list, the list is stored in resultList and
 * passed to tabLayout with the saved userGroup, and loadTypeData runs unless the ad or the order
 * dialog is showing. On a failure, a toast is shown and FragmentLoader loads into home_layout with
 * the stored resultList.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.ListDataResponse;
import callback.RequestCallback;
import com.belrerel.store.common.util.FragmentLoader;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;

/**
 * 首页数据加载回调。
 * 成功时更新底部 Tab 导航，失败时显示提示。
 */
class HomeDataCallback implements RequestCallback {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;
    /**
     * 加载任务对象
     */
    private final ListDataResponse listResponse;

    /**
     * 构造方法，注入 Activity 与响应对象
     * @param activity Activity 引用
     * @param listResponse 数据加载任务对象
     */
    HomeDataCallback(HomeActivity activity, ListDataResponse listResponse) {
        this.activity = activity;
        this.listResponse = listResponse;
    }

    /**
     * 请求成功回调
     * 更新底部导航
     */
    @Override
    public void onSuccess() {
        // Message 1 is sent on both paths, so delayHandler receives it whatever the response
        // contains.
        activity.delayHandler.sendEmptyMessage(1);

        if (listResponse.resultCode == 1000 && listResponse.result != null && listResponse.result.size() != 0) {
            activity.resultList = listResponse.result;
            // tabLayout is only updated if it exists. resultList is stored either way.
            if (activity.tabLayout != null) {
                // userGroup defaults to "" when nothing is saved under that key.
                String userGroup = PrefsManager.getInstance().getPreferences().getString("userGroup", "");
                activity.tabLayout.setData(activity.fragmentManager, listResponse.result, activity.items, false, userGroup);
            }
            // loadTypeData is held back while adShown or orderDialogShowing is true, so it is not
            // started under the ad or the dialog.
            if (!activity.adShown && !activity.orderDialogShowing) {
                activity.loadTypeData();
            }
        } else {
            // A 1000 code with a null or empty list gets the same toast as any other code.
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求失败回调
     * 显示提示信息
     */
    @Override
    public void onFailure() {
        activity.delayHandler.sendEmptyMessage(1);
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        // resultList holds whatever an earlier success stored. This call does not clear or replace
        // it.
        new FragmentLoader().load(null, R.id.home_layout, activity.resultList, 1);
    }
}
