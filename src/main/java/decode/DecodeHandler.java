package decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belrerel.store.sdk.qrcode.activity.CaptureActivity;
import com.belrerel.store238.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import camera.CameraManager;

import java.util.Vector;

/**
 * The scanner's main-thread side: starts the preview, sends frames to the decode thread until one
 * holds a code, keeps the camera focusing, and hands the decoded code to the activity.
 */
public final class DecodeHandler extends Handler {

	/** Time between two focus requests. */
	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	/** False once a code is found or quit() ran: no more frames or focus requests. */
	private boolean scanning;

	private final Runnable focusAgain = new Runnable() {
		@Override
		public void run() {
			if (scanning) {
				CameraManager.get().requestAutoFocus(DecodeHandler.this, R.id.auto_focus);
			}
		}
	};

	/**
	 * Null formats mean every format zxing reads; a null character set means zxing's default.
	 */
	public DecodeHandler(final CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ResultPointCallback() {
			@Override
			public void foundPossibleResultPoint(ResultPoint point) {
				activity.getViewfinderView().addPossiblePoint(point);
			}
		});
		decodeThread.start();
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.auto_focus) {
			postDelayed(focusAgain, AUTO_FOCUS_INTERVAL_MS);
		} else if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			scanning = false;
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == R.id.decode_failed) {
			if (scanning) {
				CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			}
		}
	}

	/** Stops the preview and the decode thread; nothing reaches the activity afterwards. */
	public void quit() {
		scanning = false;
		CameraManager.get().stopPreview();
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// leave the thread to finish on its own
		}
		removeCallbacks(focusAgain);
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.auto_focus);
	}

	private void restartPreviewAndDecode() {
		scanning = true;
		CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
		activity.drawViewfinder();
	}
}
