/*
 * Raises the shared progress counter one step at a time until it equals the selection size. For
 * each step it posts a what=1 message to the adapter's handler, and then posts one final message.
 * For example, with progress 1 and three photos, two step messages and the final one are sent.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.os.Message;

import com.belrerel.store.sdk.photoselector.util.PhotoSelection;

class ProgressRunnable implements Runnable{

	final SelectorActivity.GridAdapter owner;
	
	ProgressRunnable(SelectorActivity.GridAdapter owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		while (PhotoSelection.progress != PhotoSelection.selectedPhotos.size()) {
			PhotoSelection.progress++;
			Message msg1 = new Message();
			msg1.what = 1;
			owner.handler.sendMessage(msg1);
		}
		Message msg = new Message();
		msg.what = 1;
		owner.handler.sendMessage(msg);

	}

}
