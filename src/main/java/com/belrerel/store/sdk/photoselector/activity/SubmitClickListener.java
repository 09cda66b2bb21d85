/*
 * Starts a post submission, but only while uploads are enabled. If any OSS setting is empty or no
 * client exists yet, it requests the configuration instead of submitting. Otherwise it checks the
 * text and the selected photos and passes them to submit.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store238.R;

class SubmitClickListener implements View.OnClickListener{

	final SelectorActivity activity;
	
	SubmitClickListener(SelectorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.uploadEnabled) {
			// canSubmit is reset on every click so that a rejection from an earlier click does not
			// block this one.
			activity.canSubmit = true;
			if (activity.endpoint.equals("") || activity.accessKeyId.equals("")
					|| activity.accessKeySecret.equals("") || activity.bucketName.equals("")
					|| activity.ossClient == null) {
				activity.loadOssConfig();
			} else {
				activity.content = activity.contentEdit.getText().toString();

				// The post is refused only when there is no text and no photo; text alone or
				// photos alone is enough.
				if (activity.contentEdit.length() == 0
						&& (PhotoSelection.selectedPhotos == null || PhotoSelection.selectedPhotos
								.size() == 0)) {
					Toast.makeText(activity,
							activity.getResources()
									.getString(R.string.cannot_be_empty2), 0)
							.show();
					activity.canSubmit = false;
				} else if (activity.contentEdit.length() > 500) {
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.edit_content_characters), 0)
							.show();
					activity.canSubmit = false;
				}
				if (activity.canSubmit) {
					activity.submit(activity.content, PhotoSelection.selectedPhotos);
				}
			}
		}
	}

}
