/*
 * Dialog button handler that closes the dialog, empties the shared static photo selection and
 * finishes the activity, so everything picked so far is discarded.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.content.DialogInterface;

import com.belrerel.store.sdk.photoselector.util.PhotoSelection;

class ClearSelectionDialogListener implements DialogInterface.OnClickListener{

	final SelectorActivity activity;
	
	ClearSelectionDialogListener(SelectorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PhotoSelection.selectedPhotos.clear();
		activity.finish();
	}

}
