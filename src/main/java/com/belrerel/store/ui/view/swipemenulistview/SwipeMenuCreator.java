package com.belrerel.store.ui.view.swipemenulistview;

/**
 * Fills the menu of one row; SwipeMenuListView calls it once for each row view it builds, with
 * the row's view type already set on the menu.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
