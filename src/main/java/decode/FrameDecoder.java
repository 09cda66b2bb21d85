package decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belrerel.store.sdk.qrcode.activity.CaptureActivity;
import com.belrerel.store238.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import camera.CameraManager;

import java.util.Hashtable;

/**
 * Decodes one preview frame per R.id.decode message and answers the activity's handler with
 * decode_succeeded (the Result as obj) or decode_failed. R.id.quit ends the thread.
 */
final class FrameDecoder extends Handler {

	private final CaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();

	FrameDecoder(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		if (CameraManager.get().isPortrait()) {
			data = rotateLuminance(data, width, height);
			int swap = width;
			width = height;
			height = swap;
		}
		Result result = null;
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		if (source != null) {
			try {
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			} catch (ReaderException e) {
				// no code in this frame
			} finally {
				reader.reset();
			}
		}
		Handler answer = activity.getHandler();
		if (answer != null) {
			if (result != null) {
				Message.obtain(answer, R.id.decode_succeeded, result).sendToTarget();
			} else {
				Message.obtain(answer, R.id.decode_failed).sendToTarget();
			}
		}
	}

	/**
	 * Turns the luminance plane of a width x height frame by 90 degrees clockwise, the way the
	 * preview is shown on an upright screen. The result is height x width.
	 */
	static byte[] rotateLuminance(byte[] data, int width, int height) {
		byte[] rotated = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[x + y * width];
			}
		}
		return rotated;
	}
}
