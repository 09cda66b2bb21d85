/*
 * Applies a quantity change to the checkout list on the handler's thread. Message 1 carries a
 * count and a row position as strings. The count is written into the activity's orderItems,
 * goodsList is rebuilt from every item, and queryOrder is called with that list to price the order
 * again.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class CartCountHandler extends Handler {
	final MyCheckOrderActivity checkOrderActivity;
	
	CartCountHandler(MyCheckOrderActivity checkOrderActivity) {
		this.checkOrderActivity = checkOrderActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch (msg.what) {
				case 1:
					Bundle b = msg.getData();
					// Both values arrive as strings in the bundle; a missing or non-numeric one
					// throws, the catch below takes it, and nothing is changed.
					int count = Integer.valueOf(b.getString("count"));
					int position = Integer.valueOf(b.getString("position"));
	
					if (checkOrderActivity.orderItems != null && checkOrderActivity.orderItems.size() != 0) {
						// The count is stored here as an Integer, and the rebuilt map below turns
						// it back into a string through toString.
						checkOrderActivity.orderItems.get(position).put("count", count);
	
						if (checkOrderActivity.goodsList != null) {
							checkOrderActivity.goodsList.clear();
						}
	
						for (int i = 0; i < checkOrderActivity.orderItems.size(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
	
							if (checkOrderActivity.orderItems.get(i).get("gid") != null && !checkOrderActivity.orderItems.get(i).get("gid").equals("")) {
								map.put("gid", checkOrderActivity.orderItems.get(i).get("gid").toString());
							} else {
								map.put("gid", "");
							}
	
							if (checkOrderActivity.orderItems.get(i).get("count") != null && !checkOrderActivity.orderItems.get(i).get("count").equals("")) {
								map.put("count", checkOrderActivity.orderItems.get(i).get("count").toString());
							} else {
								map.put("count", "");
							}
	
							if (checkOrderActivity.orderItems.get(i).get("aid") != null && !checkOrderActivity.orderItems.get(i).get("aid").equals("")) {
								// The item's aid is sent under the key pid; a missing or empty
								// field becomes an empty string instead of being left out.
								map.put("pid", checkOrderActivity.orderItems.get(i).get("aid").toString());
							} else {
								map.put("pid", "");
							}
	
							if (checkOrderActivity.orderItems.get(i).get("kid") != null && !checkOrderActivity.orderItems.get(i).get("kid").equals("")) {
								map.put("kid", checkOrderActivity.orderItems.get(i).get("kid").toString());
							} else {
								map.put("kid", "");
							}
	
							checkOrderActivity.goodsList.add(map);
						}
	
						checkOrderActivity.queryOrder(checkOrderActivity.goodsList, null);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
