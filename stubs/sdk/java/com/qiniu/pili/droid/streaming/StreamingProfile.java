package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: the stream's settings;
 * here only the address the stream is published to.
 */
public class StreamingProfile {
	private String publishUrl;

	public StreamingProfile setPublishUrl(String url) {
		this.publishUrl = url;
		return this;
	}

	public String getPublishUrl() {
		return publishUrl;
	}
}
