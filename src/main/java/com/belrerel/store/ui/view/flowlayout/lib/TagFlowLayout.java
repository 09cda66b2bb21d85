package com.belrerel.store.ui.view.flowlayout.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout that shows the tags of a BaseTagAdapter: a tag is drawn selected when its position is
 * checked in the adapter, and a tap is passed to the OnTagClickListener, which decides the new
 * selection.
 */
public class TagFlowLayout extends FlowLayout {

	private BaseTagAdapter<?> adapter;
	private OnTagClickListener onTagClickListener;

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public TagFlowLayout(Context context) {
		this(context, null);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(BaseTagAdapter<?> adapter) {
		this.adapter = adapter;
		adapter.setLayout(this);
		changeAdapter();
	}

	public BaseTagAdapter<?> getAdapter() {
		return adapter;
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		this.onTagClickListener = onTagClickListener;
	}

	void changeAdapter() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tagView = adapter.getView(this, i, adapter.getDatas());
			tagView.setSelected(adapter.getCheckedPositions().contains(i));
			final int position = i;
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
					}
				}
			});
			addView(tagView);
		}
	}
}
