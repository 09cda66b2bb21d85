/*
 * Builds the anchor's camera screen from its intent extras, keeps the publishing state in
 * streaming, and ties the Activity lifecycle to the streaming manager a subclass creates. onCreate
 * reads the extras, builds the profile and the camera and microphone settings, wires the buttons
 * and registers the gift receiver, then asks for the chat token. onClick, onStateChanged and
 * onPause each set streaming and the toggle label together, so the two stay in step. onPause
 * pauses the preview and flags it, and onResume or onRestart brings it back through startPreview;
 * onDestroy unregisters the receiver, leaves the room and destroys the manager.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.sdk.live.mediastreaming.animationright.GiftFrameLayout;
import com.belrerel.store.sdk.live.mediastreaming.playback.utils.UserListPopup;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store238.R;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;

import java.util.HashMap;

import api2.ApiClient;
import api2.ApiUrls;
import app.net.MapTask;
import app.navigation.ViewUtils;
import app.shop.AppState;
import image.ImageLoader;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * The anchor's camera screen. LiveStreamingActivity starts a subclass with the extras pub_url
 * ("URL:" + publish address), tid, cid, user and logo; the subclass builds streamingManager from
 * the settings made here and calls startPreview. The toggle button starts and stops publishing,
 * the head bar shows the audience, the details link the gifts received. The anchor joins the
 * chat room of the live, whose gift messages play in the gift banners.
 */
