package com.belrerel.store.sdk.qrcode.activity;

import android.media.MediaPlayer;

/**
 * Rewinds the beep when it has played, so the next scan plays it from the start.
 */
final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

	final CaptureActivity activity;

	BeepCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
