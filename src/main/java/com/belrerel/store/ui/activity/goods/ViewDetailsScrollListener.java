/*
 * Switches the fragment's pull-up prompt between two states as PullUpToLoadMore reports them. One
 * state shows the pull_view_details text and icon with the return-to-top button hidden; the other
 * shows the drop_view_commodity text and icon with the button visible.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;

import com.belrerel.store.ui.view.loadmore.PullUpToLoadMore;
import com.belrerel.store238.R;
import app.navigation.ViewUtils;

class ViewDetailsScrollListener implements PullUpToLoadMore.PullUpScrollListener
{
	final GoodsDetailFragment fragment;
	
	ViewDetailsScrollListener(GoodsDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void showDetailsPrompt()
	{
		fragment.viewDetailsText.setText(fragment.getResources().getString(R.string.pull_view_details));
		ViewUtils.setCompoundDrawable(fragment.viewDetailsText, fragment.context, R.drawable.spxq_slcktwxq2x, null);
		// The button appears only in the return state, where the fragment's onClick scrolls the
		// container back to the top.
		fragment.returnToTopButton.setVisibility(View.GONE);
	}
	
	@Override
	public void showReturnPrompt()
	{
		fragment.viewDetailsText.setText(fragment.getResources().getString(R.string.drop_view_commodity));
		ViewUtils.setCompoundDrawable(fragment.viewDetailsText, fragment.context, R.drawable.spxq_gbtwxq2x, null);
		fragment.returnToTopButton.setVisibility(View.VISIBLE);
	}
}