public class StreamingBaseActivity extends BaseActivity implements View.OnClickListener,
        StreamingStateChangedListener, SurfaceTextureCallback, StreamingSessionListener,
        StreamStatusCallback, StreamingPreviewCallback, AudioSourceCallback, CameraPreviewFrameView.Listener {

    /**
     * Null until a subclass builds it: onSingleTapUp, onPause and onDestroy check for null, while
     * onClick and startPreview assume it is set.
     */
    MediaStreamingManager streamingManager;
    StreamingProfile profile;
    CameraStreamingSetting cameraSetting;
    MicrophoneStreamingSetting microphoneSetting;

    ImageView flashlightButton;
    View giftBillView;
    View headTitleLayout;
    private TextView statusView;
    private TextView toggleButton;
    /**
     * PopupDismissListener sets this back to null when the popup closes.
     */
    UserListPopup userListPopup;
    /**
     * The live's tid, which the audience popup lists the viewers of.
     */
    String popupLayout;
    int screenWidth;
    /**
     * Chat user id when the IM token reply carries none: the logged-in user's phone, else the tid.
     */
    String defaultUserId;
    String tid = "";
    String cid = "";
    String userName = "";
    String logo = "";
    /**
     * True from a start press until a stop press, an IOERROR state or onPause, and the toggle
     * label follows it.
     */
    boolean streaming = false;
    boolean flashOn = false;
    /**
     * Only onPause sets this, and only when a manager exists, so onResume restarts the preview
     * after a pause and not on the first resume.
     */
    private boolean previewPaused = false;
    private GiftBannerReceiver giftReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiniu_camera_streaming);
        Intent intent = getIntent();
        // StartStreamingRunnable prefixes the address with "URL:".
        String publishUrl = intent.getStringExtra("pub_url");
        // substring(4) drops exactly the four characters of the prefix, so "URL:abc" becomes
        // "abc"; an address without the prefix, or null, passes through unchanged.
        if (publishUrl != null && publishUrl.startsWith("URL:")) {
            publishUrl = publishUrl.substring(4);
        }
        // Missing extras become empty strings, so setText, ImageLoader.load and the ids derived
        // from tid never get null.
        tid = nonNull(intent.getStringExtra("tid"));
        cid = nonNull(intent.getStringExtra("cid"));
        userName = nonNull(intent.getStringExtra("user"));
        logo = nonNull(intent.getStringExtra("logo"));

        // These objects are left for the subclass to use when it builds streamingManager; only the
        // publish address is set here.
        profile = new StreamingProfile();
        profile.setPublishUrl(publishUrl);
        cameraSetting = new CameraStreamingSetting();
        microphoneSetting = new MicrophoneStreamingSetting();

        screenWidth = ViewUtils.getScreenWidth(this);
        popupLayout = tid;
        defaultUserId = tid;
        if (AppState.user != null && AppState.user.get("phone") != null
                && !AppState.user.get("phone").equals("")) {
            defaultUserId = AppState.user.get("phone");
        }

        headTitleLayout = findViewById(R.id.head_title_layout);
        ((TextView) findViewById(R.id.head_title)).setText(userName);
        ImageLoader.load(logo, (ImageView) findViewById(R.id.my_head_image), ImageView.ScaleType.CENTER_CROP);
        giftBillView = findViewById(R.id.the_details);
        flashlightButton = (ImageView) findViewById(R.id.torch_btn);
        statusView = (TextView) findViewById(R.id.streamingStatus);
        toggleButton = (TextView) findViewById(R.id.toggleRecording_button);

        // The head bar and details link have their own listener classes; every other button goes
        // through onClick, which switches on the view id.
        headTitleLayout.setOnClickListener(new PopupShowClickListener(this));
        giftBillView.setOnClickListener(new GiftBillClickListener(this));
        flashlightButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        findViewById(R.id.camera_switch_btn).setOnClickListener(this);
        findViewById(R.id.the_return).setOnClickListener(this);
        toggleButton.setText(getResources().getString(R.string.the_start));

        giftReceiver = new GiftBannerReceiver((GiftFrameLayout) findViewById(R.id.gift_layout1),
                (GiftFrameLayout) findViewById(R.id.gift_layout2));
        // Kept in a field so that onDestroy can remove this same instance.
        RongIMClient.addOnReceiveMessageListener(giftReceiver);
        loadImToken();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Asks the server for the anchor's chat token; StreamingTokenCallback connects with it.
     */
    void loadImToken() {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        if (AppState.user != null) {
            parameters.put("token", AppState.user.get("token"));
        }
        // The common parameters are merged after token, and interface is put after them, so a
        // common parameter can never replace interface.
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.getRongyunTokenPath);
        // The whole map is signed here, so every key must be in place before this line; the
        // callback also receives the task.
        MapTask task = new MapTask("", this, null, SignUtil.sign(parameters));
        task.execute(new StreamingTokenCallback(this, task));
    }

    /**
     * Resumes the manager that a subclass created; onResume and onRestart call this to bring the
     * preview back after onPause.
     */
    protected void startPreview() {
        streamingManager.resume();
    }

    /**
     * Packs the id, nickname and icon into the chat UserInfo, the type that ImTokenCallback joins
     * the room with.
     */
    UserInfo createUserInfo(String userId, String nick, String iconUrl) {
        return new UserInfo(userId, nick, Uri.parse(iconUrl));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggleRecording_button:
                if (!streaming) {
                    // Set first: a failure reported inside startStreaming (IOERROR) sets it back.
                    streaming = true;
                    // "&& streaming" keeps the flag false if onStateChanged cleared it during the
                    // call: if startStreaming returns true but IOERROR already fired, the result
                    // is true && false = false.
                    streaming = streamingManager.startStreaming() && streaming;
                } else {
                    // streaming is cleared whatever stopStreaming returns.
                    streamingManager.stopStreaming();
                    streaming = false;
                }
                // Read again: the stream may already have failed.
                toggleButton.setText(getResources().getString(streaming ? R.string.the_pause : R.string.the_start));
                break;
            case R.id.torch_btn:
                // The icon changes only when the camera really switched the light.
                boolean switched = flashOn ? streamingManager.turnLightOff() : streamingManager.turnLightOn();
                if (switched) {
                    flashOn = !flashOn;
                    // The task gets the state from before the switch: when the light was off,
                    // turnLightOn succeeds, flashOn becomes true and the task receives false.
                    runOnUiThread(new FlashlightToggleTask(this, !flashOn));
                }
                break;
            case R.id.camera_switch_btn:
                streamingManager.switchCamera();
                break;
            case R.id.the_return:
                // Finishing runs onPause and onDestroy, which stop the stream, leave the chat room
                // and destroy the manager.
                finish();
                break;
        }
    }

    @Override
    public void onStateChanged(StreamingState state, Object extra) {
        switch (state) {
            case PREPARING:
                statusView.setText(getResources().getString(R.string.string_state_preparing));
                break;
            case READY:
                statusView.setText(getResources().getString(R.string.string_state_ready));
                break;
            case CONNECTING:
                statusView.setText(getResources().getString(R.string.string_state_connecting));
                break;
            case STREAMING:
                statusView.setText(getResources().getString(R.string.string_state_streaming));
                break;
            // IOERROR is the only state that changes streaming, so after a failed push the toggle
            // offers start again.
            case IOERROR:
                streaming = false;
                statusView.setText(getResources().getString(R.string.push_flow_failure));
                toggleButton.setText(getResources().getString(R.string.the_start));
                break;
            default:
                break;
        }
    }

    /**
     * Not handled here: without a microphone the stream cannot go on. Subclasses may recover.
     */
    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        return false;
    }

    /** A tap on the preview asks the camera to focus there. */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Coordinates are truncated to whole pixels; with no manager yet, the result is false and
        // CameraPreviewFrameView passes the event to the default touch handling.
        return streamingManager != null && streamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so clearing the flag here stops onResume from calling
        // startPreview a second time.
        previewPaused = false;
        startPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (previewPaused) {
            previewPaused = false;
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null manager means no subclass has built one yet, so nothing is paused and
        // previewPaused stays false.
        if (streamingManager != null) {
            // Leaving the screen ends the stream; the anchor starts it again on return.
            streamingManager.pause();
            previewPaused = true;
            streaming = false;
            toggleButton.setText(getResources().getString(R.string.the_start));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so gift messages no longer reach this
        // activity's banners.
        RongIMClient.removeOnReceiveMessageListener(giftReceiver);
        // Written with its full name because the imported ApiClient is the api2 one; this leaves
        // the room that ImTokenCallback joined.
        chat.ApiClient.quitRoom();
        if (streamingManager != null) {
            streamingManager.destroy();
        }
    }
}
