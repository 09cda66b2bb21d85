/*
 * Handles the goods-detail reply for GoodsWebFragment: on success it stores a non-empty getdir
 * value as the fragment's position and applies it to the web view if one exists. Failures are
 * ignored.
 */
package com.belrerel.store.ui.activity.goods;

import app.net.MapTask;
import callback.RequestCallback;

class GoodsWebCallback implements RequestCallback {
	final GoodsWebFragment owner;
	private final MapTask task;
	

	GoodsWebCallback(GoodsWebFragment owner, MapTask task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if(task.resultCode == 1000 && task.result != null && !task.result.equals("") &&
				task.result.size() != 0 && task.result.get("getdir") != null && !task.result.get("getdir").equals("")){
			owner.position = task.result.get("getdir").toString();
			// The view is null before onCreateView; in that case onResume applies the stored
			// position later.
			if(owner.webView != null){
				owner.webView.setPosition(owner.position);
			}
			
		}
		return;
	}

	@Override
	public void onFailure() {
		return;
	}
}
