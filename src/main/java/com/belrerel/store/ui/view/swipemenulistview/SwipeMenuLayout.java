/*
 * Builds one list row from the adapter's row view plus a horizontal strip of menu buttons, one per
 * SwipeMenuItem and each as wide as that item. The offset field is shared by layout and sliding:
 * onLayout places the content at minus offset with the menu just past its right edge, and
 * setOffset shifts both children by the change without a new layout pass. A tap on a button is
 * passed to the owning SwipeMenuListView with the button's index.
 */
package com.belrerel.store.ui.view.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's row view with the menu buttons lined up to its
 * right. Sliding the row left by offset pixels (0 to the menu width) uncovers the menu.
 */
class SwipeMenuLayout extends ViewGroup {

	private final SwipeMenuListView listView;
	private final SwipeMenu menu;
	private final LinearLayout menuView;
	private View contentView;
	private int position;
	private int offset;

	SwipeMenuLayout(SwipeMenuListView listView, View contentView, SwipeMenu menu) {
		super(listView.getContext());
		this.listView = listView;
		this.menu = menu;
		this.menuView = new LinearLayout(listView.getContext());
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			menuView.addView(createItemView(items.get(i), i),
					new LinearLayout.LayoutParams(items.get(i).getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		setContentView(contentView);
		addView(menuView);
	}

	private View createItemView(SwipeMenuItem item, final int index) {
		Context context = getContext();
		LinearLayout itemView = new LinearLayout(context);
		itemView.setOrientation(LinearLayout.VERTICAL);
		itemView.setGravity(Gravity.CENTER);
		itemView.setBackgroundDrawable(item.getBackground());
		if (item.getIcon() != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(item.getIcon());
			itemView.addView(icon);
		}
		// A null or empty title adds no text view, so a button can show only its icon or only its
		// background.
		if (item.getTitle() != null && !item.getTitle().equals("")) {
			TextView title = new TextView(context);
			title.setText(item.getTitle());
			title.setGravity(Gravity.CENTER);
			if (item.getTitleSize() > 0) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			title.setTextColor(item.getTitleColor());
			itemView.addView(title);
		}
		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is the button's place in the menu's item list, which the list view reports
				// to its listener.
				listView.onMenuItemClicked(SwipeMenuLayout.this, index);
			}
		});
		return itemView;
	}

	View getContentView() {
		return contentView;
	}

	/** Puts the adapter's row view in front; the same view again changes nothing. */
	void setContentView(View view) {
		if (view == contentView) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		// Index 0 keeps the row view ahead of menuView in child order when a reused row gets new
		// content.
		addView(view, 0);
	}

	SwipeMenu getMenu() {
		return menu;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}

	int getMenuWidth() {
		return menu.getWidth();
	}

	int getOffset() {
		return offset;
	}

	/** Slides the row; the offset is kept between 0 (closed) and the menu width (open). */
	void setOffset(int newOffset) {
		int clamped = Math.max(0, Math.min(newOffset, getMenuWidth()));
		// delta is old minus new because offsetLeftAndRight moves by a relative amount; e.g.
		// offset 0, request 150, menu width 120: clamped 120, delta -120, so both children move
		// 120 pixels left.
		int delta = offset - clamped;
		offset = clamped;
		if (delta != 0) {
			contentView.offsetLeftAndRight(delta);
			menuView.offsetLeftAndRight(delta);
			invalidate();
		}
	}

	boolean isOpen() {
		// A row with an empty menu (width 0) never counts as open, even though its offset equals
		// its width.
		return getMenuWidth() > 0 && offset == getMenuWidth();
	}

	void open() {
		setOffset(getMenuWidth());
	}

	void close() {
		setOffset(0);
	}

	/** At the end of a swipe: opens when more than half of the menu shows, otherwise closes. */
	void settle() {
		// With a menu width of 120, an offset of 61 gives 122 and opens, while 60 gives 120 and
		// closes.
		if (offset * 2 > getMenuWidth()) {
			open();
		} else {
			close();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		LayoutParams lp = contentView.getLayoutParams();
		// A fixed height in the row view's layout params wins; otherwise the row view gets the
		// list's own height spec.
		int contentHeightSpec = lp != null && lp.height >= 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: heightMeasureSpec;
		contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
		int height = contentView.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Applying offset here keeps an open or half-open row in place when the list lays out
		// again.
		contentView.layout(-offset, 0, width - offset, height);
		menuView.layout(width - offset, 0, width - offset + getMenuWidth(), height);
	}
}
