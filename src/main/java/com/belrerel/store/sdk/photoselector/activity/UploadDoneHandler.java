package com.belrerel.store.sdk.photoselector.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread once the upload has tried every photo: hands the result back.
 */
class UploadDoneHandler extends Handler {

	final SelectorActivity activity;

	UploadDoneHandler(SelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.finishWithResult();
		}
		super.handleMessage(msg);
	}
}
