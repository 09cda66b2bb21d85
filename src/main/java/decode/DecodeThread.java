/*
 * Runs a looper thread whose FrameDecoder handler decodes preview frames with zxing hints built
 * from the caller's formats, character set and point callback. getHandler blocks its caller until
 * run has made that handler, so messages can be sent right after start().
 */
package decode;

import android.os.Handler;
import android.os.Looper;

import com.belrerel.store.sdk.qrcode.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread preview frames are decoded on, so that the screen stays responsive.
 */
final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
	/**
	 * Counted down once in run after the handler is set; if the wait is interrupted, getHandler
	 * may return null.
	 */
	private final CountDownLatch handlerReady = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
			ResultPointCallback resultPointCallback) {
		this.activity = activity;
		// A null or empty list adds no format hint, so the reader tries every format it supports.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	/** The decode thread's handler, once the thread has made it. */
	Handler getHandler() {
		try {
			handlerReady.await();
		} catch (InterruptedException e) {
			// handler stays as it is
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// Made after Looper.prepare, so the handler binds to this thread's looper and decoding
		// runs here, not on the caller's thread.
		handler = new FrameDecoder(activity, hints);
		handlerReady.countDown();
		// Blocks until the quit message stops the looper.
		Looper.loop();
	}
}
