package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal strip of the home columns (goods strip, tool bar): a plain horizontal scroller.
 */
public class HScrollView extends HorizontalScrollView {

	public HScrollView(Context context) {
		super(context);
	}

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
