/*
 * Handles the shop home tab data request for HomeShopActivity. On a 1000 result with a non-empty
 * list, it stores the list in resultList and passes it to tabLayout with the saved userGroup.
 * Other codes only show a toast. A failed request shows a toast and calls FragmentLoader with the
 * previously stored resultList.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.ListDataResponse;
import callback.RequestCallback;
import com.belrerel.store.common.util.FragmentLoader;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;

/**
 * 店铺首页数据加载回调。
 * 成功时保存结果并更新界面，失败时提示并调用 FragmentLoader。
 */
class HomeShopListCallback implements RequestCallback {

    /**
     * 外部 Activity 引用
     */
    final HomeShopActivity activity;
    /**
     * 任务对象
     */
    private final ListDataResponse listResponse;

    /**
     * 构造方法，注入 Activity 与响应对象
     * @param activity Activity 引用
     * @param listResponse 任务对象
     */
    HomeShopListCallback(HomeShopActivity activity, ListDataResponse listResponse) {
        this.activity = activity;
        this.listResponse = listResponse;
    }

    /**
     * 请求成功回调
     * 保存结果并更新界面
     */
    @Override
    public void onSuccess() {

        // All three checks must pass: code 1000, a non-null list and at least one entry. A 1000
        // code with an empty list still shows the failure toast.
        if (listResponse.resultCode == 1000 && listResponse.result != null && listResponse.result.size() != 0) {
            activity.resultList = listResponse.result;
            if (activity.tabLayout != null) {
                // userGroup comes from saved preferences and defaults to "".
                String userGroup = PrefsManager.getInstance().getPreferences().getString("userGroup", "");
                // The fourth argument is true here, while HomeDataCallback passes false for the
                // same call.
                activity.tabLayout.setData(activity.fragmentManager, listResponse.result, activity.items, true, userGroup);
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        // resultList is not changed on failure, so FragmentLoader receives the last successful
        // list or the field's initial value.
        new FragmentLoader().load(null, R.id.home_layout, activity.resultList, 1);
    }
}
