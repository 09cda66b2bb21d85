package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: the microphone
 * settings. The app keeps the defaults, so it holds nothing.
 */
public class MicrophoneStreamingSetting {
}
