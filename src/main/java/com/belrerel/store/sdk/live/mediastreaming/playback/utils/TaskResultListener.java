/*
 * With result code 1000 and a non-empty list, builds the product pages and installs a new pager
 * adapter; any other result or a failure dismisses the popup.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import app.net.ListTask;
import callback.RequestCallback;

class TaskResultListener implements RequestCallback {
	final ShoppingPopupWindow popup;
	private final ListTask task;

	TaskResultListener(ShoppingPopupWindow shoppingPopupWindow, ListTask listTask) {
		popup = shoppingPopupWindow;
		task = listTask;
	}

			@Override
			public void onSuccess() {
				if (task.resultCode == 1000
						&& task.results != null
						&& task.results.size() != 0) {
					
					popup.populateItems(task.results);
					// The adapter is made after populateItems because it fixes its page count from
					// pageViews when it is constructed.
					popup.pagerAdapter = popup.new ProductPagerAdapter(popup.pageViews);
					popup.viewPager.setAdapter(popup.pagerAdapter);
					
				} else {	
					popup.dismiss();
				}
			}

			@Override
			public void onFailure() {
				
				popup.dismiss();
			}
		}
