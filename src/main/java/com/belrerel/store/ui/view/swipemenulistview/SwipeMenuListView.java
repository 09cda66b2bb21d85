package com.belrerel.store.ui.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a horizontal swipe to show a menu of buttons behind them.
 * The menus come from the SwipeMenuCreator; a tap on a button reports the row position, the menu
 * and the button index, then closes the row. At most one row is open: touching another row
 * closes it.
 */
public class SwipeMenuListView extends ListView {

	/** Tap on a menu button: position is the row in the caller's adapter, index the button. */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private int touchSlop;
	private float downX;
	private float downY;
	private int startOffset;
	private boolean swiping;
	private SwipeMenuLayout touchedRow;
	private SwipeMenuLayout openRow;

	public SwipeMenuListView(Context context) {
		super(context);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	SwipeMenuCreator getMenuCreator() {
		return menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	void onMenuItemClicked(SwipeMenuLayout row, int index) {
		row.close();
		forgetRow(row);
		if (onMenuItemClickListener != null) {
			onMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
		}
	}

	/** Called when a row is closed or rebound to another position. */
	void forgetRow(SwipeMenuLayout row) {
		if (openRow == row) {
			openRow = null;
		}
		if (touchedRow == row && !swiping) {
			touchedRow = null;
		}
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			swiping = false;
			downX = ev.getX();
			downY = ev.getY();
			touchedRow = rowAt(downX, downY);
			if (openRow != null && openRow != touchedRow) {
				openRow.close();
				openRow = null;
			}
			startOffset = touchedRow != null ? touchedRow.getOffset() : 0;
		} else if (action == MotionEvent.ACTION_MOVE && !swiping
				&& touchedRow != null && touchedRow.getMenuWidth() > 0) {
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop && dx > dy) {
				// The swipe takes over: the list and the row stop handling this gesture.
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (swiping) {
			if (action == MotionEvent.ACTION_MOVE) {
				touchedRow.setOffset(startOffset + (int) (downX - ev.getX()));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchedRow.settle();
				openRow = touchedRow.isOpen() ? touchedRow : null;
				swiping = false;
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
