package com.belrerel.store.ui.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shop.AppState;

/**
 * The scrolling row of page titles above a ViewPager: one tab per page (the adapter's page titles), the
 * current one in red with a red line under it. Tapping a tab shows its page; a page change moves the
 * mark and scrolls the tab into view. The tabs share out the width when they fit.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsLayout;
	private final Paint linePaint = new Paint();
	private ViewPager pager;
	private int current;
	private int lineHeightDp = 2;
	private int tabPaddingDp = 10;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			select(position);
		}
	};

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** binds the strip to the pager and builds one tab per page */
	public void setViewPager(ViewPager viewPager) {
		if (pager != null) {
			pager.removeOnPageChangeListener(pageListener);
		}
		pager = viewPager;
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** the height of the line under the current tab and the space on each side of a title, both in dp */
	public void setStyle(int lineHeight, int tabPadding) {
		lineHeightDp = lineHeight;
		tabPaddingDp = tabPadding;
		notifyDataSetChanged();
	}

	/** shows the page at position, as a tap on its tab does */
	public void setSelectedViewPager(int position) {
		if (pager != null) {
			pager.setCurrentItem(position);
		}
	}

	/** rebuilds the tabs from the pager's adapter */
	public void notifyDataSetChanged() {
		tabsLayout.removeAllViews();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		if (adapter == null) {
			return;
		}
		int padding = dp(tabPaddingDp);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(padding, 0, padding, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		current = position;
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			((TextView) tabsLayout.getChildAt(i)).setTextColor(i == position ? AppState.colorRed : AppState.colorGrayDark);
		}
		View tab = tabsLayout.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsLayout.getChildAt(current);
		if (tab == null) {
			return;
		}
		linePaint.setColor(AppState.colorRed);
		canvas.drawRect(tab.getLeft(), getHeight() - dp(lineHeightDp), tab.getRight(), getHeight(), linePaint);
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

}
