/*
 * Maps a numeric link type and its value to a screen or an action. openByType picks an activity
 * and puts value in the extra that screen reads, and it gates live streaming behind a login check.
 * For type 9 it sends a signed news-info request whose callback is an ImagePreDrawListener. Types
 * without a case do nothing.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import app.net.MapTask;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.sdk.ksyunplayer.KSYVideoPlayerFullScreenActivity;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.sdk.live.mediastreaming.LiveStreamingActivity;
import com.belrerel.store.ui.activity.ClassifyGoodsListActivity;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.HomeShopActivity;
import com.belrerel.store.ui.activity.HomeToHomeActivity;
import com.belrerel.store.ui.activity.HtmlGraphicDetailsActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class NavigationHelper {
    /**
     * value fills the strUrl extra for type 1, cid for 2 and gid for 3. It is passed to the player
     * for 4, becomes nid for 9 and is the shop argument for 11. Types 7 and 10 ignore it.
     */
    public static void openByType(Context context, int type, String value) {
        switch (type) {
            case 1: {
                Intent intent = new Intent(context, HtmlGraphicDetailsActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("strUrl", value);
                context.startActivity(intent);
            } break;
            case 2: {
                Intent intent = new Intent(context, ClassifyGoodsListActivity.class);
                intent.putExtra("cid", value);
                intent.putExtra("from", "1");
                context.startActivity(intent);
            } break;
            case 3: {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("gid", value);
                context.startActivity(intent);
            } break;
            case 4:
                if (value != null && !value.equals("")) {
                    // The static flag is set before start(), so it already holds when the player
                    // activity is launched.
                    KSYunMediaPlayer.fullScreen = true;
                    KSYVideoPlayerFullScreenActivity.start(context, value, "");
                }
                break;
            case 7:
                startActivityIfLoggedIn(context, LiveStreamingActivity.class);
                break;
            case 9:
                fetchInterfaceData(context, value);
                break;
            case 10:
                // The home-page mid preference is written first. The HomeShopActivity flag then
                // decides between the shop home with its stored suid and the general home screen.
                PrefsManager.getInstance().getEditor().putString("enter_home_page_mid", "55").commit();
                if (PrefsManager.getInstance().getPreferences().getBoolean("HomeShopActivity", false)) {
                    HomeShopActivity.start(context, PrefsManager.getInstance().getPreferences().getString("HomeShop_suid", ""));
                } else {
                    context.startActivity(new Intent(context, HomeActivity.class));
                }
                break;
            case 11:
                if (value != null && !value.equals("")) {
                    HomeToHomeActivity.startShop(context, value);
                }
                break;
        }
    }

    // Opens the given screen when a login token is present, otherwise the login screen.
    public static void startActivityIfLoggedIn(Context context, Class activityClass) {
        // A null user, an empty user map, or a null or empty token all count as logged out.
        if (AppState.user != null && AppState.user.size() != 0 && !AppState.user.equals("")
                && AppState.user.get("token") != null && !AppState.user.get("token").equals("")) {
            context.startActivity(new Intent(context, activityClass));
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    private static void fetchInterfaceData(Context context, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("nid", data);
        // The news request is sent with an empty token and no parent view for the task.
        params.put("token", "");
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getNewsInfoPath);
        String sig = SignUtil.sign(params);
        MapTask task = new MapTask("", context, null, sig);
        // The task, context and news id are passed to ImagePreDrawListener, which execute uses as
        // the callback.
        task.execute(new ImagePreDrawListener(task, context, data));
    }
}
