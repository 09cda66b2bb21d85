/*
 * Runs on the timer's thread. Until shop.loaded is true, each tick does nothing.
 */
package com.belrerel.store.ui.view;

import java.util.TimerTask;

class ShopBannerTimerTask extends TimerTask {
    final ColumnViewPicturesEnterShop shop;
    ShopBannerTimerTask(ColumnViewPicturesEnterShop shop) {
        this.shop = shop;
    }

	@Override
    public void run() {
		if (shop.loaded) {
			// 将当前当前页的索引作为参数传递给 Handler
			shop.handler.sendEmptyMessage(shop.currentPage.get());
			// 更新当前页的索引值
			shop.advancePage();
		}
    }
}
