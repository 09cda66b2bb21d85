/*
 * Starts loading the next classify page when the list comes to rest on its last row. It uses the
 * current size of AppState.goodsList as the offset and shares the isLoadingMore and hasMoreData
 * flags with the page callbacks and the refresh listener.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import app.shop.AppState;

/**
 * Classify Goods 列表滑动监听。
 * 滚动到底部时触发加载更多商品。
 */
class ClassifyGoodsScrollListener implements AbsListView.OnScrollListener {

    /**
     * 外部 Activity 引用
     */
    final ClassifyGoodsListActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    ClassifyGoodsScrollListener(ClassifyGoodsListActivity activity) {
        this.activity = activity;
    }

    /**
     * 滚动状态变化回调
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Every condition must hold: the scroll is idle, the last row is visible, the shared list
        // is non-empty, more data is expected and no request is pending. An empty list never
        // triggers paging here.
        if (i == SCROLL_STATE_IDLE
                && absListView.getLastVisiblePosition() == absListView.getCount() - 1
                && AppState.goodsList != null
                && AppState.goodsList.size() != 0
                && activity.hasMoreData
                && !activity.isLoadingMore) {
            activity.isLoadingMore = true;
            // The footer spinner shown here is hidden again by the page callback when the request
            // finishes, whether it succeeds or fails.
            activity.loadingLayout.setVisibility(View.VISIBLE);
            if (activity.from.equals("2")) {
                // For example, with 20 items loaded the offset is 20. Unlike the refresh path, no
                // container view is passed and the boolean is false.
                activity.loadGoodsBySid(activity.cid, AppState.goodsList.size(), null, false, activity.GridNum2);
            } else {
                activity.loadGoodsByCategory(activity.cid, AppState.goodsList.size(), null, false, activity.GridNum2);
            }
        }
    }

    /**
     * 滚动位置变化回调（当前未使用）
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
