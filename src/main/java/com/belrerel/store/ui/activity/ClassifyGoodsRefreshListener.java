/*
 * Reloads the classify goods list from offset 0 on a pull-to-refresh. It calls loadGoodsBySid when
 * from is "2" and loadGoodsByCategory for any other value, and passes goods_list, true and
 * GridNum2.
 */
package com.belrerel.store.ui.activity;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Classify Goods 下拉刷新监听。
 * 触发商品列表刷新。
 */
class ClassifyGoodsRefreshListener implements NewPullToRefreshView.OnRefreshListener {

    /**
     * 外部 Activity 引用
     */
    final ClassifyGoodsListActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    ClassifyGoodsRefreshListener(ClassifyGoodsListActivity activity) {
        this.activity = activity;
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onRefresh(NewPullToRefreshView refreshView) {
        // The flag is raised before the request, so a pull made while any load is pending does
        // nothing. The page callbacks clear the flag again.
        if (!activity.isLoadingMore) {
            activity.isLoadingMore = true;
            if (activity.from.equals("2")) {
                activity.loadGoodsBySid(activity.cid, 0, (ViewGroup) activity.goods_list, true, activity.GridNum2);
            } else {
                activity.loadGoodsByCategory(activity.cid, 0, (ViewGroup) activity.goods_list, true, activity.GridNum2);
            }
        }
    }
}
