/*
 * Loads the next news page when scrolling stops with the last row, the footer, visible. It does
 * nothing while the list is empty, a load is running or hasMore is false. It sets loading before
 * the request so a second idle event cannot start another one.
 */
package app.category;

import android.view.View;
import android.widget.AbsListView;

class NewsScrollListener implements AbsListView.OnScrollListener {
    final NewsTypeFragment owner;

    NewsScrollListener(NewsTypeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                if (owner.newsList == null || owner.newsList.size() == 0) {
                    return;
                }
                if (owner.hasMore && !owner.loading) {
                    owner.loading = true;
                    owner.loadingLayout.setVisibility(View.VISIBLE);
                    // The current row count is the offset: with 20 rows loaded it asks for count
                    // 20, and append true with clean false adds the new rows.
                    owner.loadNews(owner.ncid, owner.newsList.size(), null, false, true);
                }
            }
        }
    }
}
