/*
 * Builds and sends the app's signed API requests. Every request is a POST to the single
 * ApiUrls.baseUrl, and the endpoint is picked by an "interface" entry. Each public method copies
 * the shared fields from buildCommonParams into a map, adds its own "interface" path, lets
 * SignUtil.sign turn the map into the body string, and passes that body to post. post blocks the
 * calling thread and returns the raw response text, or null. When a request throws, post also
 * shows a toast on AppState.topActivity's UI thread.
 */
package api2;

import android.content.SharedPreferences;
import android.util.Log;

import app.shop.AppState;
import app.shop.Constants;
import com.belrerel.store.common.util.PasswordEncryptor;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.RandomUtil;
import com.belrerel.store.common.util.SignUtil;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class ApiClient {

    // synchronous POST of the request body; returns null on failure
    private static String post(String url, String jsonStr) {

        BasicHttpParams requestParams = new BasicHttpParams();
        
        // Both limits are in milliseconds: 15000 ms gives 15 seconds to connect and 15 seconds
        // between reads on the socket.
        HttpConnectionParams.setConnectionTimeout(requestParams, 15000);
        HttpConnectionParams.setSoTimeout(requestParams, 15000);
        
        // A new client is built for each call and shut down in the finally block, so no connection
        // is reused between requests.
        HttpClient httpClient = new DefaultHttpClient(requestParams);
        HttpPost httpPost = new HttpPost(url);
        String resultStr = null;

        try {

            httpPost.setEntity(new StringEntity(jsonStr, "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);

            HttpEntity entity = response.getEntity();

            // A response with no body returns null without a toast; the finally block still shuts
            // the client down.
            if (entity == null) {
                return null;
            }
            resultStr = EntityUtils.toString(entity);

        } catch (Exception e) {
            e.printStackTrace();
            // post runs on the caller's thread, so the toast is handed to the UI thread of the
            // foreground activity; AppState.topActivity must be set when a request fails.
            AppState.topActivity.runOnUiThread(new NetworkErrorToast());
            Log.i("doPost", "e == " + e.getMessage());
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return resultStr;

    }

    public static HashMap<String, String> buildCommonParams() {
        // A single random string becomes both verCode and the input to ckeckCode, so every request
        // pairs a fresh random code with a check value computed from that same code; RandomUtil
        // picks its length between 6 and 32.
        String rand = RandomUtil.randomString(RandomUtil.randomInt(6, 32));
        HashMap<String, String> params = new HashMap<String, String>();

        // 用户id
        params.put("uid", String.valueOf(Constants.userId));

        params.put("version", Constants.appVersion);

        // 应用类型
        params.put("appType", "1");

        // 每次请求的随机码
        params.put("verCode", rand); 

        // 校验码
        params.put("ckeckCode", PasswordEncryptor.encrypt("CHECK_CODE_SALT" + rand));

        SharedPreferences p = PrefsManager.getInstance().getPreferences();

        // Sends the reCode last stored under this preferences key, or an empty string before any
        // has been saved; the list tasks in app.net write the key from server replies.
        params.put("reCode", p.getString("reCode", ""));

        return params;

    }

    // post: appUpdate
    public static String checkAppUpdate() {
        String url = ApiUrls.baseUrl;

        HashMap<String, Object> rawParams = new HashMap<String, Object>();
        rawParams.putAll(ApiClient.buildCommonParams());

        // "interface" names the server action, because all calls share one URL.
        rawParams.put("interface", ApiUrls.appUpdatePath);

        // Signing takes place after "interface" is added, so the path is part of the signed
        // parameters.
        String requestBody = SignUtil.sign(rawParams);
        return ApiClient.post(url, requestBody);
    }

    // posts: getting index commercial advertisement
    public static String getIndexAdvert() {
        String url = ApiUrls.baseUrl;

        HashMap<String, Object> rawParams = new HashMap<String, Object>();
        rawParams.putAll(ApiClient.buildCommonParams());
        rawParams.put("interface", ApiUrls.getIndexAdvertPath);

        String requestBody = SignUtil.sign(rawParams);

        return ApiClient.post(url, requestBody);
    }

    // posts: getting shop input information
    public static String getShopInput() {
        String url = ApiUrls.baseUrl;

        HashMap<String, Object> rawParams = new HashMap<String, Object>();
        rawParams.putAll(ApiClient.buildCommonParams());
        rawParams.put("interface", ApiUrls.getShopInputPath);

        String requestBody = SignUtil.sign(rawParams);

        return ApiClient.post(url, requestBody);

    }

}
