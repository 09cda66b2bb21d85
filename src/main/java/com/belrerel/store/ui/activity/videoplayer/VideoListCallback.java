/*
 * Merges a page of comment results into VideoDetailActivity's list and refreshes the comment view.
 * Both outcomes end the pull-to-refresh, clear loadingComments and hide the loading layout. The
 * append and clearExisting flags, fixed at construction, decide how new rows combine with the rows
 * already held.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import callback.RequestCallback;
import app.data.DataMap;
import app.net.ListTask;

class VideoListCallback implements RequestCallback {
    private final ListTask task;
    private final boolean append;
    private final boolean clearExisting;
    final VideoDetailActivity activity;

    VideoListCallback(final VideoDetailActivity activity,
            final ListTask task, final boolean append, final boolean clearExisting) {
        this.activity = activity;
        this.task = task;
        this.append  = append;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onSuccess() {
        activity.commentRefreshView.onRefreshComplete();
        activity.loadingComments = false;
        if (task.resultCode == 1000) {
            if (task.results != null && task.results.size() != 0) {
                // When no rows are held yet, the activity's list becomes the task's own result
                // list object, and later appends add into that same list.
                if (activity.recommendations == null
                        || activity.recommendations.size() == 0) {
                    // 如果数据集为空，则直接赋值
                    activity.recommendations = task.results;
                } else {
                    // 现有数据非空时，只在追加模式下合并新数据
                    if (append) {
                        // 需要时先清空现有数据
                        if (clearExisting && activity.recommendations != null)
                            activity.recommendations.removeAll(activity.recommendations);
                        // Rows are added in result order after any clearing, so append together
                        // with clearExisting replaces the page: 3 held rows plus 2 new ones gives
                        // 2.
                        for (int i = 0; i < task.results.size(); i++) {
                            activity.recommendations.add((DataMap<String, Object>) task.results.get(i));
                        }
                    }
                }
            }
            // 判断评论是否存在
            if (activity.recommendations == null
                    || activity.recommendations.size() == 0) {
                activity.noGoodsView.setVisibility(View.VISIBLE);
            } else {
                activity.noGoodsView.setVisibility(View.GONE);
            }

            // Set on every 1000 reply, even when the page brought no rows.
            activity.hasMoreComments = true;

            // 刷新或初始化列表
            if (activity.commentAdapter == null) {
                activity.commentAdapter = activity.new CommentAdapter(activity, activity.recommendations);
                activity.commentListView.setAdapter(activity.commentAdapter);
            } else {
                activity.commentAdapter.notifyDataSetChanged();
            }
        } else {
            // 请求失败，则视为没有更多
            activity.hasMoreComments = false;
            activity.noGoodsView.setVisibility(View.VISIBLE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        activity.commentRefreshView.onRefreshComplete();
        activity.noGoodsView.setVisibility(View.VISIBLE);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.hasMoreComments = false;
        activity.loadingComments = false;
    }
}
