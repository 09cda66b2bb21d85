package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.shop.AppState;

/**
 * 通用商品列表滑动监听。
 * 滚动到底部时触发加载更多商品或搜索结果。
 */
class CommonGoodsScrollListener implements AbsListView.OnScrollListener {

    /**
     * 外部 Activity 引用
     */
    final CommonGoodsListActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    CommonGoodsScrollListener(CommonGoodsListActivity activity) {
        this.activity = activity;
    }

    /**
     * 滚动位置变化回调（当前未使用）
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 滚动状态变化回调
     * 滑到底部时判断是否需要加载更多商品或搜索结果
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only when scrolling stops on the last row, the list already has
        // items, more data is expected and no load is running.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && AppState.goodsList != null
                && AppState.goodsList.size() != 0
                && activity.hasMoreData
                && !activity.isLoadingMore) {
            // Set before the request so repeated idle events cannot start a second load. The page
            // callbacks clear it.
            activity.isLoadingMore = true;
            activity.loadingLayout.setVisibility(View.VISIBLE);
            // When from is "3", searchWord is searched; otherwise cid is loaded. The offset
            // is the loaded count, so 20 items gives offset 20.
            if (activity.from.equals("3")) {
                activity.searchGoods(activity.searchWord, AppState.goodsList.size(), (ViewGroup) activity.goods_list, false);
            } else {
                activity.loadGoodsByCategory(activity.cid, AppState.goodsList.size(), null, false);
            }
        }
    }
}
