/*
 * Pages the comment list: when the list comes to rest at its end, rows already exist, more are
 * expected and nothing is loading, it sets the loading flag, shows the footer and appends the next
 * ten rows from an offset equal to the current row count.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;
import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {

	final DetailImagesFragment fragment;

	ScrollLoadListener(DetailImagesFragment fragment) {
		this.fragment = fragment;
	}

	// Loads the next page once scrolling stops at the last row
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == 0) {
			// getCount includes the footer view, so this matches when the footer is the last
			// visible item.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (fragment.comments != null && fragment.comments.size() != 0) {
					if (fragment.hasMore) {
						if (!fragment.loading) {
							fragment.loading = true;
							fragment.loadingLayout.setVisibility(View.VISIBLE);
							fragment.loadComments(fragment.gid, fragment.comments.size(),
									fragment.rootView, false, true);
						}
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int total) {
	}
}
