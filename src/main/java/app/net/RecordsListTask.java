/*
 * Loads one page of record data and merges it into the shared AppState.recordsList. BaseTask calls
 * fetch on a background thread. fetch POSTs requestBody to url, parses the JSON reply with
 * SignUtil.fromJson, saves any reCode to preferences, sets resultCode and keeps the page. BaseTask
 * then calls notifySuccess on the main thread to merge the page and call the callback, or calls
 * notifyFailure if fetch threw. requestBody must be assigned before execution when the
 * two-argument constructor is used. resultCode and getErrorStatus hold values only after fetch has
 * run.
 */
package app.net;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.view.ViewGroup;

import api2.ApiUrls;
import api2.HttpClientFactory;
import app.data.DataMap;
import app.shop.AppState;
import callback.RequestCallback;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store238.R;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class RecordsListTask extends BaseTask{
	public static final String taskTag = "GetDistributionRecordsListTask";
	public String url = ApiUrls.baseUrl;
	public String pendingText = null;
    public String requestBody;
    
	/**
	 * Changes from "other" to "socketException" only on a connect timeout or socket error, and
	 * getErrorStatus returns it.
	 */
	private String status = "other";
	
	/**
	 * Left at 0 when the code is neither 1000 nor 1001, or when fetch throws before checking the
	 * code.
	 */
	public int resultCode = 0; // 1000: success data, 1001: empty result
	/** the page parsed by fetch, merged into the shared list before the callback */
	private ArrayList<DataMap> page;
	/**
	 * Only the five-argument constructor sets it; when true, existing items in
	 * AppState.recordsList are dropped before the page is appended.
	 */
	private boolean replaceExisting = false;
	
	public static int notFoundCode = 404;
    
    public RecordsListTask(String msg, Context context) {
        super(msg, context);
    }
    
    public RecordsListTask(String msg, Context context, String requestBody) {
        super(msg, context);
        
        this.requestBody = requestBody;
    }
    
    /**
     * A non-null container makes BaseTask show its loading view inside that ViewGroup rather than
     * in a dialog.
     */
    public RecordsListTask(String msg, Context context, ViewGroup progressContainer, String requestBody, boolean replaceExisting) {
        super(msg, context, progressContainer);
        
        this.requestBody = requestBody;
        this.replaceExisting = replaceExisting;
    }
    
    public String getErrorStatus() {
    	return status;
    }

	@Override
	public void notifySuccess(RequestCallback callback) {
		// the page that fetch parsed is merged here, on the main thread, where the adapter reads the list
		if (page != null) {
			ArrayList<DataMap> producedList = page;
			if(AppState.recordsList == null) { // first time initialization
				// When no list exists yet, the page object itself becomes the shared list, with no
				// copy made.
				AppState.recordsList = producedList;

			} else { // has existing list, discard any existing list's items?

				if(replaceExisting) {
					if(AppState.recordsList != null) {
						// removeAll called with the list itself drops every current item, so with
						// replaceExisting only the new page remains.
						AppState.recordsList.removeAll(AppState.recordsList);
					}
				}

				// Appends in the order the server returned: 30 held items plus a page of 10 give
				// 40, or 10 with replaceExisting.
				for(int i = 0; i < producedList.size(); i++) {
					AppState.recordsList.add(producedList.get(i));
				}
			}
		}
		// Runs even when no page was kept, for example with resultCode 1001, so the callback
		// decides what an empty result means.
		callback.onSuccess();	
	}

	@Override
	public void fetch() throws Exception {
		HttpClientFactory httpClientFactory = new HttpClientFactory();
    	// A fresh client for each fetch, with 15-second connect and read timeouts, shut down in
    	// the finally block.
    	HttpClient httpClient = httpClientFactory.createClient(15000, 15000);
    	HttpPost httpPost = new HttpPost(url);
        
    		httpPost.setEntity(new StringEntity(requestBody, "UTF-8"));
    		
    		try {
    	    	HttpResponse httpResponse = httpClient.execute(httpPost);
    	    	HttpEntity responseEntity = httpResponse.getEntity();
    	        
    	    	String responseText = EntityUtils.toString(responseEntity);
    	    	
    	    	if(responseText != null && !responseText.equals("")) {
    	    		RecordsListCallback callback = new RecordsListCallback(this);
    	    		HashMap<String,Object> responseMap = SignUtil.fromJson(responseText, callback);
    	    		
    	    		try {
	    	    		// reCode is saved before the code check, so a failing reply can still
	    	    		// replace it; a failure while saving is ignored and does not stop the
	    	    		// fetch.
	    	    		if(responseMap != null && !responseMap.equals("") &&  responseMap.get("reCode") != null && !responseMap.get("reCode").equals("")) {
	    					
	    					String reCode = responseMap.get("reCode").toString();
	    					
	    					Editor e = PrefsManager.getInstance().getEditor();
	    					e.putString("reCode", reCode).commit(); 
	    				}
    	    		} catch (Exception e) {
    	    			// failures while saving reCode are ignored
    	    		}
    	    		
    	    		if(responseMap != null &&
    	    		   !responseMap.equals("") && // not empty object? 
    	    		   responseMap.get("code") != null && 
    	    		   !responseMap.get("code").equals("") && // has non-empty code?
    	    		   Double.valueOf(responseMap.get("code").toString()).intValue() == 1000) { // request succeeded?
    	    		
    	    			resultCode = 1000;
    	    			
    	    			if(responseMap.get("result") != null && !responseMap.get("result").equals("")) { // has any result?
    	    				
    	    				// The cast verifies only that the result is an ArrayList; each element
    	    				// is assumed to be a DataMap.
    	    				ArrayList<DataMap> producedList = (ArrayList<DataMap>) responseMap.get("result");
    	    				
    	    				page = producedList;
    	    			} else { // empty result
    	    				
    	    				// A success code with no usable "result" is reported as 1001, the same
    	    				// as an empty result.
    	    				resultCode = 1001;
    	    			}
    	    			
    	    		} else { // not succeed, which is defined as 1000
    	    			
    	    			if(responseMap.get("code") != null &&
    	    			   !responseMap.get("code").toString().equals("") &&
    	    			   Double.valueOf(responseMap.get("code").toString()).intValue() == 1001) { // no result found
    	    				
    	    				resultCode = 1001;
    	    			}
    	    		}
    	    		
    	    	} else { // empty response
    	    		
    	    		// An empty body raises an exception with a localized message, which the
    	    		// generic catch logs and rethrows, so notifyFailure follows.
    	    		throw new Exception(context.getResources().getString(R.string.failed_to_get));
    	    	}
    	    } catch (ConnectTimeoutException e) {
    	    	
    	    	status = "socketException";
    	    	Log.d(taskTag, "" + e.getMessage());
    	    	
    	    	throw e;
    	    	
    	    } catch (SocketException e) {
    	    	
    	    	status = "socketException";
	    		Log.d(taskTag, "" + e.getMessage());
	    		
    			throw e;
    	    	
    	    } catch (Exception e) {
    	    	
    	    	// Other exceptions, including the empty-body one, are logged and rethrown
    	    	// unchanged, and status keeps "other".
    	    	Log.d(taskTag, "" + e.getMessage());
    	    	
    	    	throw e;
    	    	
    	    } finally {
    	    	// Releases the client's connections whether fetch returns or throws.
    	    	httpClient.getConnectionManager().shutdown();
    	    }
	}

	@Override
	public void notifyFailure(RequestCallback callback) {
		// On failure the shared records list is left as it was, and only the callback is informed.
		callback.onFailure();
		
	}

	@Override
	public void onPrepared() {
		
	}
}
