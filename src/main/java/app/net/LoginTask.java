/*
 * Performs the login request and applies its result directly inside fetch: on code 1000 with a
 * user map it replaces AppState.user and, when the user has a token, passes a nickname to
 * SessionManager. notifySuccess and notifyFailure only forward to the callback. Codes 1000, 1001
 * and 1003 set resultCode; any other code throws the failed_to_get message. reCode from any reply
 * is written to preferences, and network errors are flagged in errorType.
 */
package app.net;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.belrerel.store238.R;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;

import java.net.SocketException;
import java.util.HashMap;

import api2.ApiUrls;
import api2.HttpClientFactory;
import app.data.DataMap;
import app.shop.AppState;
import analytics.SessionManager;
import callback.RequestCallback;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Posts the login body, stores the returned user map in AppState.user and records a
 * nickname.
 */
public class LoginTask extends BaseTask {

	public static final String	TAG				= "LoginTask";
	public static int			DEFAULT_CODE	= 404;
	public String				description;
	public String				url				= ApiUrls.baseUrl;
	public String				requestBody;
	/**
	 * Reads "socketException" after a connect timeout or socket error; any other failure,
	 * including an unknown code, leaves "other".
	 */
	private String				errorType		= "other";
	public int					resultCode		= 0;
	/**
	 * fetch reads its error text through appContext, which the three- and five-argument
	 * constructors set.
	 */
	public Context appContext;
	/**
	 * Used as the nickname when the user map has a token but no usable nick; defaults to "NAME"
	 * unless the five-argument constructor passes one.
	 */
	public String				fallbackNick	= "NAME";

	public LoginTask(String message, Context context) {
		super(message, context);
	}

	public LoginTask(String message, Context context, String data) {
		super(message, context);
		this.requestBody = data;
		this.appContext = context;
	}

	public LoginTask(String message, Context context, ViewGroup view, String data, String nick) {
		super(message, context, view);
		this.requestBody = data;
		this.appContext = context;
		this.fallbackNick = nick;
	}

	public String getErrorType() {
		return errorType;
	}

	@Override
	public void onPrepared() {
	}

	@Override
    public void notifySuccess(RequestCallback callback) {
		callback.onSuccess();
	}

	@Override
	public void fetch() throws Exception {
		
		// Login creates its client with 30000 for both factory arguments, twice the 15000 the list
		// tasks pass.
		HttpClient client = new HttpClientFactory().createClient(30000, 30000);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
		String entityStr = "";
		try {
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			entityStr = EntityUtils.toString(entity);
			if (entityStr == null || entityStr.equals("")) {
				// An empty reply is raised with the failed_to_get text taken from appContext.
				throw new Exception(appContext.getResources().
						getString(R.string.failed_to_get));
			}
			HashMap<String, Object> map = SignUtil.fromJson(entityStr, new LoginTaskMapType(this));
			
			// Storing reCode is wrapped so an error there cannot prevent the login result from
			// being applied.
			try
			{
				if(map != null && !map.equals("") && map.get("reCode") != null && !map.get("reCode").equals(""))
				{
					String reCode = map.get("reCode").toString();
					PrefsManager.getInstance().getEditor().putString("reCode", reCode).commit();						
				} 
			}
			catch(Exception e)
			{
			}
            
			// The code goes through Double.valueOf, so "1000.0" and "1000" both count as 1000.
			if (map != null && !map.equals("") && map.get("code") != null && !map.get("code").equals("") &&
					Double.valueOf(map.get("code").toString()).intValue() == 1000) {
				if (map.get("result") != null && !map.get("result").equals("")) {
					// If result is not a DataMap, this cast throws ClassCastException, which the
					// generic catch logs and rethrows.
					DataMap user = (DataMap) map.get("result");
					resultCode = 1000;
					if (AppState.user == null) {
						AppState.user = user;
					} else {
						// The previous user map is cleared before it is replaced, so any other
						// holder of that same map object sees it emptied.
						AppState.user.clear();
						AppState.user = user;
					}
					if (AppState.user != null && !AppState.user.equals("")) {
						if (AppState.user.get("token") != null && !AppState.user.get("token").equals("")) {
							// The nickname is set only when the new user has a non-empty token;
							// without a token, SessionManager is not called.
							String nick = fallbackNick;
							if (AppState.user.get("nick") != null && !AppState.user.get("nick").equals("")
									&& AppState.user.get("nick").length() != 0) {
								// A nick that is non-null and non-empty replaces the fallback; for
								// example, a nick of "Ann" is used, while "" keeps fallbackNick.
								nick = AppState.user.get("nick");
							}
							SessionManager.setNickname(nick);
						}
					}
				} else {
					// A 1000 reply with no result is reported as 1001, and AppState.user is left
					// untouched.
					resultCode = 1001;
				}
			}
			else if (map != null && !map.equals("") && map.get("code") != null && !map.get("code").equals("") &&
					Double.valueOf(map.get("code").toString()).intValue() == 1001) {
				resultCode = 1001;
			}
			else if(map != null && !map.equals("") && map.get("code") != null && !map.get("code").equals("") &&
					Double.valueOf(map.get("code").toString()).intValue() == 1003) {
				resultCode = 1003;
			}
			else {
				// Any code besides 1000, 1001 and 1003, or a missing code, turns into an
				// exception, so the caller takes the failure path.
				throw new Exception(appContext.getResources().
						getString(R.string.failed_to_get));
			}
			
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException needs its own catch because it is not a SocketException.
			errorType = "socketException";
			Log.d(TAG, "" + e.getMessage());
			throw e;
		} catch (SocketException e) {
			errorType = "socketException";
			Log.d(TAG, "" + e.getMessage());
			throw e;
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
			throw e;
		} finally {
			// The client belongs to this call alone, so it is shut down whether login succeeded or
			// threw.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
    public void notifyFailure(RequestCallback callback) {
		callback.onFailure();
	}
	
}
