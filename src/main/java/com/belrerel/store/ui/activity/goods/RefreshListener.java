/*
 * On pull-to-refresh, unless a load is running, marks the fragment loading and reloads offset 0
 * with isRefresh and merge set, so non-empty results replace the shown rows.
 */
package com.belrerel.store.ui.activity.goods;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class RefreshListener implements NewPullToRefreshView.OnRefreshListener {

	final DetailImagesFragment fragment;

	RefreshListener(DetailImagesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(NewPullToRefreshView view) {
		if (!fragment.loading) {
			fragment.loading = true;
			fragment.loadComments(fragment.gid, 0, fragment.rootView, true, true);
		}
	}
}
