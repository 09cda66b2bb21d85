/*
 * Shows a gift picker as a full-width popup. Gifts are laid out two columns by four rows on each
 * ViewPager page, with a dot indicator, above a remaining-balance label and buttons that open the
 * bill list or the recharge list. The constructor builds the views and calls loadGifts.
 * GiftsLoadCallback then sets pageCount from AppState.giftList and only afterwards creates
 * PageIndicator and GiftPagerAdapter, which both loop over pageCount. A tap in any grid goes
 * through GiftItemClickListener to the listener registered with setOnGiftSelectedListener, which
 * receives the gift as JSON.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.navigation.ViewUtils;
import image.ImageLoader;
import app.live.LiveGiftsListTask;
import app.shop.AppState;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftPopupWindow extends PopupWindow {
    private static final String TAG = "GivingGifts";
    /**
     * COLUMNS * ROWS gives the 8 gifts per page that GiftItemClickListener and GiftsLoadCallback
     * also hard-code; all three must change together.
     */
    private static final int COLUMNS = 2;
    private static final int ROWS = 4;

    private TextView myBillView;
    private TextView remainingSumView;
    private TextView rechargeView;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Handed on to the recharge screen by RechargeClickListener.
     */
    String cid = "";
    /**
     * Zero until GiftsLoadCallback computes it, so the adapter and the indicator must not be built
     * before the gift list arrives.
     */
    int pageCount = 0;

    /**
     * Null until setOnGiftSelectedListener is called; taps are dropped while it is null.
     */
    OnGiftSelectedListener listener;

    /**
     * Package-visible so GiftsLoadCallback can install the adapter, indicator and page listener,
     * and GiftItemClickListener can read the current page.
     */
    ViewPager viewPager;
    PageIndicator indicator;
    View contentView;

    /**
     * Leaves the inflater, context and views unset, so setRemainingSum and loadGifts only work on
     * popups built with the other constructor.
     */
    public GiftPopupWindow() {
        super();
    }

    public GiftPopupWindow(Activity activity, int remainingSum, String cid) {
        super(activity);
        this.context = activity;
        this.cid = cid;
        // Clearing the shared list first means that if the request does not refill it,
        // GiftsLoadCallback finds it null and dismisses the popup instead of showing an earlier
        // list.
        AppState.giftList = null;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.qiniu_live_givinggifts_layout, null);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        myBillView = (TextView) contentView.findViewById(R.id.my_bill);
        remainingSumView = (TextView) contentView.findViewById(R.id.remaining_sum);
        rechargeView = (TextView) contentView.findViewById(R.id.goto_recharge);
        setRemainingSum(remainingSum);
        myBillView.setOnClickListener(new MyBillClickListener(this, activity));
        rechargeView.setOnClickListener(new RechargeClickListener(this, activity));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel is a fixed 260dp tall, converted to pixels for the current screen density.
        setHeight(ViewUtils.dpToPx(context, 260.0F));
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        contentView.setOnTouchListener(new GoodsItemClickListener(this));
        // Passing null gives the task no view group; the grid appears only when GiftsLoadCallback
        // handles the reply.
        loadGifts(null);
    }

    /**
     * Joins the prefix resource, the number and the unit resource with no spaces, so 40 gives
     * prefix + "40" + unit. GiftSendCallback calls this after a gift is paid for.
     */
    public void setRemainingSum(int remainingSum) {
        remainingSumView.setText(new StringBuilder().append(context.getResources().getString(R.string.remaining_sum)).append(remainingSum).append(context.getResources().getString(R.string.qm_bean)).toString());
    }

    /**
     * Builds the request from the common parameters plus the gift-list interface path, serializes
     * the map with SignUtil.toJson as the task's sign argument, and leaves the reply to
     * GiftsLoadCallback.
     */
    public void loadGifts(ViewGroup vg) {
        Map<String, String> params = new HashMap<>();
        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getGiftListPath);
        String sign = SignUtil.toJson(params);
        LiveGiftsListTask task = new LiveGiftsListTask("", this.context, vg, sign);
        task.execute(new GiftsLoadCallback(this, task));
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(String data);
    }

    /**
     * Builds every page up front, so instantiateItem and destroyItem only attach and detach views
     * kept in pages.
     */
    class GiftPagerAdapter extends PagerAdapter {

        // Lets GiftItemClickListener reach the popup.
        final GiftPopupWindow popup = GiftPopupWindow.this;

        private ArrayList<View> pages = new ArrayList<View>();

        public GiftPagerAdapter(ArrayList<DataMap<String, Object>> gifts) {
            for (int i = 0; i < pageCount; i++) {
                GridView gift = (GridView) inflater.inflate(R.layout.qiniu_gifts_gridview, null);
                GiftGridAdapter gridAdapter = new GiftGridAdapter();
                int fromIndex = i * ROWS * COLUMNS;
                // Every page but the last holds 8, and the last takes what remains: 19 gifts over
                // 3 pages give 8, 8 and 3.
                int size = (i < pageCount - 1) ? ROWS * COLUMNS : (gifts.size() - fromIndex);
                // In the layout editor the loop stops before any page is added, leaving the pager
                // empty.
                if (contentView.isInEditMode()) {
                    break;
                }
                // Each grid gets its own copy of its slice, while the click listener gets the full
                // list and works out the index from the current page.
                gridAdapter.setGifts(new ArrayList<DataMap<String, Object>>(gifts.subList(fromIndex, fromIndex + size)));
                gift.setAdapter(gridAdapter);
                gift.setOnItemClickListener(new GiftItemClickListener(this, gifts));
                pages.add(gift);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity is enough because instantiateItem returns the page view itself as the key.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        private class GiftGridAdapter extends BaseAdapter {

            List<DataMap<String, Object>> gifts;

            public void setGifts(List<DataMap<String, Object>> gifts) {
                this.gifts = gifts;
            }

            @Override
            public int getCount() {
                // setGifts must be called first; gifts is null until then.
                return gifts.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GiftViewHolder holder;
                // Rows are inflated once and then reused through the holder stored in the tag;
                // each new row is set to 100dp tall.
                if (convertView == null) {
                    holder = new GiftViewHolder();
                    convertView = inflater.inflate(R.layout.qiniu_gifts_griditem, null);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 100.0F)));
                    holder.image = (ImageView) convertView.findViewById(R.id.image);
                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.price = (TextView) convertView.findViewById(R.id.price);
                    convertView.setTag(holder);
                } else {
                    holder = (GiftViewHolder) convertView.getTag();
                }
                // Returns the row unfilled when the slice is missing or empty.
                if (gifts == null || gifts.size() == 0) {
                    return convertView;
                }
                if (gifts.get(position).get("gift_name") != null && !gifts.get(position).get("gift_name").equals("")) {
                    holder.name.setText(gifts.get(position).get("gift_name").toString());
                }
                if (gifts.get(position).get("gift_beans") != null && !gifts.get(position).get("gift_beans").equals("")) {
                    // The price is truncated to whole beans, so "9.5" shows as 9 followed by the
                    // unit text.
                    int beanCost = (int) Float.parseFloat(gifts.get(position).get("gift_beans").toString());
                    holder.price.setText(new StringBuilder().append(beanCost).append(context.getResources().getString(R.string.qm_bean)).toString());
                }
                // A missing image leaves an empty URL for ImageLoader.
                String giftImg = "";
                if (gifts.get(position).get("gift_img") != null && !gifts.get(position).get("gift_img").equals("")) {
                    giftImg = gifts.get(position).get("gift_img").toString();
                }
                ImageLoader.load(giftImg, holder.image, ImageView.ScaleType.FIT_CENTER);
                return convertView;
            }

            class GiftViewHolder {
                public ImageView image;
                public TextView name;
                public TextView price;
            }
        }
    }

    /**
     * Draws one dot per page with 5dp of margin on each side, the first one marked as selected.
     */
    class PageIndicator {

        private ArrayList<ImageView> dots = new ArrayList<ImageView>();

        private ViewGroup container;

        public PageIndicator(ViewGroup container) {
            this.container = container;
            for (int i = 0; i < pageCount; i++) {
                ImageView dot = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = ViewUtils.dpToPx(context, 5.0F);
                params.setMargins(margin, 0, margin, 0);
                dot.setLayoutParams(params);
                if (i == 0) {
                    dot.setImageResource(R.drawable.ad_radio_checked);
                } else {
                    dot.setImageResource(R.drawable.point_unfocused);
                }
                dots.add(dot);
                this.container.addView(dot);
            }
        }

        /**
         * Marks only the dot at position as selected; a position outside the range leaves every
         * dot unselected.
         */
        public void selectPage(int position) {
            for (int i = 0; i < dots.size(); i++) {
                if (i != position) {
                    dots.get(i).setImageResource(R.drawable.point_unfocused);
                } else {
                    dots.get(i).setImageResource(R.drawable.ad_radio_checked);
                }
            }
        }
    }
}
