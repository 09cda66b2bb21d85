/*
 * Dialog button handler that only closes the dialog, leaving the activity and the shared photo
 * selection as they are.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{

	final SelectorActivity activity; 
	
	DismissDialogListener(SelectorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
