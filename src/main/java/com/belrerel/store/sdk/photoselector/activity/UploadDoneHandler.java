package com.belrerel.store.sdk.photoselector.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store238.R;

/**
 * Runs on the main thread once the upload has tried every photo: hands the result back, or, when
 * a photo did not reach the storage, says so and lets Submit try again.
 */
class UploadDoneHandler extends Handler {

	final SelectorActivity activity;

	UploadDoneHandler(SelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.uploadedPaths.size() < PhotoSelection.selectedPhotos.size()) {
				activity.uploadEnabled = true;
				Toast.makeText(activity, R.string.send_fail, Toast.LENGTH_SHORT).show();
			} else {
				activity.finishWithResult();
			}
		}
		super.handleMessage(msg);
	}
}
