/*
 * Applies the outcome of one comment-list request to the fragment that started it. On success it
 * stores or merges the returned rows into the fragment's shared comments list, switches between
 * the empty-state layout and the list, and builds or notifies the adapter. On failure it stops
 * paging and, when the first page failed, shows the empty state. Both paths end the
 * pull-to-refresh animation and clear the fragment's loading flag, which the scroll and refresh
 * listeners check before starting another request.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;

import callback.RequestCallback;
import app.data.DataMap;
import app.net.ListTask;

class CommentsCallback implements RequestCallback {

	final DetailImagesFragment fragment;
	private final ListTask task;
	private final boolean merge;
	private final boolean isRefresh;
	private final int pageIndex;

	CommentsCallback(DetailImagesFragment fragment, ListTask task, boolean merge, boolean isRefresh, int pageIndex) {
		this.fragment = fragment;
		this.task = task;
		this.merge = merge;
		this.isRefresh = isRefresh;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onSuccess() {
		fragment.refreshView.onRefreshComplete();
		fragment.loading = false;
		// Only resultCode 1000 takes the data branch; any other code clears hasMore, so scrolling
		// stops asking for pages.
		if (task.resultCode == 1000) {
			if (task.results != null && task.results.size() != 0) {
				if (fragment.comments == null || fragment.comments.size() == 0) {
					// Taking the results list itself means the fragment and the adapter built
					// below share this one list object.
					fragment.comments = task.results;
				} else if (merge) {
					// A pull-to-refresh replaces the current list, a page load appends to it
					if (isRefresh) {
						if (fragment.comments != null) {
							// Clearing in place keeps the list object the existing adapter already
							// holds, so notifyDataSetChanged below shows the refreshed rows.
							fragment.comments.removeAll(fragment.comments);
						}
					}
					for (int i = 0; i < task.results.size(); i++) {
						fragment.comments.add((DataMap<String, Object>) task.results.get(i));
					}
				}
			}

			if (fragment.comments == null || fragment.comments.size() == 0) {
				fragment.noDataLayout.setVisibility(View.VISIBLE);
				fragment.refreshView.setVisibility(View.GONE);
			} else {
				fragment.noDataLayout.setVisibility(View.GONE);
				fragment.refreshView.setVisibility(View.VISIBLE);
			}

			// A successful response turns paging back on even when it returned no rows.
			fragment.hasMore = true;
			fragment.noGoodsText.setVisibility(View.GONE);
			if (fragment.commentAdapter == null) {
				fragment.commentAdapter = fragment.new CommentAdapter(fragment.context, fragment.comments);
				fragment.listView.setAdapter(fragment.commentAdapter);
			} else {
				fragment.commentAdapter.notifyDataSetChanged();
			}
		} else {
			fragment.hasMore = false;
			fragment.noGoodsText.setVisibility(View.VISIBLE);
			// A non-success code for offset 0 shows the empty state in place of the list and hides
			// the end-of-list text again.
			if (pageIndex == 0) {
				fragment.noDataLayout.setVisibility(View.VISIBLE);
				fragment.refreshView.setVisibility(View.GONE);
				fragment.noGoodsText.setVisibility(View.GONE);
			}
		}
		fragment.loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		fragment.refreshView.onRefreshComplete();
		if (pageIndex == 0) {
			fragment.noDataLayout.setVisibility(View.VISIBLE);
			fragment.refreshView.setVisibility(View.GONE);
		}
		fragment.loadingLayout.setVisibility(View.GONE);
		fragment.noGoodsText.setVisibility(View.VISIBLE);
		fragment.hasMore = false;
		fragment.loading = false;
	}
}
