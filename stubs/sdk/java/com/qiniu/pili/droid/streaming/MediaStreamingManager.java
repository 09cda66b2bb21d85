package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: it drives a camera,
 * encoders and an RTMP connection, none of which exist in this stand-in. It keeps the settings it
 * is given and walks the states a stream goes through, telling the state listener: prepare gives
 * PREPARING, resume READY, pause SHUTDOWN. startStreaming goes to CONNECTING and then IOERROR,
 * because no streaming server can be reached from here; it refuses (false) before resume or
 * without a publish URL. There is no torch and no focus, so those calls answer false.
 */
public class MediaStreamingManager {
	private final Context context;
	private final AspectFrameLayout previewFrame;
	private final GLSurfaceView previewView;
	private AVCodecType encodingType;
	private StreamingProfile profile;
	private CameraStreamingSetting cameraSetting;
	private MicrophoneStreamingSetting microphoneSetting;
	private StreamingState state;
	private StreamingStateChangedListener stateListener;
	private SurfaceTextureCallback surfaceTextureCallback;
	private StreamingSessionListener sessionListener;
	private StreamStatusCallback streamStatusCallback;
	private StreamingPreviewCallback previewCallback;
	private AudioSourceCallback audioSourceCallback;

	public MediaStreamingManager(Context context, AspectFrameLayout previewFrame, GLSurfaceView previewView, AVCodecType encodingType) {
		this.context = context;
		this.previewFrame = previewFrame;
		this.previewView = previewView;
		this.encodingType = encodingType;
	}

	/** The third argument is the watermark setting; the app passes null for none. */
	public boolean prepare(StreamingProfile profile, CameraStreamingSetting cameraSetting, Object watermarkSetting, MicrophoneStreamingSetting microphoneSetting) {
		this.profile = profile;
		this.cameraSetting = cameraSetting;
		this.microphoneSetting = microphoneSetting;
		setState(StreamingState.PREPARING, null);
		return true;
	}

	public void setStreamingStateListener(StreamingStateChangedListener listener) {
		this.stateListener = listener;
	}

	public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
		this.surfaceTextureCallback = callback;
	}

	public void setStreamingSessionListener(StreamingSessionListener listener) {
		this.sessionListener = listener;
	}

	public void setStreamStatusCallback(StreamStatusCallback callback) {
		this.streamStatusCallback = callback;
	}

	public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
		this.previewCallback = callback;
	}

	public void setAudioSourceCallback(AudioSourceCallback callback) {
		this.audioSourceCallback = callback;
	}

	public void updateEncodingType(AVCodecType type) {
		this.encodingType = type;
	}

	public AVCodecType getEncodingType() {
		return encodingType;
	}

	public StreamingState getState() {
		return state;
	}

	/** Opens the (absent) camera preview: after prepare, the manager is READY. */
	public boolean resume() {
		if (profile == null) {
			return false;
		}
		setState(StreamingState.READY, null);
		return true;
	}

	public void pause() {
		if (state != null && state != StreamingState.SHUTDOWN) {
			setState(StreamingState.SHUTDOWN, null);
		}
	}

	public void destroy() {
		stateListener = null;
		surfaceTextureCallback = null;
		sessionListener = null;
		streamStatusCallback = null;
		previewCallback = null;
		audioSourceCallback = null;
	}

	public boolean startStreaming() {
		if (state != StreamingState.READY || profile == null || profile.getPublishUrl() == null
				|| profile.getPublishUrl().length() == 0) {
			return false;
		}
		setState(StreamingState.CONNECTING, profile.getPublishUrl());
		setState(StreamingState.IOERROR, "no streaming server can be reached from this stand-in");
		return true;
	}

	/** Returns false when no stream was started since the last READY. */
	public boolean stopStreaming() {
		if (state != StreamingState.CONNECTING && state != StreamingState.STREAMING && state != StreamingState.IOERROR) {
			return false;
		}
		setState(StreamingState.READY, null);
		return true;
	}

	public boolean turnLightOn() {
		return false;
	}

	public boolean turnLightOff() {
		return false;
	}

	/** Asks the camera to focus at the tapped point; there is no camera here, so false. */
	public boolean doSingleTapUp(int x, int y) {
		return false;
	}

	/** Flips between the back and the front camera in the camera setting. */
	public boolean switchCamera() {
		if (cameraSetting == null) {
			return false;
		}
		cameraSetting.setCameraFacingId(cameraSetting.getCameraFacingId() == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
				? CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT : CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
		return true;
	}

	private void setState(StreamingState newState, Object extra) {
		state = newState;
		if (stateListener != null) {
			stateListener.onStateChanged(newState, extra);
		}
	}
}
