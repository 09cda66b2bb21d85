/*
 * Listener for the delete confirmation. It keeps the staff cid and row position fixed when the
 * dialog was built, dismisses the dialog, then asks the activity to delete that staff member.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final StaffManagementActivity activity;
	private final String cid;
	private final int position;
	
	ConfirmDeleteListener(StaffManagementActivity activity, String cid, int position) {
		this.activity = activity;
		this.cid = cid;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		//删除员工
		activity.deleteStaff(cid, position);
	}
}
