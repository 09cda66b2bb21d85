package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: asked what to do when
 * the microphone can't be recorded. Returning true says the listener handled it.
 */
public interface StreamingSessionListener {
	boolean onRecordAudioFailedHandled(int code);
}
