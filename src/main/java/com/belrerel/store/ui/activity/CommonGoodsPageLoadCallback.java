/*
 * Updates CommonGoodsListActivity when a goods-page request finishes, following the same flow as
 * CommonGoodsPageCallback. Its one difference is the fixed final adapter argument 2. The grid data
 * comes from AppState.goodsList, and the response object supplies only its resultCode. Both
 * outcomes leave isLoadingMore false and loadingLayout hidden.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.net.GetGoodsListTask;
import callback.RequestCallback;
import com.belrerel.store238.R;
import app.shop.AppState;
import shopkeeper.adapter.GoodsGridAdapter;

/**
 * 通用商品列表分页加载回调（另一变体）。
 * 成功时更新 GridView 数据，失败时显示空状态。
 */
class CommonGoodsPageLoadCallback implements RequestCallback {

    /**
     * 外部 Activity 引用
     */
    final CommonGoodsListActivity activity;
    /**
     * 商品列表任务对象
     */
    private final GetGoodsListTask response;
    /**
     * 是否为首页加载
     */
    private final int isFirstPage;

    /**
     * 构造方法，注入 Activity 与响应对象
     * @param activity Activity 引用
     * @param response 商品列表任务对象
     * @param isFirstPage 是否为首页加载
     */
    CommonGoodsPageLoadCallback(CommonGoodsListActivity activity, GetGoodsListTask response, int isFirstPage) {
        this.activity = activity;
        this.response = response;
        this.isFirstPage = isFirstPage;
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess() {
        // Ending the refresh before checking the code means a pull gesture always completes
        // visually.
        activity.refreshView.onRefreshComplete();
        activity.isLoadingMore = false;
        // Any code other than 1000 is treated as "no more data" and goes to the else branch.
        if (this.response.resultCode == 1000) {
            if (AppState.goodsList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // A 1000 result keeps paging open, so the scroll listener may ask for the next offset.
            activity.hasMoreData = true;
            activity.noGoodsText.setVisibility(View.GONE);
            if(activity.adapter == null) {
                // This variant passes the fixed value 2 where CommonGoodsPageCallback passes
                // activity.queryModel. The value applies only if this callback is the first to
                // build the adapter.
                activity.adapter = new GoodsGridAdapter(activity, activity.goods_list, AppState.goodsList, 2);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {

            // Only with isFirstPage 0 is the grid hidden. Later pages keep what is already shown.
            if(isFirstPage==0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }

            activity.hasMoreData = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure() {
          // After a failure the empty layout replaces the grid and hasMoreData is false until a
          // refresh succeeds.
          Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
          activity.refreshView.onRefreshComplete();
          activity.noDataLayout.setVisibility(View.VISIBLE);
          activity.refreshView.setVisibility(View.GONE);
          activity.loadingLayout.setVisibility(View.GONE);
          activity.noGoodsText.setVisibility(View.VISIBLE);
          activity.hasMoreData = false;
          activity.isLoadingMore = false;
    }

}
