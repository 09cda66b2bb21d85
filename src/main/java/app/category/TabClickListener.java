/*
 * Opens a FlowPopupWindow listing the category tab titles, anchored below the tab row, when the
 * category icon is clicked.
 */
package app.category;

import android.view.View;

import app.navigation.ViewUtils;
import app.ui.dialog.FlowPopupWindow;

class TabClickListener implements View.OnClickListener {
    final CategoryFragment fragment;

    TabClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
        // The current page is used only once the pager has an adapter; otherwise the previous
        // selectedIndex, 0 at first, is passed on.
        if (fragment.viewPager != null && fragment.viewPager.getAdapter() != null) {
            fragment.selectedIndex = fragment.viewPager.getCurrentItem();
        }
        fragment.popup = new FlowPopupWindow(fragment.activity, fragment.handler, fragment.titles, fragment.selectedIndex);

        // The negative y offset of 35 dp lifts the popup so it overlaps the bottom of the tab row.
        fragment.popup.showAsDropDown(fragment.categoryLayout, 0, -ViewUtils.dpToPx(fragment.activity, 35));
    }
}
