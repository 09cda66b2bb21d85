package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: the states
 * MediaStreamingManager reports to its StreamingStateChangedListener.
 */
public enum StreamingState {
	PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR
}
