package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: the camera settings;
 * here only which camera faces the anchor.
 */
public class CameraStreamingSetting {
	public enum CAMERA_FACING_ID {
		CAMERA_FACING_BACK, CAMERA_FACING_FRONT
	}

	private CAMERA_FACING_ID cameraFacingId = CAMERA_FACING_ID.CAMERA_FACING_BACK;

	public CameraStreamingSetting setCameraFacingId(CAMERA_FACING_ID id) {
		this.cameraFacingId = id;
		return this;
	}

	public CAMERA_FACING_ID getCameraFacingId() {
		return cameraFacingId;
	}
}
