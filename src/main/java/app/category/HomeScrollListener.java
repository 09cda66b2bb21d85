/*
 * Drives the pinned title's fade and the return-to-top button from ListView scrolling. onScroll
 * sets the pinned title's alpha from how far the first row has scrolled. onScrollStateChanged
 * fades the button in or out when a touch scroll begins.
 */
package app.category;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;

import com.belrerel.store.common.util.ColorUtil;

import app.navigation.ViewUtils;

/**
 * ListView 首页栏目的滚动监听
 */
class HomeScrollListener implements AbsListView.OnScrollListener {

    final HomeFragment fragment;

    HomeScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 上下滚动，显示标题的
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The fade applies only to the pinned title, which addTitleBar shows for modes 1 and 4.
        if (fragment.pinnedTitleLayout.getVisibility() != View.VISIBLE)
            return;
        // While row 0 is visible, the alpha follows its offset. Once it is off screen the title is
        // fully opaque.
        if (firstVisibleItem == 0) {
            View firstView = fragment.listView.getChildAt(0);
            if (firstView != null) {
                // top is how far the first row has moved up, and it is positive while scrolling
                // down the list.
                int top = -firstView.getTop();
                if (top > fragment.scrollThreshold || top < 0)
                    return;

                // Example: threshold 960 and top 480 give scale 0.5 and alpha 127. Past the
                // threshold, the return leaves the last colour in place.
                float scale = (float) (top / fragment.scrollThreshold);
                fragment.pinnedTitleLayout.setBackgroundColor(Color.argb((int) (255 * scale),
                        ColorUtil.getRed(fragment.themeColor),
                        ColorUtil.getGreen(fragment.themeColor),
                        ColorUtil.getBlue(fragment.themeColor)));
                fragment.pinnedTitleLayout.invalidate();
            }
        } else if (firstVisibleItem >= 1)
            fragment.pinnedTitleLayout.setBackgroundColor(Color.argb(255,
                    ColorUtil.getRed(fragment.themeColor),
                    ColorUtil.getGreen(fragment.themeColor),
                    ColorUtil.getBlue(fragment.themeColor)));
        else
            fragment.pinnedTitleLayout.setBackgroundColor(Color.argb(0,
                    ColorUtil.getRed(fragment.themeColor),
                    ColorUtil.getGreen(fragment.themeColor),
                    ColorUtil.getBlue(fragment.themeColor)));
    }

    /**
     * 返回顶部的显示与隐藏
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) {// 停止滚动
            view.getLastVisiblePosition();
            view.getCount();
        } else if (scrollState == 1) {// 手指触屏拉动

            // Reacts only when a touch scroll starts. If the last visible position is 5 or less
            // the button fades out, otherwise a hidden button fades in.
            if (view.getLastVisiblePosition() <= 5) {// 靠近顶部时隐藏返回顶部
                if (fragment.returnToTopButton.getVisibility() == View.VISIBLE) {
                    ViewUtils.fadeOutView(fragment.returnToTopButton, 1000);
                }
            } else if (fragment.returnToTopButton.getVisibility() == View.GONE) {
                ViewUtils.fadeInView(fragment.returnToTopButton, 1000);
            }
        }
    }
}
