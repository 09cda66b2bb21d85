/*
 * Plays the stream from the liveurl extra in a VideoView and hides the loading view once the
 * stream is prepared or fails. Gift messages from the chat client go to two gift banner layouts
 * through a receiver that onCreate registers and onDestroy removes. When a token is present,
 * onCreate asks for a chat token and onStart refreshes the bean balance. The gift button opens a
 * popup that is given that balance, and a confirmed gift passes from showGiftConfirm to sendGift
 * and its callback. The shopping button opens a half-screen product popup, and the close button
 * finishes the room.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.sdk.live.mediastreaming.GiftBannerReceiver;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.GiftPopupWindow;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.ShoppingPopupWindow;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;

import java.util.HashMap;

import api2.ApiClient;
import api2.ApiUrls;
import app.navigation.ViewUtils;
import app.net.GetTask;
import app.net.MapTask;
import app.shop.AppState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * The viewer's room: plays the live (or recording) at the liveurl extra, with the extras cid, tid,
 * user, logo and type beside it. A logged-in viewer joins the live's chat room, can send gifts
 * paid with beans, and can buy the live's goods; gift messages of the room play in the gift
 * banners.
 */
public class PLVideoTextureActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * The viewer's bean balance (not a height): gifts are checked against it and lower it.
     */
    int giftPopupHeight = 0;
    /**
     * Kept so that UserBeansCallback can push a fresh balance into a popup that is already open.
     * It stays null until a logged-in viewer first taps the gift button.
     */
    GiftPopupWindow giftPopup;
    private ShoppingPopupWindow shoppingPopup;
    /**
     * Intent extras, each replaced by "" when absent. cid and tid go into the gift request, and
     * cid also goes to both popups.
     */
    String liveUrl = "";
    String cid = "";
    String tid = "";
    String userName = "";
    String logo = "";
    String type = "";
    private VideoView videoView;
    private View loadingView;
    private GiftBannerReceiver giftReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiniu_pl_video_texture);
        Intent intent = getIntent();
        // nonNull keeps null out of Uri.parse, the request parameters and string building later
        // on.
        liveUrl = nonNull(intent.getStringExtra("liveurl"));
        cid = nonNull(intent.getStringExtra("cid"));
        tid = nonNull(intent.getStringExtra("tid"));
        userName = nonNull(intent.getStringExtra("user"));
        logo = nonNull(intent.getStringExtra("logo"));
        type = nonNull(intent.getStringExtra("type"));

        videoView = (VideoView) findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.LoadingView);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        // Playback starts at once. The loading view stays up until onPrepared or onError hides it.
        videoView.setVideoURI(Uri.parse(liveUrl));
        videoView.start();

        findViewById(R.id.btn_gift).setOnClickListener(this);
        findViewById(R.id.the_shopping).setOnClickListener(this);
        findViewById(R.id.the_close_up).setOnClickListener(this);

        giftReceiver = new GiftBannerReceiver((GiftFrameLayout) findViewById(R.id.gift_layout1),
                (GiftFrameLayout) findViewById(R.id.gift_layout2));
        // Registered on the chat client for the whole life of the room and removed in onDestroy,
        // so the receiver stops getting room messages after the room closes.
        RongIMClient.addOnReceiveMessageListener(giftReceiver);
        // Anonymous viewers can watch but never join the chat. They are sent to LoginActivity only
        // when they tap the gift button.
        if (isLoggedIn()) {
            loginChat();
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Logged in means AppState.user exists and its token is neither null nor empty. Every request
     * in this class sends that token.
     */
    static boolean isLoggedIn() {
        return AppState.user != null && AppState.user.get("token") != null
                && !AppState.user.get("token").equals("");
    }

    /**
     * The balance is read again each time the room shows, so beans bought meanwhile count.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isLoggedIn()) {
            loadBalance();
        }
    }

    /** Asks for the viewer's chat token; ChatLoginCallback connects with it. */
    void loginChat() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("token", AppState.user.get("token"));
        // "interface" is put after the common parameters, so it replaces any key of that name they
        // carry. The map is signed only once it is complete.
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.getRongyunTokenPath);
        MapTask task = new MapTask("", this, null, SignUtil.sign(parameters));
        task.execute(new ChatLoginCallback(this, task));
    }

    void loadBalance() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("token", AppState.user.get("token"));
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.getUserBeansPath);
        MapTask task = new MapTask("", this, null, SignUtil.sign(parameters));
        task.execute(new UserBeansCallback(this, task));
    }

    UserInfo createUserInfo(String userId, String nick, String iconUrl) {
        // The icon string is parsed into a Uri as it is, with no check.
        return new UserInfo(userId, nick, Uri.parse(iconUrl));
    }

    /**
     * Asks the viewer to confirm the gift; GiftSelectedCallback has already checked the balance.
     */
    void showGiftConfirm(String giftId, String giftJson, String beans) {
        // A missing gift_name or gift_img becomes "", so neither the dialog text nor the later
        // request carries null.
        HashMap<String, Object> gift = SignUtil.fromJson(giftJson, new LiveMapTypeToken(this));
        String giftName = gift.get("gift_name") == null ? "" : gift.get("gift_name").toString();
        String giftImage = gift.get("gift_img") == null ? "" : gift.get("gift_img").toString();
        // Confirming hands the id, price, name and image to GiftConfirmListener. Cancel only
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.confirmation_of_gifts) + giftName)
                .setPositiveButton(getResources().getString(R.string.compliment_away),
                        new GiftConfirmListener(this, giftId, beans, giftName, giftImage))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Sends the gift to this live; GiftSendCallback applies the answer. */
    void sendGift(String giftId, String beans, String giftName, String giftImage) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("token", AppState.user.get("token"));
        parameters.put("gid", giftId);
        // tid and cid tie the gift to this live, and gid is the chosen gift.
        parameters.put("tid", tid);
        parameters.put("cid", cid);
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.giveGiftPath);
        GetTask task = new GetTask("", this, SignUtil.sign(parameters));
        // beans, name and image are not sent. They go with GiftSendCallback for use once the
        // answer arrives.
        task.execute(new GiftSendCallback(this, task, beans, giftName, giftImage));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gift:
                // Without a token the viewer goes to the login screen and no popup opens.
                if (!isLoggedIn()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // A new popup is built on each tap, given the last known balance and this live's
                // cid.
                giftPopup = new GiftPopupWindow(this, giftPopupHeight, cid);
                giftPopup.setOnGiftSelectedListener(new GiftSelectedCallback(this));
                giftPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.the_shopping:
                // Half the screen high, at the bottom.
                shoppingPopup = new ShoppingPopupWindow(this, ViewUtils.getScreenHeight(this) / 2, cid);
                // With no offset and Gravity.BOTTOM, the popup sits on the bottom edge of the
                // screen. For example, a 1920 px screen gives a 960 px popup.
                shoppingPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.the_close_up:
                finish();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only the loading view changes here, because playback was already started in onCreate.
        loadingView.setVisibility(View.GONE);
    }

    /** A stream that can't be played is treated like a room that is not live. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        loadingView.setVisibility(View.GONE);
        Toast.makeText(this, getResources().getString(R.string.the_have_rest), Toast.LENGTH_LONG).show();
        // Returning true marks the error as handled, so VideoView shows no error dialog of its own
        // and calls no completion listener.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what onCreate started: playback stops, the gift receiver is unregistered and the
        // chat room is left.
        videoView.stopPlayback();
        RongIMClient.removeOnReceiveMessageListener(giftReceiver);
        chat.ApiClient.quitRoom();
    }
}
