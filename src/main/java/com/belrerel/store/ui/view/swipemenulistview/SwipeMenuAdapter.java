package com.belrerel.store.ui.view.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the caller's adapter so every row comes back inside a SwipeMenuLayout carrying the menu
 * the creator builds for the row's view type. Everything else is passed to the caller's adapter,
 * so its notifyDataSetChanged reaches the list.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

	private final SwipeMenuListView listView;
	private final ListAdapter adapter;

	SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
		} else {
			SwipeMenu menu = new SwipeMenu(listView.getContext());
			menu.setViewType(adapter.getItemViewType(position));
			if (listView.getMenuCreator() != null) {
				listView.getMenuCreator().create(menu);
			}
			layout = new SwipeMenuLayout(listView, adapter.getView(position, null, parent), menu);
		}
		// A reused row belongs to another position now, so it starts closed.
		listView.forgetRow(layout);
		layout.close();
		layout.setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}
