package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import api2.ApiClient;
import api2.ApiUrls;
import app.net.LoginTask;
import com.belrerel.store.common.util.PasswordEncryptor;
import com.belrerel.store.common.util.SignUtil;

/** A user logged in the app's way, and a wait for the app's own tasks. */
public final class AppSession {

	private AppSession() {
	}

	/** Logs in with LoginTask against ApiUrls.baseUrl as LoginActivity does: AppState.user then holds the user and its token. */
	public static void login(String phone, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("pwd", PasswordEncryptor.encrypt(password));
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.userLoginPath);
		LoginTask task = new LoginTask("", RuntimeEnvironment.getApplication(), null, SignUtil.sign(params), phone);
		Calls calls = new Calls();
		task.execute(calls);
		calls.await();
		assertEquals(1000, task.resultCode);
	}

	/** Runs the main looper (where tasks call back) until done holds. */
	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
