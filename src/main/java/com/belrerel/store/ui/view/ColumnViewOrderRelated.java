/*
 * Shows the "my orders" column of the personal center: five order entries, each with an icon, a
 * label and a count badge that starts hidden, plus the routing for taps on them. The constructor
 * inflates a container and prepares one order layout without attaching it. bindData then rebuilds
 * that layout from the "next" map, attaches it when "mid" is present, refreshes the badges and
 * wires the click listeners. Refreshing the badges either hides every count when AppState.user
 * holds no login token, or sends a signed request whose callback receives this view. Taps pass
 * through handleClick, which sends logged-out users to LoginActivity.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyOrderActivity;
import com.belrerel.store.ui.activity.goods.CommentWaitListActivity;
import com.belrerel.store238.R;

import java.util.HashMap;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.shop.AppState;
import callback.RequestCallback;
import com.belrerel.store.common.util.SignUtil;

/**
 * 个人中心栏目-我的订单
 */

@SuppressLint({"NewApi", "InflateParams"})
public class ColumnViewOrderRelated extends LinearLayout {

    private Context context;
    private View contentView;

    // Taken from the "next" entry of the bound data and read only within the same bindData call.
    // It is reset to null only when bindData gets a non-empty map.
    private DataMap<String, Object> nextData = null;

    private LinearLayout styleLayout;

    private LinearLayout headLayout;
    private LinearLayout allOrdersLayout;
    private LinearLayout pendingPaymentLayout;
    private LinearLayout toBeShippedLayout;
    private LinearLayout alreadyShippedLayout;
    private LinearLayout returnGoodsLayout;

    private ImageView allOrdersIcon;
    private ImageView pendingPaymentIcon;
    private ImageView toBeShippedIcon;
    private ImageView alreadyShippedIcon;
    private ImageView returnGoodsIcon;

    private TextView allOrdersText;
    private TextView pendingPaymentText;
    private TextView toBeShippedText;
    private TextView alreadyShippedText;
    private TextView returnGoodsText;

    private TextView allOrdersNum;
    // These three counts are package-private rather than private, so other classes in this package
    // can set them directly; the other two counts are private.
    TextView pendingPaymentNum;
    TextView toBeShippedNum;
    TextView alreadyShippedNum;
    private TextView returnGoodsNum;

    // Every constructor stores the context for starting activities and runs initLayout, so the
    // view fields are already set before bindData or refreshOrderNum can be called.
    public ColumnViewOrderRelated(Context context) {
        super(context);
        this.context = context;
        initLayout(context);
    }

    public ColumnViewOrderRelated(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout(context);
    }

    public ColumnViewOrderRelated(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout(context);
    }

    /**
     * 处理被点击的UI元素
     *
     * @param viewId
     */
    private void handleClick(int viewId, View target) {
        // Maps the listener ids set in bindData to destinations. Ids 1, 2, 4 and 5 open
        // MyOrderActivity with status "100", "101", "103" and "200". Id 3, which is bound to
        // toBeShippedLayout, opens the comment wait list instead. Every case first plays a 0.9
        // bounce on the tapped layout.
        switch (viewId) {

            case 1:
                ViewUtils.bounceScale(target, 0.9f);
                openOrderList("100", MyOrderActivity.class);
                break;

            case 2:
                ViewUtils.bounceScale(target, 0.9f);
                openOrderList("101", MyOrderActivity.class);
                break;

            case 3:
                ViewUtils.bounceScale(target, 0.9f);

                // Repeats the login gate of openOrderList because this case starts a different
                // activity, passing a "from" extra instead of a status.
                if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, CommentWaitListActivity.class);
                    intent.putExtra("from", "1");
                    context.startActivity(intent);
                }
                break;
            case 4:
                ViewUtils.bounceScale(target, 0.9f);
                openOrderList("103", MyOrderActivity.class);
                break;

