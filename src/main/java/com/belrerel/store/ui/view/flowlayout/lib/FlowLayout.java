/*
 * Lays children out left to right and wraps to a new line when the next child, with its margins,
 * would pass the width inside the padding. onMeasure adds up line widths and heights to size the
 * view unless a dimension is EXACTLY. onLayout then groups the children into lines and records
 * each line's tallest child. It places each line at an x offset set by the gravity attribute.
 * Children must carry MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.belrerel.store.ui.view.flowlayout.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
	private static final String TAG = "FlowLayout";

	/**
	 * Rebuilt on each onLayout call, with one list of views and one height per line, in the same
	 * order.
	 */
	protected List<List<View>> lines = new ArrayList<List<View>>();
	protected List<Integer> lineHeights = new ArrayList<Integer>();
	/**
	 * Compared with the gravity_center and gravity_right strings. Any other value lays lines out
	 * flush left.
	 */
	private String gravity;

	public FlowLayout(Context context) {

		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 得到gravity
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TagFlowLayout);
		// Index 2 of the TagFlowLayout styleable holds the gravity string. When it is not set, the
		// left gravity string is used.
		gravity = ta.getString(2);
		if (gravity == null) {
			gravity = getResources().getString(R.string.gravity_left);
		}
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int lineWidth = 0;
		int lineHeight = 0;
		int width = 0;
		int height = 0;
		int cCount = getChildCount();

		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			// 测量子View的宽高
			if (child.getVisibility() == View.GONE) {
				// A GONE child that comes last still closes out the final line, so the height of
				// the last visible line is counted.
				if (i == cCount - 1) {
					width = Math.max(lineWidth, width);
					height += lineHeight;
				}
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin
					+ lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin
					+ lp.bottomMargin;
			// Example: with size 300, padding 10 on each side and a line already 200 wide, a
			// 90-wide child gives 290 > 280. It therefore starts a new line, and the finished
			// line's height is added.
			if (lineWidth + childWidth > sizeWidth - getPaddingLeft()
					- getPaddingRight()) {
				width = Math.max(width, lineWidth);
				lineWidth = childWidth;
				height += lineHeight;
				lineHeight = childHeight;
			} else // 否则累加值lineWidth,lineHeight取最大高度
			{
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			if (i == cCount - 1) {
				width = Math.max(lineWidth, width);
				height += lineHeight;
			}
		}
		// In EXACTLY mode the given size is used. In any other mode, the widest line and the
		// summed line heights plus padding are used as computed.
		width = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width
				+ getPaddingLeft() + getPaddingRight();
		height = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);

	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		lines.clear();
		lineHeights.clear();

		int width = getWidth();

		int lineWidth = 0;
		int lineHeight = 0;

		List<View> lineViews = new ArrayList<View>();
		int cCount = getChildCount();

		// 遍历所有的孩子
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// 如果已经需要换行
			if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width
					- getPaddingLeft() - getPaddingRight()) {
				// 记录这一行所有的View以及最大高度
				lineHeights.add(lineHeight);
				lines.add(lineViews);
				lineHeight = 0;// 重置行高
				lineWidth = 0;// 重置行宽
				lineViews = new ArrayList<View>();
			}
			/** 如果不需要换行，则累加 */
			lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
					+ lp.bottomMargin);
			lineViews.add(child);
		}
		// 记录最后一行
		lineHeights.add(lineHeight);
		// The last line is always added, even when empty. A child wider than the whole space at
		// the start of a line also pushes an empty, zero-height line first.
		lines.add(lineViews);

		int left = getPaddingLeft();
		int top = getPaddingTop();

		int lineNum = lines.size();
		for (int i = 0; i < lineNum; i++) {
			// 每一行
			lineViews = lines.get(i);
			lineHeight = lineHeights.get(i);

			int currentLineWidth = computeLineStartX(lineViews);
			left = currentLineWidth;
			// 遍历这一行所有的View
			for (int j = 0; j < lineViews.size(); j++) {
				View child = lineViews.get(j);
				if (child.getVisibility() == View.GONE)
					continue;
				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();

				// Each child sits inside its margins at its measured size. left then advances by
				// its width plus both margins.
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);

				left += child.getMeasuredWidth() + lp.rightMargin
						+ lp.leftMargin;
			}
			top += lineHeight;
		}

	}

	/**
	 * The line width is the sum of visible child widths and margins, plus both paddings. Center
	 * gravity adds half the spare measured width to the left padding, and right gravity adds all
	 * of it. Example: measured width 400, padding 10 each side and children totalling 200 give
	 * 220, so center starts at 100 and right at 190. A line as wide as the view, or wider, starts
	 * at the left padding.
	 */
	private int computeLineStartX(List<View> lineViews) {
		int currentLineWidth = 0;
		int currentLeft = getPaddingLeft();
		for (int i = 0; i < lineViews.size(); i++) {
			View child = lineViews.get(i);
			if (child.getVisibility() == View.GONE)
				continue;
			MarginLayoutParams lp = (MarginLayoutParams) child
					.getLayoutParams();
			currentLineWidth += child.getMeasuredWidth() + lp.leftMargin
					+ lp.rightMargin;
		}
		currentLineWidth = currentLineWidth + getPaddingLeft()
				+ getPaddingRight();
		if (gravity
				.equals(getResources().getString(R.string.gravity_center))) {
			if (getMeasuredWidth() > currentLineWidth) {
				currentLeft += (getMeasuredWidth() - currentLineWidth) / 2;
			}
		} else if (gravity.equals(getResources().getString(
				R.string.gravity_right))) {
			if (getMeasuredWidth() > currentLineWidth) {
				currentLeft += (getMeasuredWidth() - currentLineWidth);
			}
		}
		return currentLeft;
	}

}
