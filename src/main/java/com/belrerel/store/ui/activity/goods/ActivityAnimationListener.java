/*
 * Once an animation on the goods details screen ends, this listener refreshes the cart-count badge
 * from shared preferences and hides the animated cart icon. The start and repeat callbacks do
 * nothing.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;
import android.view.animation.Animation;

import com.belrerel.store.common.util.PrefsManager;

class ActivityAnimationListener implements Animation.AnimationListener
{
	final GoodsDetailsActivity activity;
	
	ActivityAnimationListener(GoodsDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		String loginName = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
		// The cart count is stored with the logged-in account name as its key, so it takes two
		// lookups. A missing entry reads as 0 and hides the badge.
		int cartCount = PrefsManager.getInstance().getPreferences().getInt(loginName, 0);
		if (cartCount != 0)
		{
			activity.cartCountView.setVisibility(View.VISIBLE);
			activity.cartCountView.setText(cartCount + "");
		}
		else
		{
			activity.cartCountView.setVisibility(View.INVISIBLE);
		}
		activity.cartAnimIcon.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
	}
	
}