            case 5:
                ViewUtils.bounceScale(target, 0.9f);
                openOrderList("200", MyOrderActivity.class);
                break;
        }
    }

    // The container stays empty here; the order views it holds are added by bindData.
    private void initLayout(Context context) {
        // 给自己(LinearLayout)添加内容
        // 导入布局
        LayoutInflater.from(context).inflate(R.layout.column_layout, this);
        styleLayout = (LinearLayout) findViewById(R.id.view_style_layout);
        styleLayout.setVisibility(View.VISIBLE);
        styleLayout.removeAllViews();
        initOrderViews(context, 26); // shown once a bind with next.mid adds it; refreshOrderNum needs its views before
    }

    /**
     * 初始化订单UI
     *
     * @param context
     * @param type
     */

    private void initOrderViews(Context context, int type) {

        // Only type 84 selects the alternate layout; any other value, including the 26 used by
        // initLayout and bindData, gets the default one. Each call inflates a fresh view that is
        // not attached and overwrites every view field below, so later listeners and badge updates
        // apply only to the latest inflation.
        if (type == 84) {
            contentView = LayoutInflater.from(context).inflate(R.layout.column_lay_order_related2, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.column_lay_order_related, null);
        }

        // 获取控件
        headLayout = (LinearLayout) contentView.findViewById(R.id.mycenter_head);
        allOrdersLayout = (LinearLayout) contentView.findViewById(R.id.the_all_orders_lay);
        allOrdersIcon = (ImageView) contentView.findViewById(R.id.the_all_orders);
        allOrdersText = (TextView) contentView.findViewById(R.id.all_orders);

        pendingPaymentLayout = (LinearLayout) contentView.findViewById(R.id.the_pending_payment_lay);
        pendingPaymentIcon = (ImageView) contentView.findViewById(R.id.the_pending_payment);
        pendingPaymentText = (TextView) contentView.findViewById(R.id.pending_payment);
        toBeShippedLayout = (LinearLayout) contentView.findViewById(R.id.the_tobe_shipped_lay);
        toBeShippedIcon = (ImageView) contentView.findViewById(R.id.the_tobe_shipped);
        toBeShippedText = (TextView) contentView.findViewById(R.id.tobe_shipped);

        alreadyShippedLayout = (LinearLayout) contentView.findViewById(R.id.the_already_shipped_lay);
        alreadyShippedIcon = (ImageView) contentView.findViewById(R.id.the_already_shipped);
        alreadyShippedText = (TextView) contentView.findViewById(R.id.already_shipped);
        returnGoodsLayout = (LinearLayout) contentView.findViewById(R.id.the_return_goods_lay);
        returnGoodsIcon = (ImageView) contentView.findViewById(R.id.the_return_goods);
        returnGoodsText = (TextView) contentView.findViewById(R.id.return_goods);

        // Both layouts must contain every id looked up here, because refreshOrderNum and bindData
        // use these fields without null checks.
        allOrdersNum = (TextView) contentView.findViewById(R.id.all_orders_num);
        pendingPaymentNum = (TextView) contentView.findViewById(R.id.pending_payment_num);
        toBeShippedNum = (TextView) contentView.findViewById(R.id.tobe_shipped_num);
        alreadyShippedNum = (TextView) contentView.findViewById(R.id.already_shipped_num);
        returnGoodsNum = (TextView) contentView.findViewById(R.id.return_goods_num);

        // INVISIBLE rather than GONE keeps the space of each badge, so the entries keep their
        // positions when a count is later shown.
        allOrdersNum.setVisibility(View.INVISIBLE);
        pendingPaymentNum.setVisibility(View.INVISIBLE);
        toBeShippedNum.setVisibility(View.INVISIBLE);
        alreadyShippedNum.setVisibility(View.INVISIBLE);
        returnGoodsNum.setVisibility(View.INVISIBLE);
    }

    public void refreshOrderNum() {
        // The user counts as logged out when there is no user map, the map is empty, or the token
        // is missing or empty. In that case every count is hidden and no request is sent. Only
        // this check includes size() == 0; the click gates do not.
        if (AppState.user == null || AppState.user.equals("") || AppState.user.size() == 0 || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
            allOrdersNum.setVisibility(View.INVISIBLE);
            pendingPaymentNum.setVisibility(View.INVISIBLE);
            toBeShippedNum.setVisibility(View.INVISIBLE);
            alreadyShippedNum.setVisibility(View.INVISIBLE);
            returnGoodsNum.setVisibility(View.INVISIBLE);
        } else {
            // Reached only with a non-empty token, which getOrderNumTask reads without checking
            // it.
            getOrderNumTask();
        }
    }

    /**
     * 绑定数据源
     *
     * @param data
     * @param position 父级请空位置（位置小于2的时候设置间隔为0）
     */

    public void bindData(DataMap<String, Object> data, int position) {

        // Cleared first so repeated binds never stack layouts. When the data lacks a usable
        // next.mid, nothing is added back and the column stays empty, but the steps after the
        // branches still run on the last inflated views.
        styleLayout.removeAllViews();

        if (data == null || data.size() == 0) {

        } else {

            // Resetting here stops the "next" map of a previous bind from carrying over. A null or
            // empty data map skips this reset.
            nextData = null;
            if (data.get("next") == null || data.get("next").equals("")) {

            } else {
                nextData = (DataMap<String, Object>) data.get("next");
            }

            if (nextData == null || nextData.size() == 0) {

            } else {

                if (nextData.get("mid") == null || nextData.get("mid").equals("")) {

                } else {
                    // mid may arrive as a number or as a string. It is parsed as a float and then
                    // truncated, so "84" and "84.0" both give 84, while a non-numeric value throws
                    // NumberFormatException.
                    int mid = (int) Float.parseFloat(nextData.get("mid").toString());

                    // Example: mid "84" selects the alternate layout, while "26", "85" or any
                    // other number gives the default one.
                    if (mid == 84) {
                        initOrderViews(context, 84);
                    } else {
                        initOrderViews(context, 26);
                    }

                    headLayout.setBackgroundColor(AppState.colorWhite);

                    // Example: positions 0 and 1 get no top gap; position 2 or later gets an 8dp
                    // top margin, converted to pixels for the display.
                    if (position < 2) {
                        ViewUtils.setMargins2(styleLayout, 0, 0, 0, 0);
                    } else {
                        ViewUtils.setMargins2(styleLayout, 0, ViewUtils.dpToPx(context, 8.0f), 0, 0);
                    }

                    // Attached only after the layout choice, the colour and the margins have all
                    // been set.
                    styleLayout.addView(contentView);
                }
            }
        }

        // Runs whichever branch was taken above.
        refreshOrderNum();

        // Listeners are created again on each bind because initOrderViews may have replaced the
        // layouts. Each one carries its id and the layout to animate.
        allOrdersLayout.setOnClickListener(new OrderClickListener(1, allOrdersLayout));
        pendingPaymentLayout.setOnClickListener(new OrderClickListener(2, pendingPaymentLayout));
        toBeShippedLayout.setOnClickListener(new OrderClickListener(3, toBeShippedLayout));
        alreadyShippedLayout.setOnClickListener(new OrderClickListener(4, alreadyShippedLayout));
        returnGoodsLayout.setOnClickListener(new OrderClickListener(5, returnGoodsLayout));

        invalidate();
    }

    // ----------------------------------------------------

    public void openOrderList(String status, Class cls) {

        // Opens any activity class with a "status" extra. Without a token it opens LoginActivity
        // instead, and the requested destination is dropped.
        if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(context, cls);
            intent.putExtra("status", status);
            context.startActivity(intent);
        }
    }

    /**
     * 获取订单数量
     */

    public void getOrderNumTask() {
        // Precondition: AppState.user is non-null and holds a token, as refreshOrderNum ensures. A
        // direct call while logged out throws NullPointerException at the token lookup.
        String result = "";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("token", AppState.user.get("token"));
        // The common parameters are added after the token, so a common entry named "token" would
        // replace it. The interface path is added last, just before signing.
        map.putAll(ApiClient.buildCommonParams());
        // 发送请求
        map.put("interface", ApiUrls.getOrderByCidPath);

        // The signature covers every entry put into the map above. Only the signature string, not
        // the map, is passed to MapTask.
        String tempSign = SignUtil.sign(map);

        // The callback receives both this view and the task itself.
        MapTask requestTask = new MapTask(result, context, null, tempSign);
        //传递参数，执行任务
        requestTask.execute(new RequestCallback[]{new OrderCountCallback(this, requestTask)});
    }

    // ----------------------------------------------------

    class OrderClickListener implements OnClickListener {

        /**
         * The 10000 default is always replaced by the constructor argument, and handleClick has no
         * case for it.
         */
        private int viewId = 10000;
        private View target;

        public OrderClickListener(int viewId, View target) {

            this.viewId = viewId;
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            // Ignores the clicked view v and animates the stored target, which is the layout the
            // listener was registered on.
            handleClick(viewId, target);
        }
    }

}
