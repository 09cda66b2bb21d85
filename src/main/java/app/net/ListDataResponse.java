/*
 * Posts a request, parses the JSON reply and exposes the outcome in resultCode and the public
 * result list, which callers read after the task finishes. Unlike the list tasks, it touches no
 * shared AppState list, and notifySuccess does nothing but call the callback. fetch also stores
 * reCode in preferences and, when asked by the constructor, the reply's userGroup. Exceptions are
 * logged and rethrown, with errorType marking network failures.
 */
package app.net;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.belrerel.store238.R;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import api2.ApiUrls;
import api2.HttpClientFactory;
import app.data.DataMap;
import callback.RequestCallback;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class ListDataResponse extends BaseTask {

	public static final String	TAG					= "GetHomeDataListTask";
	public static int			DEFAULT_CODE		= 404;
	public String				description;
	public String				url					= ApiUrls.baseUrl;
	public String				requestBody;
	private String				errorType			= "other";
	public int					resultCode			= 0;
	/**
	 * Holds the rows from a 1000 reply; it stays null if the reply had no result or if the result
	 * could not be cast to a list.
	 */
	public ArrayList<DataMap<String, Object>> result = null;
	/**
	 * Only the five-argument constructor sets this; when true, fetch writes userGroup to
	 * preferences for every non-null reply.
	 */
	private boolean				saveUserGroup		= false;

	public ListDataResponse(String message, Context context) {
		super(message, context);
	}

	public ListDataResponse(String message, Context context, ViewGroup view, String data, boolean saveUserGroup) {
		super(message, context, view);
		this.requestBody = data;
		this.saveUserGroup = saveUserGroup;
	}

	public ListDataResponse(String message, Context context, String data) {
		super(message, context);
		this.requestBody = data;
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
		HttpClient client = new HttpClientFactory().createClient(15000, 15000);
		
		HttpPost httpPost = new HttpPost(url);
		
		httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
		
		HttpResponse response = null;
		String entityStr = "";
		HttpEntity entity = null;
		try {
			response = client.execute(httpPost);
			entity = response.getEntity();
			entityStr = EntityUtils.toString(entity);
			// A null or empty body becomes an exception with the failed_to_get text, so an empty
			// reply never reaches the code handling.
			if (entityStr == null || entityStr.equals("")) {
				throw new Exception(this.context.getResources().getString(R.string.failed_to_get));
			}
			HashMap<String, Object> map = SignUtil.fromJson(entityStr, new ListDataResponseMapType(this));
			
			// Preference writes are wrapped so a failure there cannot stop resultCode from being
			// set below.
			try
			{
				if(map != null && !map.equals(""))
				{
					if(map.get("reCode") != null && !map.get("reCode").equals(""))
					{
						String reCode = map.get("reCode").toString();
						PrefsManager.getInstance().getEditor().putString("reCode", reCode).commit();						
					} 
					if(saveUserGroup)
	                {
	                    // When userGroup is missing or empty, an empty string is stored, which
	                    // replaces any value saved earlier.
	                    String userGroup = map.get("userGroup") != null && !map.get("userGroup").equals("") 
	                    		? map.get("userGroup").toString(): "";
	                    PrefsManager.getInstance().getEditor().putString("userGroup", userGroup).commit();
	                }
				}
			}
			catch(Exception e)
			{
				
			}

            // Each branch parses the code through Double, so "2000" and "2000.0" both match 2000.
            if (map != null && !map.equals("") && map.get("code") != null && !map.get("code").equals("") &&
            		Double.valueOf(map.get("code").toString()).intValue() == 1000) {
				if (map.get("result") != null && !map.get("result").equals("")) {
					// Set before the cast, so a reply whose result is not a list still reports
					// 1000 while result stays null.
					resultCode = 1000;
					try {
						result = (ArrayList<DataMap<String, Object>>) map.get("result");
					} catch (Exception e) {
						// a result that is not a list is ignored
					}
				} else {
					// A 1000 reply with a null or empty result is reported as 1001.
					resultCode = 1001;
				}
			}
			else if (map != null && !map.equals("") && map.get("code") != null && !map.get("code").equals("")
					&& Double.valueOf(map.get("code").toString()).intValue() == 2000) {
				resultCode = 2000;
			}
			else if (map != null && !map.equals("") && map.get("code") != null && !map.get("code").equals("")
					&& Double.valueOf(map.get("code").toString()).intValue() == 3000) {
				resultCode = 3000;
			}
			else if (map != null && !map.equals("") && map.get("code") != null && !map.get("code").equals("")
					&& Double.valueOf(map.get("code").toString()).intValue() == 4000) {
				resultCode = 4000;
			}
			else {
				// Catch-all: a null map, a missing code or any unlisted code such as 5000 ends as
				// 1001, so resultCode is never left at 0 after parsing.
				resultCode = 1001;
			}
		} catch (ConnectTimeoutException e) {
			// Both timeout and socket failures map to the same errorType, because
			// ConnectTimeoutException is not a SocketException subclass.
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
			// The client is created per call, so shutting down its connection manager here frees
			// the connection whatever the outcome.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
    public void notifyFailure(RequestCallback callback) {
		callback.onFailure();
	}
}
