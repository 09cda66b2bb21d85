package camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera: opens it on a surface, runs the preview, hands preview frames and focus
 * results to a handler, and knows the square on screen the code must sit in.
 */
public final class CameraManager {

	private static final int MIN_FRAME_SIDE = 240;
	private static final int MAX_FRAME_SIDE = 720;

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Rect framingRect;
	/** Screen size in pixels, and the preview size the camera delivers (its own, landscape, axes). */
	private Point screenResolution;
	private Point cameraResolution;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** Whether the screen is upright: the preview is then turned by 90 degrees. */
	public boolean isPortrait() {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Opens the back camera on the surface and picks the preview size closest to the screen.
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera != null) {
			return;
		}
		camera = Camera.open();
		if (camera == null) {
			throw new IOException("no camera");
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			camera.release();
			camera = null;
			throw e;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
		Camera.Parameters parameters = camera.getParameters();
		// The camera's sizes are landscape, so an upright screen is compared with its sides swapped.
		int wantedWidth = isPortrait() ? screenResolution.y : screenResolution.x;
		int wantedHeight = isPortrait() ? screenResolution.x : screenResolution.y;
		Camera.Size best = null;
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				if (best == null || Math.abs(size.width - wantedWidth) + Math.abs(size.height - wantedHeight)
						< Math.abs(best.width - wantedWidth) + Math.abs(best.height - wantedHeight)) {
					best = size;
				}
			}
		}
		if (best != null) {
			parameters.setPreviewSize(best.width, best.height);
			camera.setParameters(parameters);
		}
		Camera.Size previewSize = camera.getParameters().getPreviewSize();
		cameraResolution = new Point(previewSize.width, previewSize.height);
		camera.setDisplayOrientation(isPortrait() ? 90 : 0);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
			framingRect = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message what, with the frame's width and height
	 * as arg1 and arg2 and its bytes as obj.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
				}
			});
		}
	}

	/** Focuses once; handler then gets message what. */
	public void requestAutoFocus(final Handler handler, final int what) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						handler.obtainMessage(what, success).sendToTarget();
					}
				});
			} catch (RuntimeException e) {
				// Cameras without autofocus: scanning goes on unfocused.
			}
		}
	}

	/**
	 * The square the code must sit in, centred on the screen, in screen pixels: 3/4 of the shorter
	 * side, kept between MIN_FRAME_SIDE and MAX_FRAME_SIDE. Null while the camera is closed.
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			if (camera == null || screenResolution == null) {
				return null;
			}
			framingRect = centredSquare(screenResolution.x, screenResolution.y);
		}
		return framingRect;
	}

	static Rect centredSquare(int width, int height) {
		int side = Math.min(width, height) * 3 / 4;
		side = Math.max(MIN_FRAME_SIDE, Math.min(MAX_FRAME_SIDE, side));
		side = Math.min(side, Math.min(width, height));
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * The luminance of the part of a frame under the framing rect. The frame is width by height
	 * as shown on screen, so an upright screen's frame must already be turned.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRect();
		if (rect == null) {
			return null;
		}
		int left = rect.left * width / screenResolution.x;
		int top = rect.top * height / screenResolution.y;
		int right = rect.right * width / screenResolution.x;
		int bottom = rect.bottom * height / screenResolution.y;
		return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
	}
}
