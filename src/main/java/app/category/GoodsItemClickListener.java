package app.category;

import android.support.v4.view.ViewPager;

/**
 * When a category page is shown, its tab becomes the current one, is marked and is scrolled into view
 * (sideways in style 47, up or down otherwise).
 */
class GoodsItemClickListener implements ViewPager.OnPageChangeListener {
    final HomeCategoryFragment2 fragment;

    GoodsItemClickListener(HomeCategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentTab = position;
        fragment.selectTab(position);
        if (fragment.stylePosition == 47) {
            fragment.scrollHorizontally(position);
        } else {
            fragment.scrollVertically(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
