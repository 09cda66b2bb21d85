package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import callback.RequestCallback;

/** A callback that counts what the task called, and a wait for it on the main looper. */
public class Calls implements RequestCallback {

	public int successes;
	public int failures;

	@Override
	public void onSuccess() {
		successes++;
	}

	@Override
	public void onFailure() {
		failures++;
	}

	public Calls await() {
		long end = System.currentTimeMillis() + 20000;
		while (successes + failures == 0) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the task did not call back");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return this;
	}

}
