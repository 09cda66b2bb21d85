package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: told of every state
 * change of a MediaStreamingManager. extra is a detail of the state, or null.
 */
public interface StreamingStateChangedListener {
	void onStateChanged(StreamingState state, Object extra);
}
