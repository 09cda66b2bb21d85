package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: the receiver of the
 * raw camera preview frames. The stand-in has no camera, encoder or network, so it never has any to hand over, and the
 * app calls nothing on it: it only registers itself.
 */
public interface StreamingPreviewCallback {
}
