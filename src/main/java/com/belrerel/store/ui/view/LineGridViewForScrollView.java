package com.belrerel.store.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.belrerel.store238.R;

/**
 * A grid placed inside a scrolling parent that also draws thin lines between its cells. Like
 * GridViewForScrollView it measures itself tall enough for all of its rows.
 */
public class LineGridViewForScrollView extends GridView {
	private final Paint linePaint = new Paint();

	public LineGridViewForScrollView(Context context) {
		this(context, null);
	}

	public LineGridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(context.getResources().getColor(R.color.little_lines_color));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int columns = getNumColumns() > 0 ? getNumColumns() : 1;
		// Each cell gets a line on its right unless it ends a row, and one below unless it is in
		// the last row. So 5 cells in 3 columns get lines right of cells 0, 1, 3 and below 0, 1, 2.
		int lastRowStart = (count - 1) / columns * columns;
		for (int i = 0; i < count; i++) {
			View cell = getChildAt(i);
			if ((i + 1) % columns != 0 && i != count - 1) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			}
			if (i < lastRowStart) {
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
			}
		}
	}
}
