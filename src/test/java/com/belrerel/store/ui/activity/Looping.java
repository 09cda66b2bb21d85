package com.belrerel.store.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.security.Permission;
import java.util.concurrent.Callable;
import support.Shots;

/** Runs the main looper until a condition holds (tasks and timers of the app run on real threads). */
class Looping {

	static void until(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's requests in flight answer (for checks that nothing shows). */
	static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Saves a PNG of the view (an activity's decor view or a dialog's) under /tmp/start-shots/. */
	static void shot(View view, String name) {
		Shots.laidOut(view, 320, 470, "start-shots", name);
	}

	static void shot(Activity activity, String name) {
		shot(activity.getWindow().getDecorView(), name);
	}

	/** Runs r and returns the status it passed to System.exit (the exit is stopped), or null. */
	@SuppressWarnings("removal")
	static Integer exitStatus(Runnable r) {
		final Integer[] status = {null};
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit " + s);
			}
		});
		try {
			r.run();
		} catch (SecurityException e) {
			// the exit, stopped
		} finally {
			System.setSecurityManager(old);
		}
		return status[0];
	}
}
