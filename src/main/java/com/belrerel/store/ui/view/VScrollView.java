package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import callback.ScrollViewListener;

/**
 * A vertical ScrollView that reports each scroll to a ScrollViewListener and tells whether it
 * stands at its top or its bottom.
 */
public class VScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;

	public VScrollView(Context context) {
		super(context);
	}

	public VScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public boolean isScrolledToTop() {
		return getScrollY() <= 0;
	}

	/** True once the bottom of the content is in view, or when the content is no taller than the view. */
	public boolean isScrolledToBottom() {
		View child = getChildAt(0);
		if (child == null) {
			return true;
		}
		return getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
	}

}
