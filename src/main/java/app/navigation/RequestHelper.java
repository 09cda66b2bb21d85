package app.navigation;

import android.content.Context;
import android.os.Handler;

import app.net.MapTask;
import api2.ApiClient;
import api2.ApiUrls;

import com.belrerel.store.common.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user choose a goods attribute before it is added to the quick-shopping cart.
 */
public class RequestHelper {

    /**
     * Asks for the goods details of gid. When they list attributes, AttrSelectCallback opens the
     * attribute dialog, which sends the choice to handler (what 1, with pid, val, price, dprice).
     */
    public static void selectAttribute(Context context, String gid, Handler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.goodsDetailPath);
        MapTask task = new MapTask("", context, SignUtil.sign(params));
        task.execute(new AttrSelectCallback(task, context, handler));
    }
}
