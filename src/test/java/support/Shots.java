package support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Screenshots (need @GraphicsMode(NATIVE)): PNGs under /tmp/DIR/NAME.png. */
public final class Shots {

	private Shots() {
	}

	/** A screen laid out as it stands, to /tmp/media-shots/NAME.png. */
	public static void save(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png(bitmap, "media-shots", name);
	}

	/** The view drawn at its size as it stands. */
	public static void asIs(View v, String dir, String name) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		png(b, dir, name);
	}

	/** The view laid out again at its size (w x h when it has none yet) and drawn. */
	public static void laidOut(View v, int w, int h, String dir, String name) {
		w = v.getWidth() > 0 ? v.getWidth() : w;
		h = v.getHeight() > 0 ? v.getHeight() : h;
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		png(b, dir, name);
	}

	/** Writes the picture to /tmp/DIR/NAME.png. */
	public static void png(Bitmap bitmap, String dir, String name) {
		new File("/tmp/" + dir).mkdirs();
		try (OutputStream out = new FileOutputStream("/tmp/" + dir + "/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
