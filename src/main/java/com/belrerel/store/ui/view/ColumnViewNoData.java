/*
 * Placeholder view that inflates the no-data layout in every constructor; setPosition accepts a
 * data map and changes nothing.
 */
package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrerel.store238.R;

import app.data.DataMap;

public class ColumnViewNoData extends LinearLayout {
	
	private Context context;

	public ColumnViewNoData(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
	}

	public ColumnViewNoData(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public ColumnViewNoData(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	
	/**
	 * Inflates no_data_layout straight into this LinearLayout, so its views become this view's
	 * children.
	 */
	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.no_data_layout, this);
	}
	
	public void setPosition(final DataMap<String, Object> map) {
		
	}
}
