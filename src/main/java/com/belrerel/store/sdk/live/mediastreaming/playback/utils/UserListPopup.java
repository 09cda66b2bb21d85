/*
 * Shows the audience of a live stream as a scrollable popup list. The constructor clears
 * AppState.liveUserList, inflates the list with a loading footer, attaches a ListScrollListener
 * and requests the first page at offset 0. loadUsers signs the request parameters and runs a
 * LiveUserDetailsTask with a GiftListCallback built for this popup and offset. The package-visible
 * fields isLoading, hasMore, loadingLayout and targetId are read or set by ListScrollListener.
 * UserListAdapter turns each user map into one row.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.data.DataMap;
import app.live.LiveUserDetailsTask;
import app.navigation.ViewUtils;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;
import image.ImageLoader;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.view.RoundImageView;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UserListPopup extends PopupWindow {
    /**
     * True while a page request is running; ListScrollListener sets it before calling loadUsers
     * and will not start another load while it is true.
     */
    boolean isLoading = false;
    /**
     * Starts true so the first scroll to the end can fetch a page; no page is requested while it
     * is false.
     */
    boolean hasMore = true;
    UserListAdapter adapter;
    TextView noGoodsView;
    LinearLayout loadingLayout;
    private View contentView;
    ListView listView;
    private Context context;
    private LayoutInflater inflater;
    private View footerView;
    /**
     * The uid the popup was built for, reused as the tid of every page request.
     */
    String targetId;

    /**
     * Sets no fields; the adapter and loadUsers read context, which only the other constructor
     * assigns.
     */
    public UserListPopup() {
        // no-op
    }

    public UserListPopup(Activity activity, String uid, int height) {
        super(activity);
        context = activity;
        targetId = uid;
        // Cleared before the first request, so the scroll listener's offset, which it takes from
        // this list's size, starts over for this popup.
        AppState.liveUserList = null;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.qiniu_user_details_lay, null);
        listView = (ListView) contentView.findViewById(R.id.goods_list);
        footerView = inflater.inflate(R.layout.loading_lay, null);
        loadingLayout = (LinearLayout) footerView.findViewById(R.id.loading_lay);
        noGoodsView = (TextView) footerView.findViewById(R.id.noGoods);
        // The footer holds the loading indicator and the empty-list text; it is added before any
        // adapter is set, which ListView requires on older platform versions.
        listView.addFooterView(footerView);
        listView.setOnScrollListener(new ListScrollListener(this));
        // The first page starts at offset 0, with no progress view and not as a refresh.
        loadUsers(targetId, 0, null, false);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(height);
        // A background drawable is set so PopupWindow's outside-touch handling takes effect; the
        // drawable itself is fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);

        contentView.setOnTouchListener(new OutsideTouchListener(this));
    }

    /**
     * Requests one page of up to 20 users: tid names the target and count is the offset, e.g. 40
     * for the third page. The common API parameters and the interface path are merged in before
     * SignUtil.sign turns the map into the request URL. progressBar and isRefresh pass straight to
     * the task, and the callback also receives start.
     */
    public void loadUsers(String tId, int start, ViewGroup progressBar, boolean isRefresh) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tid", tId);
        params.put("num", 20);
        params.put("count", start);
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getLiveAudienceInfoPath);
        String requestUrl = SignUtil.sign(params);
        String dialogMessage = "";
        LiveUserDetailsTask task = new LiveUserDetailsTask(dialogMessage, context, progressBar, requestUrl, isRefresh);
        GiftListCallback callback = new GiftListCallback(this, task, start);
        task.execute(callback);
    }

    /**
     * Binds a list of user maps to rows, keeping each row's child views in a ViewHolder stored as
     * the view tag.
     */
    class UserListAdapter extends BaseAdapter {
        public class ViewHolder {
            public RoundImageView avatar;
            public TextView nameText;
            public TextView distanceText;
        }

        private LayoutInflater inflater = null;
        private ArrayList<DataMap<String, Object>> items;

        public UserListAdapter(ArrayList<DataMap<String, Object>> items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return ((items != null) ? items.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // On first use the row is inflated and its child views are cached in the tag; recycled
            // rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.qiniu_user_details_item, null);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.image_anchor);
                holder.nameText = (TextView) convertView.findViewById(R.id.name_anchor);
                holder.distanceText = (TextView) convertView.findViewById(R.id.the_distance);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are filled only when data exists; otherwise the recycled view is returned
            // unchanged.
            if (items != null && !items.equals("") && items.size() != 0) {
                // Stays empty when neither nick nor phone has a value.
                String username = "";
                if (items.get(position).get("nick") != null && !items.get(position).get("nick").equals("")) {
                    username = items.get(position).get("nick").toString();
                }
                // Fall back to the masked phone number when no nickname is set
                if (username.equals("") && items.get(position).get("phone") != null && !items.get(position).get("phone").equals("")) {
                    String phone = items.get(position).get("phone").toString();
                    username = ViewUtils.maskPhone(phone);
                }
                holder.nameText.setText(username);
                // The lengths value is shown as given; when it is missing or empty the text is
                // cleared, so a recycled row does not keep another user's distance.
                if (items.get(position).get("lengths") != null && !items.get(position).get("lengths").equals("")) {
                    String distance = items.get(position).get("lengths").toString();
                    holder.distanceText.setText(distance + "");
                } else {
                    holder.distanceText.setText("");
                }
                // Empty when clogo is missing; ImageLoader.load is called either way.
                String avatar = "";
                if (items.get(position).get("clogo") != null && !items.get(position).get("clogo").equals("")) {
                    avatar = items.get(position).get("clogo").toString();
                }
                ImageLoader.load(avatar, holder.avatar, ImageView.ScaleType.CENTER_CROP);
            }
            return convertView;
        }
    }
}
