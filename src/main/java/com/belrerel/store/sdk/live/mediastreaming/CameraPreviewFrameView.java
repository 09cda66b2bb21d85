package com.belrerel.store.sdk.live.mediastreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The surface the camera preview is drawn on. A single tap on it is handed to the listener.
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);
    }

    private Listener listener;
    private final GestureDetector gestureDetector;

    public CameraPreviewFrameView(Context context) {
        this(context, null);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new TapListener(this));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    Listener getListener() {
        return listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    static class TapListener extends GestureDetector.SimpleOnGestureListener {
        final CameraPreviewFrameView view;

        TapListener(CameraPreviewFrameView view) {
            this.view = view;
        }

        // Taking the down event is what lets the detector see the tap that follows.
        @Override
        public boolean onDown(MotionEvent e) {
            return view.getListener() != null;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return view.getListener() != null && view.getListener().onSingleTapUp(e);
        }
    }
}
