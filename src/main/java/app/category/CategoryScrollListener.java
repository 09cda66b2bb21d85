/*
 * Scroll listener for HomeCategoryFragment's list. When scrolling stops with the last row visible,
 * it shows the no-goods text and hides the spinner. That last row is the footer, because getCount
 * includes footer views. It never starts a request.
 */
package app.category;

import android.view.View;
import android.widget.AbsListView;

class CategoryScrollListener implements AbsListView.OnScrollListener {
    final HomeCategoryFragment owner;

    CategoryScrollListener(HomeCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                owner.noGoodsText.setVisibility(View.VISIBLE);
                owner.loadingLayout.setVisibility(View.GONE);
            }
        }
    }
}
