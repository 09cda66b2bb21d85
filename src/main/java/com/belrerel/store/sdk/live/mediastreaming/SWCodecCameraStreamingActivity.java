/*
 * Streaming screen that builds a MediaStreamingManager with software video and audio encoding over
 * a full-screen camera preview. onCreate relies on super.onCreate having set up profile,
 * cameraSetting and microphoneSetting. It then registers this activity for each listener and
 * callback on the manager before calling startPreview. If audio recording fails, it switches to
 * software video-only encoding and starts streaming again.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.os.Bundle;

import com.belrerel.store238.R;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class SWCodecCameraStreamingActivity extends StreamingBaseActivity {

    /**
     * 直播在摄像头可用和推流进行前一系列的准备工作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        CameraPreviewFrameView cameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        cameraPreviewFrameView.setListener(this);
        streamingManager = new MediaStreamingManager(this, afl, cameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        streamingManager.prepare(profile, cameraSetting, null, microphoneSetting);
        streamingManager.setStreamingStateListener(this);
        streamingManager.setSurfaceTextureCallback(this);
        streamingManager.setStreamingSessionListener(this);
        streamingManager.setStreamStatusCallback(this);
        streamingManager.setStreamingPreviewCallback(this);
        streamingManager.setAudioSourceCallback(this);
        startPreview();
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        // Returning true marks the audio failure as handled here, after the switch to video-only
        // encoding.
        streamingManager.updateEncodingType(AVCodecType.SW_VIDEO_CODEC);
        streamingManager.startStreaming();
        return true;
    }

}
