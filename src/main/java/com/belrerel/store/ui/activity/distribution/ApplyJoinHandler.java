/*
 * Handles message code 1 from the join-application screen. If any of the activity's three path
 * lists is null or empty, it abandons the attempt with a failure toast. Otherwise it passes every
 * form field, with each path list joined into one string, to the activity's submitApplication.
 * Other message codes are ignored, and every value read or changed belongs to the
 * ApplyJoinActivity passed in.
 */
package com.belrerel.store.ui.activity.distribution;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belrerel.store.common.util.ListUtils;
import com.belrerel.store238.R;

/**
 * 
 * 
 * @Description 申请加盟处理类
 * 
 */
class ApplyJoinHandler extends Handler {
	final ApplyJoinActivity activity;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the creating thread, so this must
	 * be built on a thread that has one, normally the UI thread.
	 */
	ApplyJoinHandler(ApplyJoinActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {

		case 1:

			if (activity.photoPaths == null || activity.photoPaths.size() == 0
					|| activity.businessPaths == null
					|| activity.businessPaths.size() == 0
					|| activity.doorPaths == null
					|| activity.doorPaths.size() == 0) {

				activity.canSubmit = true;
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					// The dismissed dialog reference is also nulled, so a later check of
					// progressDialog finds none.
					activity.progressDialog = null;
				}
				
				Toast.makeText(activity,
						activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT)
						.show();
				return;
			}

				// Each path list is joined into one string by ListUtils.join before
				// submitting.
				activity.submitApplication(activity.company, activity.linkman, activity.phone,
						activity.address, activity.legalperson,
						ListUtils.join(activity.photoPaths),
						ListUtils.join(activity.businessPaths),
						ListUtils.join(activity.doorPaths));
			break;
		}
	}
}
