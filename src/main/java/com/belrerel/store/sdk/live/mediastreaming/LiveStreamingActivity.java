/*
 * Screen that lists live rooms and recorded videos under two tabs and offers the entry point for
 * starting a broadcast. onCreate clears the shared AppState.liveStreamingList, wires the views and
 * asks the server whether the user may broadcast; StreamInfoCallback then writes the push URL,
 * tid, cid and name into fields that the broadcast button reads later. onStart and the tab clicks
 * call switchTab, which resets paging state and requests page zero. The list callbacks fill or
 * refresh LiveRoomAdapter from the shared list, and LoadMoreScrollListener requests further
 * recording pages. checkPlayback asks for a play URL by cid, and PlaybackCallback opens the
 * player.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.DateUtils;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyOrderActivity;
import com.belrerel.store.ui.view.ColumnViewHScrollGoods;
import com.belrerel.store.ui.view.NewPullToRefreshView;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import image.ImageLoader;
import app.net.ListRequestTask;
import app.net.MapTask;
import app.shop.AppState;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveStreamingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Empty-state layout, shown in place of refreshView when a first page returns nothing or
     * fails; it is package-private so the callbacks can toggle it.
     */
    RelativeLayout noDataLayout;
    private static final String TAG = "LiveStreamingActivity";
    private RelativeLayout leftReturnButton;
    private TextView titleView;
    private TextView rightTextButton;
    private TextView liveTab;
    private TextView recordingTab;
    RelativeLayout streamingButton;
    private ImageView cameraSwitchButton;
    ListView listView;
    NewPullToRefreshView refreshView;
    LiveRoomAdapter adapter;
    LinearLayout loadingLayout;
    /**
     * True while a further page request is in flight; LoadMoreScrollListener checks it to avoid a
     * second request, and each list callback clears it.
     */
    boolean loadingMore = false;
    /**
     * Whether another page may exist; the list callbacks set it true on code 1000 and false
     * otherwise, and switchTab resets it to true.
     */
    boolean hasMore = true;
    /**
     * Current tab, "1" for live rooms and "2" for recordings; it is also handed to each new
     * adapter to choose which row fields it fills.
     */
    String type = "1";
    View broadcastView;
    private View footerView;
    TextView noGoodsText;
    /**
     * pushUrl, tid and cid start empty and are filled by StreamInfoCallback; the broadcast button
     * refuses to start while any of the three is empty.
     */
    String pushUrl = "";
    String tid = "";
    /**
     * Broadcaster name from StreamInfoCallback; StartStreamingRunnable fills it from a stored
     * preference when it is still empty.
     */
    String userName = "";
    String cid = "";
    /**
     * Result code of the anchor check; StreamInfoCallback sets 1002 when a broadcast is already
     * running, and onClick then blocks the broadcast button.
     */
    int broadcastStatus = 1000;

    /**
     * Adapter over the shared list: live-room rows read the user, clogo, img and goods keys, and
     * recording rows read name, addtime, clogo and img.
     */
    class LiveRoomAdapter extends BaseAdapter {
        final LiveStreamingActivity activity = LiveStreamingActivity.this;
        Context context;
        /**
         * The same list object the callbacks pass from AppState.liveStreamingList, so
         * notifyDataSetChanged shows any changes made to it elsewhere.
         */
        ArrayList<DataMap<String, Object>> items;
        /**
         * Tab type captured at creation; switchTab drops the adapter, so a tab change never reuses
         * one built for the old type.
         */
        String type;
        private LayoutInflater inflater = null;

        public LiveRoomAdapter(Context context
            , ArrayList<DataMap<String, Object>> items, String type) {
            super();
            this.context = context;
            this.items = items;
            this.type = type;
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A null list counts as zero rows.
         */
        public int getCount() {
            int count = 0;
            if (items != null)
                count = items.size();
            return count;
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag
            // only when no convertView is supplied.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater
                        .inflate(R.layout.qiniu_live_room_item, null);
                holder.clickLayout = (RelativeLayout) convertView
                        .findViewById(R.id.onclick);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.name);
                holder.enterText = (TextView) convertView
                        .findViewById(R.id.get_into);
                holder.headImage = (RoundImageView) convertView
                        .findViewById(R.id.my_head_image);
                holder.coverImage = (ImageView) convertView
                        .findViewById(R.id.image);
                holder.restText = (TextView) convertView
                        .findViewById(R.id.have_rest);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.time);
                holder.arrowImage = (ImageView) convertView
                        .findViewById(R.id.arrowimage);
                holder.goodsView = (ColumnViewHScrollGoods) convertView
                        .findViewById(R.id.myhsrollgoodsview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each optional part is reset first, because a recycled row may still show the goods
            // strip, arrow or time from an earlier item.
            holder.arrowImage.setVisibility(View.GONE);
            holder.goodsView.setVisibility(View.GONE);
            holder.restText.setVisibility(View.GONE);
            holder.enterText.setVisibility(View.VISIBLE);
            if (type.equals("1"))
                holder.timeText.setVisibility(View.GONE);
            else
                holder.timeText.setVisibility(View.VISIBLE);

            // Each field is set only when its key is present and non-empty, so a missing name
            // leaves whatever text the recycled row last showed.
            if (items != null && items.size() != 0) {
                if (type.equals("1")) {
                    if (items.get(position).get("user") != null && !items.get(position).get("user").equals("")) {
                        holder.nameText.setText(items.get(position).get("user").toString());
                    }

                    // head stays empty when clogo is missing or empty, and ImageLoader.load is
                    // still called with it, so every row gets an image load call.
                    String head = "";
                    if (items.get(position).get("clogo") != null && !items.get(position).get("clogo").equals("")) {
                        head = items.get(position).get("clogo").toString();
                    }
                    ImageLoader.load(head, holder.headImage, ImageView.ScaleType.CENTER_CROP);

                    String img = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {
                        img = items.get(position).get("img").toString();
                    }
                    ImageLoader.load(img, holder.coverImage, ImageView.ScaleType.CENTER_CROP);

                    // goods must hold a list of maps; the goods strip and arrow appear only when
                    // that list is non-empty.
                    if (items.get(position).get("goods") != null && !items.get(position).get("goods").equals("")) {
                        @SuppressWarnings("unchecked")
                        ArrayList<DataMap<String, Object>> list = (ArrayList<DataMap<String, Object>>) items.get(position).get("goods");
                        if (list != null && list.size() > 0) {
                            holder.arrowImage.setVisibility(View.VISIBLE);
                            holder.goodsView.setVisibility(View.VISIBLE);
                            holder.goodsView.setList(list);
                        }
                    }
                } else {
                    if (items.get(position).get("name") != null && !items.get(position).get("name").equals("")) {
                        holder.nameText.setText(items.get(position).get("name").toString());
                    }

                    if (items.get(position).get("addtime") != null && !items.get(position).get("addtime").equals("")) {
                        String timeString = items.get(position).get("addtime").toString();
                        // The localized recording-time label is prefixed to the date that
                        // DateUtils.format produces from the raw addtime string.
                        holder.timeText.setText(getResources().getString(R.string.the_recording_time) + DateUtils.format(timeString));
                    }

                    String head = "";
                    if (items.get(position).get("clogo") != null && !items.get(position).get("clogo").equals("")) {
                        head = items.get(position).get("clogo").toString();
                    }
                    ImageLoader.load(head, holder.headImage, ImageView.ScaleType.CENTER_CROP);

                    String img = "";
                    if (items.get(position).get("img") != null && !items.get(position).get("img").equals("")) {
                        img = items.get(position).get("img").toString();
                    }
                    ImageLoader.load(img, holder.coverImage, ImageView.ScaleType.CENTER_CROP);
                }
            }

            // A new listener is attached on every bind with the current position, because a
            // recycled row serves a different position each time.
            holder.clickLayout.setOnClickListener(
                new LiveItemClickListener(LiveRoomAdapter.this, position));

            return convertView;
        }

        class ViewHolder {
            public TextView nameText;
            public TextView enterText;
            public RoundImageView headImage;
            public ImageView coverImage;
            public TextView restText;
            public TextView timeText;
            public RelativeLayout clickLayout;
            public ColumnViewHScrollGoods goodsView;
            public ImageView arrowImage;
        }
    }

    /**
     * StartStreamingRunnable runs on a new background thread and posts its no-rights toast back
     * through runOnUiThread.
     */
    private void launchStreamActivity(Intent intent, String inputUrl, String tid, String cid) {
        new Thread(new StartStreamingRunnable(this, inputUrl, tid, intent, cid)).start();
    }

    /**
     * 视频录制和推流入口
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sw_codec_camera_streaming_btn:
                ViewUtils.bounceScale(cameraSwitchButton, 0.85f);
                // A missing user or an empty token sends the user to login instead of streaming.
                if (AppState.user == null || AppState.user.equals("") ||
                        AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Code 1002 from the anchor check means a broadcast is already running, so no
                // second one is started.
                if (broadcastStatus == 1002) {
                    Toast.makeText(this, getResources().getString(R.string.being_broadcast_live), Toast.LENGTH_LONG).show();
                    return;
                }
                // Broadcasting needs API level 15 or above and all three of pushUrl, tid and cid
                // from loadStreamInfo; either failure shows the same toast.
                if (!isSdkSupported()) {
                    Toast.makeText(this, getResources().getString(R.string.push_flow_failure), Toast.LENGTH_LONG).show();
                } else if (pushUrl.equals("") || tid.equals("") || cid.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.push_flow_failure), Toast.LENGTH_LONG).show();
                } else {
                    launchStreamActivity(new Intent(this, SWCodecCameraStreamingActivity.class), pushUrl, tid, cid);
                }
                break;
            case R.id.the_live_lay:
                ViewUtils.bounceScale(liveTab, 0.75f);
                liveTab.setTextColor(AppState.colorRed);
                recordingTab.setTextColor(AppState.colorGrayDark);
                // type must change before switchTab, because the list callbacks pass activity.type
                // to the adapter they create.
                type = "1";
                switchTab(type);
                break;
            case R.id.the_recording_lay:
                ViewUtils.bounceScale(recordingTab, 0.75f);
                liveTab.setTextColor(AppState.colorGrayDark);
                recordingTab.setTextColor(AppState.colorRed);
                type = "2";
                switchTab(type);
                break;
            case R.id.left_return_btn:
                ViewUtils.bounceScale(leftReturnButton, 0.75f);
                finish();
                break;
            case R.id.right_text_btn:
                ViewUtils.bounceScale(rightTextButton, 0.75f);
                if (AppState.user == null || AppState.user.equals("") ||
                        AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(this, MyOrderActivity.class);
                // status "100" and from "LIVE" are passed unchanged to MyOrderActivity.
                intent.putExtra("status", "100");
                intent.putExtra("from", "LIVE");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiniu_activity_main);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);

        // Cleared so that stale data from an earlier visit is not shown and the scroll listener
        // ignores scrolling until a first page arrives.
        AppState.liveStreamingList = null;

        initViews();
        // The anchor check runs once per creation, while the list reloads on every onStart.
        loadStreamInfo();
    }

    private void initViews() {
        // The footer holds the loading indicator and the no-more text that the callbacks toggle;
        // it is added to the list near the end of this method.
        footerView = getLayoutInflater().inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_lay);
        noGoodsText = (TextView) footerView.findViewById(R.id.noGoods);
        broadcastView = findViewById(R.id.qiniu_broadcast);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data);

        leftReturnButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        rightTextButton = (TextView) findViewById(R.id.right_text_btn);
        liveTab = (TextView) findViewById(R.id.the_live_lay);
        recordingTab = (TextView) findViewById(R.id.the_recording_lay);
        streamingButton = (RelativeLayout) findViewById(R.id.streaming_btn);
        cameraSwitchButton = (ImageView) findViewById(R.id.sw_codec_camera_streaming_btn);

        rightTextButton.setVisibility(View.VISIBLE);
        titleView.setText(getResources().getString(R.string.live_room));
        rightTextButton.setText(getResources().getString(R.string.live_order));

        leftReturnButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        recordingTab.setOnClickListener(this);

        broadcastView.setBackgroundColor(AppState.colorYellow);
        liveTab.setTextColor(AppState.colorRed);
        recordingTab.setTextColor(AppState.colorGrayDark);

        refreshView = (NewPullToRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.list_view);
        listView.addFooterView(footerView);
        // Both listeners read and write this activity's paging fields directly.
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        refreshView.setOnHeaderRefreshListener(new ListRefreshListener(this));
    }

    private static boolean isSdkSupported() {
        // API level 15 is the lowest level at which this screen allows broadcasting.
        return Build.VERSION.SDK_INT >= 15;
    }

    /**
     * 第一步：获取自家直播推流地址
     */
    public void loadStreamInfo() {
        // Without a logged-in user there is no token to send, so nothing is requested.
        if (AppState.user == null) {
            return;
        }
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("token", AppState.user.get("token"));
        // lng is sent AppState.cityName and lat is sent AppState.cityCode.
        parameters.put("lng", AppState.cityName);
        parameters.put("lat", AppState.cityCode);
        // SignUtil.sign runs only after every entry, including the interface path, is in the map.
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.chargeUserIsAnchorPath);
        String sign = SignUtil.sign(parameters);

        // Only the signature string reaches the task; the parameters map itself is not passed on.
        MapTask task = new MapTask("", this, null, sign);
        task.execute(new StreamInfoCallback(this, task));
    }

    public void loadLiveRooms(int page, ViewGroup viewGroup, boolean isBottom) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // num is a page size of 10 and count is the offset: switchTab passes 0, and
        // LoadMoreScrollListener passes the current list size for recordings.
        parameters.put("num", 10);
        parameters.put("count", page);
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.getLiveListsPath);
        String sign = SignUtil.sign(parameters);

        // viewGroup and isBottom go straight to ListRequestTask; switchTab passes broadcastView
        // and false.
        ListRequestTask task = new ListRequestTask("", this, viewGroup, sign, isBottom);
        // The callback keeps the offset so it can tell a first-page result from a later one.
        task.execute(new LiveRoomListCallback(this, task, page));
    }

    /**
     * 获取直播地址并打开播放页面
     */
    public void checkPlayback(Context context, String cid, String user, String logo, String type) {
        // Requests a tid and stream for the cid; PlaybackCallback opens the player with the
        // caller's user, logo and type only when status is 1 and both pushurl and tid come back.
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("cid", cid);
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.getTidAndStreamPath);
        String sign = SignUtil.sign(parameters);

        MapTask task = new MapTask("", this, null, sign);
        task.execute(new PlaybackCallback(this, task, context, cid, user, logo, type));
    }

    /**
     * Same paging scheme as loadLiveRooms, but against the video list interface, with
     * RecordingListCallback handling the result.
     */
    public void loadRecordings(final int page, ViewGroup viewGroup, boolean isBottom) {
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("num", 10);
        parameters.put("count", page);
        parameters.putAll(ApiClient.buildCommonParams());
        parameters.put("interface", ApiUrls.getVideoListPath);
        String sign = SignUtil.sign(parameters);

        ListRequestTask task = new ListRequestTask("", this, viewGroup, sign, isBottom);
        task.execute(new RecordingListCallback(this, task, page));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the current tab on every start, so coming back from another screen shows a fresh
        // first page.
        switchTab(type);
    }

    private void switchTab(String type) {
        // Resets paging state and drops the shared list and the adapter so the next callback
        // builds a new adapter for the given type; the null list also makes LoadMoreScrollListener
        // ignore scrolls until data arrives.
        noGoodsText.setVisibility(View.GONE);
        listView.setSelection(0);
        loadingMore = false;
        hasMore = true;
        AppState.liveStreamingList = null;
        adapter = null;
        if (type.equals("1")) {
            loadLiveRooms(0, (ViewGroup) broadcastView, false);
        } else {
            loadRecordings(0, (ViewGroup) broadcastView, false);
        }
    }
}
