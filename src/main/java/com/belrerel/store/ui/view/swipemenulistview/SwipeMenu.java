package com.belrerel.store.ui.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind one row, in the order they were added (left to right).
 */
public class SwipeMenu {

	private Context context;
	private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private int viewType;

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}

	/** The adapter's view type of the row this menu belongs to. */
	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/** Sum of the item widths: how far the row slides when the menu is open. */
	public int getWidth() {
		int width = 0;
		for (SwipeMenuItem item : items) {
			width += item.getWidth();
		}
		return width;
	}
}
