/*
 * Click listener whose onClick does nothing, so taps on any view it is set on have no effect.
 */
package com.belrerel.store.ui.view;

import android.view.View;

class ShopNoOpClickListener implements View.OnClickListener {
    final ColumnViewPicturesEnterShop.PictureAdapter holder;
    ShopNoOpClickListener(ColumnViewPicturesEnterShop.PictureAdapter holder) {
        this.holder = holder;
    }

	@Override
    public void onClick(View v) {
		// Clicks are intentionally ignored.
    }
}
