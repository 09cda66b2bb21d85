/*
 * Posts requestBody to url, keeps the raw reply text in responseBody, and turns the JSON reply
 * into a status in resultCode. For some codes it also keeps a single map in result. fetch parses
 * with a MapTypeToken, stores any reCode in preferences, and then walks a chain of code checks.
 * Network failures tag errorType and are rethrown after logging. Callers read resultCode, result,
 * responseBody and getErrorType after fetch, and the notify methods hand off to a RequestCallback.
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
import app.data.DataMap;

public class MapTask extends BaseTask{

	
	public static final String TAG = "PublicGetMapTask";
	
	public String url = ApiUrls.baseUrl;
	public String requestBody;
	/**
	 * Holds the raw reply text from the last fetch, and it is set even when the checks after it
	 * fail.
	 */
	public String responseBody;
	
	private String errorType = "other";//socketException, other
	
	/**
	 * After fetch this is one of 203, 204, 205, 1000 to 1005, 1007 or 1055 to 1057; any other
	 * reply code becomes 1001.
	 */
	public int resultCode=0;
	public static int notFoundCode=404;
	
	/**
	 * Filled only by code 1000 or 1005 replies whose result field casts to DataMap; otherwise it
	 * keeps its previous value.
	 */
	public DataMap<String,Object> result = null;
	
	
	/**
	 * requestBody stays null here and must be set before fetch builds its StringEntity.
	 */
	public MapTask(String toastMsg,Context context) {
		super(toastMsg, context);
	}

	public MapTask(String toastMsg, Context context,ViewGroup loadMoreParent, String requestBody){	
		super(toastMsg,context,loadMoreParent);
		this.requestBody = requestBody;
	}
	
	public MapTask(String toastMsg, Context context, String requestBody){	
		super(toastMsg,context);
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
		HttpClient client = new HttpClientFactory().createClient(15000, 15000);
		HttpPost post = new HttpPost(url);
		
		StringEntity entity = new StringEntity(requestBody, "UTF-8"); 
		post.setEntity(entity); 
		
		HttpResponse response;
		try {
			response = client.execute(post);
			HttpEntity entityOut = response.getEntity();
			this.responseBody = EntityUtils.toString(entityOut);
			// An empty reply raises a generic exception, so errorType stays "other" while
			// responseBody keeps the empty or null text.
			if (responseBody == null || responseBody.equals("")){
				throw new Exception(context.getResources().getString(R.string.failed_to_get));
			}
			HashMap<String,Object> map = SignUtil.fromJson(responseBody, new MapTypeToken());
			// Any failure while saving reCode is swallowed, so the code mapping below still runs.
			try {
				if (map!=null && !map.equals("") && map.get("reCode")!=null && !map.get("reCode").equals("")) {
					String reCode = map.get("reCode").toString();
					PrefsManager.getInstance().getEditor().putString("reCode", reCode).commit();
				}
			} catch (Exception e) {
				
			}
			// The code goes through Double parsing, so a value printed as 1000.0 becomes 1000;
			// non-numeric text throws and is logged and rethrown by the generic catch.
			if(map!=null && !map.equals("") &&  map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1000){
				resultCode = 1000;
				if(map.get("result")!=null && !map.get("result").equals("")){
					try{
					result=(DataMap<String, Object>) map.get("result");
					} catch (Exception e) {
						// A 1000 reply whose result is not a DataMap is reported as 1001, unlike
						// the 1005 branch below, which keeps its code.
						resultCode = 1001;
					}
				}else{
					// A 1000 reply with no result is also reported as 1001, so a 1000 code always
					// comes with a non-null result.
					resultCode = 1001;
				}
			}else if (map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1001){
				resultCode = 1001;
			}else if (map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1002){
				resultCode = 1002;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1003){
				resultCode = 1003;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1004){
				resultCode = 1004;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1005){
				// 1005 keeps its code whether or not a usable result map is present.
				resultCode = 1005;
				if(map.get("result")!=null && !map.get("result").equals("")){
					// a result that is not a map is ignored
					try {
						result=(DataMap<String, Object>) map.get("result");
					} catch (Exception e) {
						
					}
				}
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1007){
				resultCode = 1007;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1055){
				resultCode = 1055;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1056){
				resultCode = 1056;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==1057){
				resultCode = 1057;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==203){
				// The codes 203 to 205 are kept as they are here, while GetTask's fallback turns
				// them into 1001.
				resultCode = 203;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==204){
				resultCode = 204;
			}else if(map!=null && !map.equals("") && map.get("code")!=null && !map.get("code").equals("") && Double.valueOf(map.get("code").toString()).intValue()==205){
					resultCode = 205;
			}
			else{
				// Unknown or missing codes fall back to 1001; for example, code 1006 gives 1001.
				resultCode = 1001; 
			}

		}catch(ConnectTimeoutException e){
			// Timeout and socket errors are both tagged socketException; every other failure
			// leaves "other".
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
			// Releases the client's connections after success and after every thrown exception.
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
