/*
 * Row button handler that lowers an item's quantity by one in the adapter's list, refreshes the
 * list and posts message 1 with the new count, gid and row position to the adapter's handler.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import app.navigation.ViewUtils;

class GoodsDecrementClickListener implements View.OnClickListener {
	final MyCheckOrderActivity.CheckOrderAdapter adapter;
	private final int position;
	
	GoodsDecrementClickListener(MyCheckOrderActivity.CheckOrderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.7f);
		int count = 1;

		// A missing, empty or zero count is treated as 1, and a count such as "3.0" is parsed as
		// float and cut to 3.
		if (adapter.items.get(position).get("count") != null && !adapter.items.get(position).get("count").equals("")) {
			if (Float.parseFloat(adapter.items.get(position).get("count").toString()) != 0) {
				count = (int) Float.parseFloat(adapter.items.get(position).get("count").toString());
			}
		}

		// The quantity never goes below 1: at 1 the click returns without changing data or sending
		// a message.
		if (count >= 2) {
			count--;
		} else {
			return;
		}

		// 获取到点击时候相应的配置
		String counts = String.valueOf(count);
		adapter.items.get(position).put("count", counts);
		String gid = String.valueOf(adapter.items.get(position).get("gid"));

		Message message = new Message();
		Bundle b = new Bundle();// 定义一个Bundle，用来存放数据
		b.putString("count", counts);
		b.putString("gid", gid);
		b.putString("position", String.valueOf(position));

		message.setData(b);

		message.what = 1;

		adapter.notifyDataSetChanged();

		adapter.handler.sendMessage(message);
	}
};
