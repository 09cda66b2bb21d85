package com.belrerel.store.sdk.ksyunplayer;

/** Told by a KSYunMediaPlayer when its video has played to the end. */
public interface PlayerListener {

	void onCompletion();

}
