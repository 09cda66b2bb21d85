/*
 * Runs the app's request tasks against a local ShopServer, or against Replies, which answers with
 * whatever string a test sets, and checks their result codes, the stored user and the preferences.
 * Both servers live for the whole class; reset clears AppState.user and points ApiUrls at the shop
 * server before each test. run starts a task with a Calls callback and blocks until it is called,
 * so every check sees a finished task.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.shop.AppState;
import com.belrerel.store.common.util.PasswordEncryptor;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import shopserver.ShopServer;
import support.Calls;
import support.Replies;

/** The request core: tasks against the stand-in backend, MapTask's reply codes and the common params. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	private static ShopServer server;
	/**
	 * mapReply sets its reply string before each run.
	 */
	private static Replies replies;

	@BeforeClass
	public static void startServers() throws Exception {
		server = ShopServer.start();
		replies = new Replies();
	}

	@AfterClass
	public static void stopServers() {
		server.stop();
		replies.stop();
	}

	@Before
	public void reset() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the task with one callback, not an array, as most callers do, and waits for it. */
	private static Calls run(BaseTask task) {
		// Calls counts successes and failures; await returns it once the task has called back.
		Calls calls = new Calls();
		task.execute(calls);
		return calls.await();
	}

	/**
	 * Builds the params as the login request needs them: phone, encrypted password, the common
	 * params and the interface path, then signs the whole map.
	 */
	private static LoginTask login(String phone, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("pwd", PasswordEncryptor.encrypt(password));
		params.putAll(ApiClient.buildCommonParams());
		params.put("interface", ApiUrls.userLoginPath);
		LoginTask task = new LoginTask("", app(), null, SignUtil.sign(params), "NAME");
		// Even a refused login calls back with success; the refusal is in resultCode.
		assertEquals(1, run(task).successes);
		return task;
	}

	private static MapTask mapReply(String reply) {
		replies.reply = reply;
		MapTask task = new MapTask("", app(), null, "{}");
		// The url is replaced so the request goes to Replies instead of ApiUrls.baseUrl.
		task.url = replies.url();
		run(task);
		return task;
	}

	@Test
	public void loginKeepsTheUserAndTheReplyCode() {
		LoginTask task = login("13800000001", "123456");

		assertEquals(1000, task.resultCode);
		assertEquals("Test Buyer", AppState.user.get("nick"));
		// The token's value varies, so only its presence is checked.
		assertTrue(AppState.user.get("token").length() > 0);
		// Login stores the reply's reCode in the preferences.
		assertTrue(PrefsManager.getInstance().getPreferences().getString("reCode", "").length() > 0);
	}

	@Test
	public void loginRefusesAWrongPasswordAndAnUnknownPhone() {
		assertEquals(1003, login("13800000001", "654321").resultCode);
		assertEquals(1001, login("13900000009", "123456").resultCode);
		assertNull(AppState.user);
	}

	@Test
	public void mapTaskKeepsAResultOnlyFor1000And1005() {
		MapTask ok = mapReply("{\"code\":1000,\"result\":{\"name\":\"a\"}}");
		assertEquals(1000, ok.resultCode);
		assertEquals("a", ok.result.get("name"));

		MapTask empty = mapReply("{\"code\":1000}");
		// Code 1000 without a result counts as 1001, and result stays null.
		assertEquals(1001, empty.resultCode);
		assertNull(empty.result);

		// The code may come as a string; 1005 keeps its result too.
		MapTask stock = mapReply("{\"code\":\"1005\",\"result\":{\"stock\":\"0\"}}");
		assertEquals(1005, stock.resultCode);
		assertEquals("0", stock.result.get("stock"));
	}

	@Test
	public void mapTaskTurnsAnUnknownCodeInto1001AndStillSavesTheReCode() {
		MapTask task = mapReply("{\"code\":777,\"reCode\":\"next-code\"}");

		// 777 is not a known code, so it becomes 1001; the reCode is saved regardless.
		assertEquals(1001, task.resultCode);
		assertEquals("next-code", PrefsManager.getInstance().getPreferences().getString("reCode", ""));
	}

	@Test
	public void anEmptyReplyFailsTheTask() {
		replies.reply = "";
		MapTask task = new MapTask("", app(), null, "{}");
		task.url = replies.url();
		// An empty reply is reported through the failure callback.
		assertEquals(1, run(task).failures);
	}

	/** A list task adds its page to the list that an adapter shows on the main thread, just before its callback. */
	@Test
	public void aListPageJoinsTheShownListOnTheMainThread() throws Exception {
		// One entry beforehand shows the page is appended, not swapped in: 1 + 2 = 3.
		AppState.rankingList = new ArrayList<DataMap>();
		AppState.rankingList.add(new DataMap());
		replies.reply = "{\"code\":1000,\"result\":[{\"nick\":\"a\"},{\"nick\":\"b\"}]}";
		RankingListTask task = new RankingListTask("", app(), null, "{}", false);
		task.url = replies.url();
		Calls calls = new Calls();
		task.execute(calls);
		// The main looper turns busy once the request thread posts to it; until that message runs,
		// the list must still hold 1.
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			Thread.sleep(5); // until the request thread has handed its result to the main thread
		}
		assertEquals(1, AppState.rankingList.size());

		// await returns after the callback, by which point the page has joined the list.
		calls.await();
		assertEquals(3, AppState.rankingList.size());
		assertEquals("b", AppState.rankingList.get(2).get("nick"));
	}

	@Test
	public void commonParamsCarryTheCheckCodeOfTheirVerCode() {
		PrefsManager.getInstance().getEditor().putString("reCode", "r1").commit();

		HashMap<String, String> params = ApiClient.buildCommonParams();

		// verCode varies per call, so only its length range is checked and the check code is
		// recomputed from it.
		String verCode = params.get("verCode");
		assertTrue(verCode.length() >= 6 && verCode.length() <= 32);
		// ckeckCode is the encryption of the constant prefix joined with this same verCode.
		assertEquals(PasswordEncryptor.encrypt("CHECK_CODE_SALT" + verCode), params.get("ckeckCode"));
		// The stored reCode is passed on as it is.
		assertEquals("r1", params.get("reCode"));
		assertEquals("1", params.get("appType"));
	}

}
