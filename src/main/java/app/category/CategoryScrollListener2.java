/*
 * Keeps the menu in step with the goods list while the user scrolls: when the top visible row
 * starts a section, that section's category is selected, shown in the title and scrolled into view
 * in the menu.
 */
package app.category;

import android.widget.AbsListView;

class CategoryScrollListener2 implements AbsListView.OnScrollListener {
    private int scrollState;
    final CategoryFragment2 fragment;

    CategoryScrollListener2(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only acts while the list is dragged or flung, since state 0 is idle; indexOf gives -1
        // when the top row is not a section start, and that, like the same section again, changes
        // nothing.
        if (scrollState != 0) {
            int i = fragment.sectionPositions.indexOf(firstVisibleItem);
            if ((fragment.selectedIndex == i) || (i < 0))
                return;
            fragment.selectedIndex = i;
            fragment.titleText.setText(fragment.categories.get(i).getName());
            fragment.categoryAdapter.setSelected(fragment.selectedIndex);
            fragment.categoryAdapter.notifyDataSetInvalidated();
            fragment.menuListView.smoothScrollToPosition(fragment.selectedIndex);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        scrollState = state;
    }
}
