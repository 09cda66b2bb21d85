/*
 * Runs the add-to-cart flow. addToCart first fetches goods details and hands them to
 * CutMarketingCallback, which may show a spec popup. checkOrderOrAddToCart then either opens the
 * checkout screen or sends the signed add-to-cart request, whose reply AddToCartCallback handles.
 * addedToCart is the shared flag those callbacks write.
 */
package app.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.net.GetTask;
import app.net.MapTask;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class CartHelper {
    public static boolean addedToCart = false;

    public static void addToCart(Context context, View view, String suid, int quantity, String mid, ViewGroup parent, String city) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", suid);
        params.put("pid", mid);
        // SignUtil.sign receives the complete map, so every parameter must be added before that
        // call.
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.goodsDetailPath);
        String sig = SignUtil.sign(params);
        MapTask task = new MapTask("", context, parent, sig);
        task.execute(new CutMarketingCallback(task, context, view, suid, quantity, mid, parent, city));
    }

    public static void checkOrderOrAddToCart(Context context, String suid, int quantity, String mid, ViewGroup parent, String city, String value) {
        // city must be non-null; "2" opens MyCheckOrderActivity with value passed as the kid
        // extra, and any other value sends the add-to-cart request instead.
        if (city.equals("2")) {
            Intent intent = new Intent(context, MyCheckOrderActivity.class);
            intent.putExtra("from", "1");
            intent.putExtra("gid", suid);
            intent.putExtra("pid", mid);
            intent.putExtra("kid", value);
            context.startActivity(intent);
        } else {
            addToCartRequest(context, parent, suid, quantity, mid);
        }
    }

    public static boolean addToCartRequest(Context context, ViewGroup parent, String suid, int quantity, String mid) {
        Map<String, Object> params = new HashMap<>();
        params.put("gid", suid);
        // AppState.user must be set here, since its token is read without a null check.
        params.put("token", AppState.user.get("token"));
        params.put("count", quantity);
        params.put("pid", mid);
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.addShoppingCartPath);
        String sig = SignUtil.sign(params);
        GetTask task = new GetTask("", context, parent, sig);
        task.execute(new AddToCartCallback(task, quantity, context));
        // Returns whatever addedToCart holds at this moment, which AddToCartCallback overwrites
        // when the reply is handled.
        return addedToCart;
    }
}
