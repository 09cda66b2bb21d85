/*
 * Posts a request body to the API, parses the JSON reply into a map, and on success appends the
 * returned rows to the shared AppState.productBranchList. fetch does the network work and only
 * records its outcome in resultCode, errorType and the private page field. notifySuccess then
 * merges page into the shared list, so it must run after fetch for anything to change. A reCode in
 * any reply is saved to preferences. Failures are logged and rethrown from fetch, and getErrorType
 * tells network errors apart from the rest.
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
import app.shop.AppState;
import callback.RequestCallback;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class CategoryTask extends BaseTask {

	public static final String	TAG					= "GetProductListBranchTask";
	public static int			DEFAULT_CODE		= 404;
	public String				description;
	public String				url					= ApiUrls.baseUrl;
	public String				requestBody;
	/**
	 * Stays "other" unless fetch hits a connect timeout or socket error, which set it to
	 * "socketException".
	 */
	private String				errorType			= "other";
	public int					resultCode			= 0;
	/** the page parsed by fetch, merged into the shared list before the callback */
	private ArrayList<DataMap<String, Object>> page;
	/**
	 * When true, the rows already in the shared list are dropped before the new page is added, so
	 * the load works as a refresh rather than as a next page.
	 */
	private boolean             clearExisting       = false;

	public CategoryTask(String message, Context context) {
		super(message, context);
	}

	public CategoryTask(String message, Context context, String data) {
		super(message, context);
		this.requestBody = data;
	}

	public CategoryTask(String message, Context context, ViewGroup view, String data, boolean clearExisting) {
		super(message, context, view);
		this.requestBody = data;
		this.clearExisting = clearExisting;
	}

	public String getErrorType() {
		return errorType;
	}

	@Override
	public void onPrepared() {
	}

	@Override
    public void notifySuccess(RequestCallback callback) {
		// the page that fetch parsed is merged here, on the main thread, where the adapter reads the list
		if (page == null && clearExisting && resultCode == 1001 && AppState.productBranchList != null) {
			// A refresh can yield no page, either from code 1000 without a result or from code
			// 1001. In that case the old rows are emptied here instead of staying on screen; with
			// clearExisting false they stay.
			AppState.productBranchList.clear();
		}
		if (page != null) {
			ArrayList<DataMap<String, Object>> list = page;
			if (AppState.productBranchList == null) {
				// The first page becomes the shared list object itself, so later pages are added
				// into the very list that fetch parsed.
				AppState.productBranchList = list;
			} else {
				if(clearExisting && AppState.productBranchList != null)
				   AppState.productBranchList.removeAll(AppState.productBranchList);
				DataMap<String, Object> p = null;
				for (int i = 0; i < list.size(); i++) {
					p = list.get(i);
					AppState.productBranchList.add(p);
				}
			}
		}
		// Reached whether or not a page arrived; callers read resultCode to tell 1000 with rows
		// apart from 1001.
		callback.onSuccess();
	}

	@Override
	public void fetch() throws Exception {
		HttpClient client = new HttpClientFactory().createClient(15000, 15000);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
		String entityStr = "";
		try {
			HttpResponse response = client.execute(httpPost);
			HttpEntity entity = response.getEntity();
			entityStr = EntityUtils.toString(entity);
			if (entityStr == null || entityStr.equals("")) {
				// An empty body is turned into an exception carrying the localized failed_to_get
				// text, so it takes the failure path.
				throw new Exception(this.context.getResources().getString(R.string.failed_to_get));
			}
			HashMap<String, Object> map = SignUtil.fromJson(entityStr, new CategoryTaskMapType(this));
			
			// Saving reCode is wrapped so that any error while reading or storing it cannot stop
			// the code handling below.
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
           
			// The code is read through Double, so both "1000" and "1000.0" give 1000. Any code
			// other than 1000 or 1001 leaves resultCode unchanged, which is 0 on a new task.
			if (map != null && !map.equals("") && map.get("code") != null && !map.get("code").equals("") &&
					Double.valueOf(map.get("code").toString()).intValue() == 1000) {
				resultCode = 1000;
				if (map.get("result") != null && !map.get("result").equals("")) {
					// If result is not an ArrayList, the cast throws ClassCastException, which the
					// generic catch logs and rethrows.
					ArrayList<DataMap<String, Object>> list = 
							(ArrayList<DataMap<String, Object>>) map.get("result");
					page = list;

				} else {
					// A 1000 reply without rows is reported the same as an explicit 1001.
					resultCode = 1001;
				}
			}
			else if (map.get("code") != null && !map.get("code").toString().equals("") &&
					Double.valueOf(map.get("code").toString()).intValue() == 1001) {
				resultCode = 1001;
			}
			
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException is not a SocketException, so it needs its own catch to be
			// marked as a network error.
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
			// Each fetch builds its own client, so its connection manager is shut down here on
			// both the success path and the failure path.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
    public void notifyFailure(RequestCallback callback) {
		callback.onFailure();
	}
}
