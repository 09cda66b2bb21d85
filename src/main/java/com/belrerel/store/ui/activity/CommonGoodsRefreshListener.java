/*
 * Handles a pull-to-refresh on the common goods list by reloading from offset 0. It calls
 * searchGoods with searchWord when from is "3" and loadGoodsByCategory with cid otherwise, and
 * passes goods_list and true in both cases.
 */
package com.belrerel.store.ui.activity;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * 通用商品列表下拉刷新监听。
 * 触发商品列表或搜索结果的重新加载。
 */
class CommonGoodsRefreshListener implements NewPullToRefreshView.OnRefreshListener {

    /**
     * 外部 Activity 引用
     */
    final CommonGoodsListActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    CommonGoodsRefreshListener(CommonGoodsListActivity activity) {
        this.activity = activity;
    }

    /**
     * 刷新触发回调
     * 判断当前是否在搜索模式，然后调用相应的刷新方法
     */
    @Override
    public void onRefresh(NewPullToRefreshView refreshView) {
        // Raising isLoadingMore first ignores pulls made while a load is pending. The page
        // callbacks reset the flag.
        if (!activity.isLoadingMore) {
            activity.isLoadingMore = true;
            if (activity.from.equals("3")) {
                activity.searchGoods(activity.searchWord, 0, (ViewGroup) activity.goods_list, true);
            } else {
                activity.loadGoodsByCategory(activity.cid, 0, (ViewGroup) activity.goods_list, true);
            }
        }
    }
}
