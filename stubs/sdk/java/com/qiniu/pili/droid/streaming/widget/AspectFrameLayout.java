package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Qiniu PLDroidMediaStreaming SDK, which can't be had here: the frame around the
 * camera preview. FULL lets the preview fill the frame, which a plain FrameLayout already does.
 */
public class AspectFrameLayout extends FrameLayout {
	public enum SHOW_MODE {
		FULL
	}

	private SHOW_MODE showMode = SHOW_MODE.FULL;

	public AspectFrameLayout(Context context) {
		super(context);
	}

	public AspectFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowMode(SHOW_MODE mode) {
		this.showMode = mode;
		requestLayout();
	}

	public SHOW_MODE getShowMode() {
		return showMode;
	}
}
