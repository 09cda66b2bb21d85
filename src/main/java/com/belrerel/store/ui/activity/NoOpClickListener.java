/*
 * Click listener holding a BranchPagerAdapter reference, with an empty onClick body, so clicks
 * have no effect.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener
{
    final BaiduMapsActivity.BranchPagerAdapter holder;
    
    NoOpClickListener(BaiduMapsActivity.BranchPagerAdapter layout)
    {
        holder = layout;
    }

    @Override
    public void onClick(View v)
    {
    }
}
