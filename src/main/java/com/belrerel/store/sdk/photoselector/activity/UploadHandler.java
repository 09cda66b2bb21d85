/*
 * Handler that refreshes the activity's grid adapter when it gets message code 1. Any other code
 * does nothing before the default handling runs.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler{

	final SelectorActivity.GridAdapter  owner;
	
	UploadHandler(SelectorActivity.GridAdapter owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
