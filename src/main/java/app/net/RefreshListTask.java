package app.net;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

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

import api2.ApiUrls;
import api2.HttpClientFactory;
import callback.RequestCallback;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import app.data.DataMap;
import app.shop.AppState;

/**
 * Posts requestBody to url and reads a JSON reply. On code 1000 the reply list is stored in
 * results and also merged into the shared AppState.billList.
 */
public class RefreshListTask extends BaseTask{

	
	public static final String TAG = "PublicGetListRefreshTask";
	
	public String url = ApiUrls.baseUrl;
	public String requestBody;
	public String responseBody;
	
	private String errorType = "other";//socketException, other
	
	public int resultCode=0;
	/** the page parsed by fetch, merged into the shared list before the callback */
	private ArrayList<DataMap<String, Object>> page;
	public static int notFoundCode=404;

	// when true, the shared list is cleared before the new items are appended
	private boolean replaceExisting;
	
	public ArrayList<DataMap<String,Object>> results = null;
	
	
	public RefreshListTask(String toastMsg,Context context) {
		super(toastMsg, context);
	}

	public RefreshListTask(String toastMsg, Context context,ViewGroup loadMoreParent, String requestBody, boolean replaceExisting){	
		super(toastMsg,context,loadMoreParent);
		this.requestBody = requestBody;
		this.replaceExisting = replaceExisting;
	}
	
	public RefreshListTask(String toastMsg, Context context, String requestBody){	
		super(toastMsg,context);
		this.requestBody = requestBody;
	}
	
	@Override
	public void onPrepared() {
		
	}

	@Override
	public void notifySuccess(RequestCallback handler) {
		// the page that fetch parsed is merged here, on the main thread, where the adapter reads the list
		if (page != null) {
			ArrayList<DataMap<String, Object>> morelist = page;
			if(AppState.billList==null){
				// With no shared list yet, the reply list itself becomes it, so results
				// and AppState.billList are then one object.
				AppState.billList = morelist;
			}else{
				// replaceExisting only matters when a shared list already exists; it
				// empties that list in place, so every holder of it sees the change.
				if (replaceExisting && AppState.billList != null) {
					AppState.billList.removeAll(AppState.billList);
				}
				for(int i=0;i<morelist.size();i++){
					AppState.billList.add(morelist.get(i));
				}
			}
		}
		handler.onSuccess();
	}

	@Override
	public void fetch() throws Exception {
		HttpClient client = new HttpClientFactory().createClient(15000, 15000);
		HttpPost post = new HttpPost(url);
		
		// requestBody must be set before fetch runs; the two-argument constructor leaves it null.
		StringEntity entity = new StringEntity(requestBody, "UTF-8"); 
		post.setEntity(entity); 
		
		HttpResponse response;
		try {
			response = client.execute(post);
			HttpEntity entityOut = response.getEntity();
			String res = EntityUtils.toString(entityOut);
			if (res == null || res.equals("")){
				throw new Exception(context.getResources().getString(R.string.failed_to_get));
			}
			HashMap<String,Object> map = SignUtil.fromJson(res, new RefreshListTypeToken());
			try {
				// reCode is saved before the code is checked, so it is kept even for failing
				// replies; an error while saving is swallowed.
				if (map!=null && !map.equals("") && map.get("reCode")!=null && !map.get("reCode").equals("")) {
					String reCode = map.get("reCode").toString();
					PrefsManager.getInstance().getEditor().putString("reCode", reCode).commit();
				}
			} catch (Exception e) {
				
			}
			// The code is parsed through Double, so both "1000" and "1000.0" give 1000; a
			// non-numeric code throws and fails the fetch.
			if(map!=null && !map.equals("") &&  map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1000){
				resultCode = 1000;
				if(map.get("result")!=null && !map.get("result").equals("")){
					results=(ArrayList<DataMap<String, Object>>) map.get("result");
					ArrayList<DataMap<String, Object>> morelist=(ArrayList<DataMap<String, Object>>) map.get("result");
					page = morelist;
				}else{
					// A 1000 reply with no result is reported as 1001.
					resultCode = 1001;
				}
				
			}else if (map.get("code")!=null && !map.get("code").toString().equals("") && Double.valueOf(map.get("code").toString()).intValue()==1001){
				resultCode = 1001;
			}

		}catch(ConnectTimeoutException e){
			// Timeouts and socket errors are marked so getErrorType can tell them from other
			// failures; the exception is still rethrown.
			errorType = "socketException";
			Log.d(TAG, "" + e.getMessage());
			throw e;
		} catch (SocketException e) {
			errorType = "socketException";
			Log.d(TAG, "" + e.getMessage());
			throw e;
		}catch(Exception e){
			Log.d(TAG, "" + e.getMessage());
			throw e;
		} finally{
			// The client is made per call, so its connection manager is shut down here after both
			// success and failure.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void notifyFailure(RequestCallback handler) {
		handler.onFailure();
	}

	public String getErrorType(){
		return errorType;
	}
	

	}
