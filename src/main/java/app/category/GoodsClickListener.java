package app.category;

import android.view.View;

/**
 * A tap on a category tab shows its page; the tab views carry their position as id. The page change
 * then marks the tab (GoodsItemClickListener).
 */
class GoodsClickListener implements View.OnClickListener {
    final HomeCategoryFragment2 fragment;

    GoodsClickListener(HomeCategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pager.setCurrentItem(v.getId());
    }
}
