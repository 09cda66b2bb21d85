package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: the encoder choices
 * the app names. Software video with software audio, or software video alone.
 */
public enum AVCodecType {
	SW_VIDEO_WITH_SW_AUDIO_CODEC, SW_VIDEO_CODEC
}
