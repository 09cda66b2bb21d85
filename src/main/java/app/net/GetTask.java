/*
 * Sends requestBody as a UTF-8 POST to url and reduces the JSON reply to a status number in
 * resultCode, keeping no payload. fetch does all the network work: it parses the reply, saves any
 * reCode value to shared preferences, and maps the code field onto resultCode. Network failures
 * mark errorType before the exception is rethrown. After fetch returns or throws, callers read
 * resultCode and getErrorType, and the notify methods hand off to the given RequestCallback.
 */
package app.net;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.belrerel.store238.R;

import java.net.SocketException;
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

public class GetTask extends BaseTask{

	
	public static final String TAG = "PublicGetTask";
	
	public String url = ApiUrls.baseUrl;
	public String requestBody;
	public String responseBody;
	
	/**
	 * Set to "socketException" only by the timeout and socket catches in fetch; any other failure
	 * leaves it at "other".
	 */
	private String errorType = "other";//socketException, other
	
	/**
	 * Stays 0 until fetch reads a reply; after that it holds one of the recognised codes, or 1001
	 * for any other.
	 */
	public int resultCode=0;
	public static int notFoundCode=404;
	
	/**
	 * Leaves requestBody null, so it must be assigned before fetch builds its StringEntity from
	 * it.
	 */
	public GetTask(String toastMsg,Context context) {
		super(toastMsg, context);
	}
	
	public GetTask(String toastMsg, Context context, String requestBody){	
		super(toastMsg,context);
		this.requestBody = requestBody;
	}
	
	public GetTask(String toastMsg, Context context,ViewGroup loadMoreParent, String requestBody){	
		super(toastMsg,context,loadMoreParent);
		this.requestBody = requestBody;
	}
	
	
	@Override
	public void onPrepared() {
		
	}

	@Override
	public void notifySuccess(RequestCallback handler) {
		handler.onSuccess();
	}

	@Override
	public void fetch() throws Exception {
		// A new client is made on every fetch and its connection manager is shut down in the
		// finally block.
		HttpClient client = new HttpClientFactory().createClient(15000, 15000);
		HttpPost post = new HttpPost(url);
		
		StringEntity entity = new StringEntity(requestBody, "UTF-8");  
		post.setEntity(entity); 
		
		HttpResponse response;
		try {
			response = client.execute(post);
			HttpEntity entityOut = response.getEntity();
			String res = EntityUtils.toString(entityOut);
			// An empty body counts as a failure and goes through the generic catch, so errorType
			// stays "other".
			if (res == null || res.equals("")){
				throw new Exception(context.getResources().getString(R.string.failed_to_get));
			}
			HashMap<String,Object> map = SignUtil.fromJson(res, new DistributionListCallbackAlt(this));
			// The reCode step is wrapped so that any failure in it is swallowed and the code check
			// below still runs.
			try {
				if (map!=null && !map.equals("") && map.get("reCode")!=null && !map.get("reCode").equals("")) {
					String reCode = map.get("reCode").toString();
					PrefsManager.getInstance().getEditor().putString("reCode", reCode).commit();
				}
			} catch (Exception e) {
				
			}
			// The code is parsed through Double because the parsed JSON value may print as 1000.0;
			// "1000.0" becomes 1000 and matches here. A non-numeric code throws
			// NumberFormatException, which the generic catch logs and rethrows.
			if(map!=null && !map.equals("") &&  map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1000){
				resultCode = 1000;
				if(map.get("result")!=null && !map.get("result").equals("")){
				
					
				}
			}else if (map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1001){
				resultCode = 1001;
			}else if (map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1002){
				resultCode = 1002;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1003){
				resultCode = 1003;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1004){
				resultCode = 1004;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1007){
				resultCode = 1007;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1055){
				resultCode = 1055;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1056){
				resultCode = 1056;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1057){
				resultCode = 1057;
			}else{
				// Any other or missing code is reported as 1001; for example, a reply with code
				// 1005 gives resultCode 1001.
				resultCode = 1001;
			}

		}catch(ConnectTimeoutException e){
			// Timeouts and socket errors are both tagged socketException, so callers can tell
			// network faults from parse or empty-reply failures.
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
			// Runs after success and after every thrown exception, so the client's connections are
			// released either way.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void notifyFailure(RequestCallback handler) {
		handler.onFailure();
	}

	/**
	 * Useful after fetch has thrown; returns the tag set by its catch blocks.
	 */
	public String getErrorType(){
		return errorType;
	}
	

	}
