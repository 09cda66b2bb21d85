/*
 * Builds the swipe menu behind each staff row. create adds a single delete item when the menu's
 * view type is 1, which StaffAdapter reports for every row; any other type gets no items.
 */
package com.belrerel.store.ui.activity.distribution;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.belrerel.store.ui.view.swipemenulistview.SwipeMenu;
import com.belrerel.store.ui.view.swipemenulistview.SwipeMenuCreator;
import com.belrerel.store.ui.view.swipemenulistview.SwipeMenuItem;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;

/**
 * 
 * 
 * @Description 设置item中的menu
 * 
 */
class StaffMenuCreator implements SwipeMenuCreator  {
	final StaffManagementActivity activity;
	
	StaffMenuCreator(StaffManagementActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 创建删除条目
	 */
	private void createDeleteItem(SwipeMenu menu) {
		// The item uses the application context, a fixed background colour, a width of 80 dp
		// converted to pixels, a delete icon and a white title of size 13.
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity.getApplicationContext());

		deleteItem.setBackground(new ColorDrawable(Color
				.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(ViewUtils.dpToPx(activity, 80.0F));

		deleteItem.setIcon(R.drawable.ic_delete);
		deleteItem.setTitle(activity.getResources().getString(
				R.string.the_delete));
		deleteItem.setTitleSize(13);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}

	@Override
	public void create(SwipeMenu menu) {

		switch (menu.getViewType()) {
		case 1:
			createDeleteItem(menu);
			break;
		}
	}
}
