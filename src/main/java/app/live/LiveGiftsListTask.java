/*
 * Posts the request body as UTF-8 and turns the JSON reply into a list of DataMap records held in
 * AppState.giftList. fetch does the request and the parsing, leaving the parsed page in a field
 * and the outcome in resultCode and state. notifySuccess then reads that page, replaces the shared
 * list's contents with it and calls the callback, so it depends on fetch having run first. A
 * connect timeout or socket error sets state to socketException before the exception is rethrown,
 * and once the request is under way the client's connection manager is shut down in a finally
 * block.
 */
package app.live;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import app.data.DataMap;
import app.json.BaseAsyncTask;
import app.net.BaseTask;
import app.shop.AppState;

import callback.RequestCallback;

import api2.ApiUrls;
import api2.HttpClientFactory;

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

public class LiveGiftsListTask extends BaseTask {

	public static final String TAG = "GetLiveGiftsListTask";
	
	public LiveGiftsListTask(String url, Context context, String requestBody) {
		super(url, context);
		this.requestBody = requestBody;
	}

	public LiveGiftsListTask(String url, Context context) {
		super(url, context);
	}
	public LiveGiftsListTask(String url, Context context,ViewGroup layout,String requestBody) {
		super(url, context,layout);
		this.requestBody = requestBody;
	}
	
	/**
	 * Field initializers run after the super constructor, so this field starts as ApiUrls.baseUrl
	 * whatever url the constructor received, and fetch posts to this field.
	 */
	public String url=ApiUrls.baseUrl;
	public String requestBody;
	public String keyword;
	public static int NOT_FOUND_CODE = 404;
	/**
	 * Stays "other" unless fetch hits a connect timeout or socket error; callers read it through
	 * getState to tell network failures apart.
	 */
	private String state = "other";
	/**
	 * Stays 0 when the reply's code is neither 1000 nor 1001; 1001 is also set when the code is
	 * 1000 but result is null or empty.
	 */
	public int resultCode=0;//1000是成功,1001是没有商品
	/** the page parsed by fetch, merged into the shared list before the callback */
	private ArrayList<DataMap> page;
	
	public String getState() {
		return state;
	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void notifySuccess(RequestCallback callback) {
		// the page that fetch parsed is merged here, on the main thread, where the adapter reads the list
		if (page != null) {
			ArrayList<DataMap> tmp = page;
			// On the first page the shared list becomes the parsed page object itself.
			if(AppState.giftList==null){//如果是新增
				AppState.giftList=tmp;
			}else{
				// removeAll with the list itself empties it, so each response replaces the whole
				// list instead of adding to it.
				AppState.giftList.removeAll(AppState.giftList);
				for (int i = 0; i < tmp.size(); i++) {
					AppState.giftList.add(tmp.get(i));
				}
			}
		}
		callback.onSuccess();

	}

	@Override
	public void notifyFailure(RequestCallback callback) {
		callback.onFailure();
	}

	@Override
	public void fetch() throws Exception {
		// 1 HttpClient对象并设置超时时长
		HttpClient client = new HttpClientFactory().createClient(15000, 15000);

		// 2 构造POST方法的请求对象
		HttpPost post = new HttpPost(url);

		// 3 客户端使用utf-8编码传送数据给服务器
		StringEntity entity = new StringEntity(requestBody, "UTF-8");
		post.setEntity(entity);

		try {

			// 4 使用HttpClient对象执行POST方法并获取返回结果
			HttpResponse response = client.execute(post);
			HttpEntity httpEntity = response.getEntity();
			String responseString = EntityUtils.toString(httpEntity);

			if (responseString == null || responseString.equals("")) {
				throw new Exception(context.getResources().getString(
						R.string.failed_to_get));

			} else {
				// 5 解析返回结果

				BaseAsyncTask<HashMap<String, Object>> handler = new LiveGiftsResultHandler(
						this);
				HashMap<String, Object> map = SignUtil.<HashMap<String, Object>> fromJson(
						responseString, handler);

				try {
					// Any exception while saving reCode is swallowed, so parsing still reaches the
					// code check.
					if (map != null && !map.equals("")
							&& map.get("reCode") != null
							&& !map.get("reCode").equals("")) {
						String val = map.get("reCode").toString();
						PrefsManager.getInstance().getEditor().putString("reCode",val).commit();
					}
				} catch (Exception e) {
				}

				if (map != null && !map.equals("") && map.get("code") != null
						&& !map.get("code").equals("")
						&& Double.valueOf(map.get("code").toString()).intValue() == 1000) {
					resultCode=1000;
					if (map.get("result") != null && !map.get("result").equals("")) {
						ArrayList<DataMap> tmp=(ArrayList<DataMap>)map.get("result");
						page = tmp;
					} else {
						resultCode=1001;
					}
				}else{
					if(map.get("code") != null && !map.get("code").toString().equals("") && Double.valueOf(map.get("code").toString()).intValue()==1001){
						resultCode=1001;
					}
				}

			}

		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException is not a SocketException, so it needs its own catch to get
			// the same state.
			state = "socketException";
			Log.d(TAG, "" + e.getMessage());
			throw e;
		} catch (SocketException e) {
			state = "socketException";
			Log.d(TAG, "" + e.getMessage());
			throw e;
		} catch (Exception e) {
			Log.d(TAG, "" + e.getMessage());
			throw e;
		} finally {
			// 6 关闭连接 释放资源
			client.getConnectionManager().shutdown();
		}

	}

}
