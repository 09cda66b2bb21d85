package com.belrerel.store.ui.view.flowlayout.lib;

import android.view.View;

import app.tagflow.TagOptions;

import java.util.HashSet;
import java.util.Set;

/**
 * Supplies one tag view per value of the options and keeps the checked positions; the
 * TagFlowLayout it is set on rebuilds its tags on notifyDataChanged.
 */
public abstract class BaseTagAdapter<T> {
	private TagOptions datas;
	private Set<Integer> checkedPositions = new HashSet<Integer>();
	private TagFlowLayout layout;

	public BaseTagAdapter(TagOptions datas) {
		this.datas = datas;
	}

	public abstract View getView(FlowLayout parent, int position, TagOptions datas);

	public int getCount() {
		return datas == null || datas.values == null ? 0 : datas.values.size();
	}

	public TagOptions getDatas() {
		return datas;
	}

	public Set<Integer> getCheckedPositions() {
		return checkedPositions;
	}

	/**
	 * Makes the given positions the checked ones and redraws; negative positions (-1 = nothing
	 * chosen) are left out.
	 */
	public void setCheckedPositions(int... positions) {
		checkedPositions.clear();
		for (int position : positions) {
			if (position >= 0) {
				checkedPositions.add(position);
			}
		}
		notifyDataChanged();
	}

	public void notifyDataChanged() {
		if (layout != null) {
			layout.changeAdapter();
		}
	}

	void setLayout(TagFlowLayout layout) {
		this.layout = layout;
	}
}
