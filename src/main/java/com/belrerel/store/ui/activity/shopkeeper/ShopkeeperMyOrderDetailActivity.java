/*
 * Shows one order to the shopkeeper and lets them mark it shipped or received. onCreate reads the
 * oid and platform extras and builds a ListViewForScrollView with inflated header and footer views
 * for the order fields. Every onStart requests the order through a MapTask whose result goes to
 * OrderDetailLoadCallback. The confirm button asks for confirmation based on orderStatus, and
 * updateOrderStatus posts the new status through a GetTask handled by OrderDetailFinishCallback.
 * OrderItemAdapter draws each line item, showing a discounted price next to a struck-through
 * original when both are non-zero. orderData, orderItems, orderStatus, the price fields and
 * itemAdapter are fields the callbacks can reach through the activity they receive.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api2.ApiClient;
import api2.ApiUrls;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseActivity;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store238.R;
import app.data.DataMap;
import app.ui.dialog.NoTitleDialog;
import image.ImageLoader;
import app.navigation.ViewUtils;
import app.net.GetTask;
import app.net.MapTask;
import app.shop.AppState;
import app.shop.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class ShopkeeperMyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Container passed as the ViewGroup to both network tasks.
     */
    private View detailContainer;
    //头部布局
    private View headerView;
    /**
     * Footer holding payment, price, freight and time fields; it is inflated and attached in
     * initViews.
     */
    private View footerView;
    //返回
    private RelativeLayout backButton;
    //标题
    private TextView titleView;

    RelativeLayout bottomLayout;
    //订单详情列表
    ListViewForScrollView detailList;
    //订单号
    TextView orderNumberText;
    //订单状态
    TextView orderStatusText;
    //收货人
    TextView receiverNameText;
    //联系电话
    TextView phoneText;
    //收货地址
    TextView addressText;
    //店名
    TextView shopNameText;
    //订单详情
    TextView itemInfoText;
    //店铺图像
    ImageView shopImage;
    //联系卖家布局
    LinearLayout contactSellerLayout;
    //支付方式
    TextView paywayText;
    //商品总价
    TextView goodsMoneyText;
    /**
     * Made invisible in initViews, so it keeps its space in the footer but never shows.
     */
    private TextView deliverGoodsText;
    //运费
    TextView freightText;
    //总价小数点前
    TextView priceText;
    //总价小数点后
    TextView priceDecimalText;
    //订单（总计）
    private TextView priceTitleText;
    //下单时间
    TextView orderTimeText;
    /**
     * Bottom area that initViews forces visible.
     */
    LinearLayout unpaidLayout;
    TextView unpaidText;
    //发货、收货
    TextView confirmShipmentButton;


    //订单商品明细列表数据
    OrderItemAdapter itemAdapter;

    private String orderId = "";
    String platform = "";
    /**
     * Whole order returned by the detail request; null until set.
     */
    DataMap<String, Object> orderData = null;
    ArrayList<DataMap<String, Object>> orderItems = null;

    /**
     * Starts as "", so the confirm button does nothing until it holds "1" (awaiting shipment) or
     * "2" (awaiting receipt).
     */
    String orderStatus = "";

    /**
     * Order totals as numbers plus a display string, starting at zero and "0.00".
     */
    float freightAmount = 0.0f;
    String displayTotal = "0.00";
    float totalPrice = 0.0f;

    private void initViews() {
        detailContainer = findViewById(R.id.my_order_details_lay);
        backButton = (RelativeLayout) findViewById(R.id.left_return_btn);
        titleView = (TextView) findViewById(R.id.title_name);
        detailList = (ListViewForScrollView) findViewById(R.id.listview);
        titleView.setText(getResources().getString(R.string.order_details));
        unpaidLayout = (LinearLayout) findViewById(R.id.the_unpaid_layout);
        unpaidText = (TextView) findViewById(R.id.the_unpaid);
        confirmShipmentButton = (TextView) findViewById(R.id.confirm_shipment);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);

        LayoutInflater li = getLayoutInflater();
        // Both rows are inflated without a parent and attached only through addHeaderView and
        // addFooterView.
        headerView = li.inflate(R.layout.my_order_detail_head_column, null);
        footerView = li.inflate(R.layout.my_order_detail_bottom_column, null);

        orderNumberText = (TextView) headerView.findViewById(R.id.order_number);
        orderStatusText = (TextView) headerView.findViewById(R.id.order_status);
        receiverNameText = (TextView) headerView.findViewById(R.id.name);
        phoneText = (TextView) headerView.findViewById(R.id.phone);
        addressText = (TextView) headerView.findViewById(R.id.address);
        shopNameText = (TextView) headerView.findViewById(R.id.shop_name);
        itemInfoText = (TextView) headerView.findViewById(R.id.item_information);
        shopImage = (ImageView) headerView.findViewById(R.id.shop_image);
        // The contact-seller row sits in the footer and is hidden below.
        contactSellerLayout = (LinearLayout) footerView.findViewById(R.id.contact_seller_lay);

        paywayText = (TextView) footerView.findViewById(R.id.payway_text);
        goodsMoneyText = (TextView) footerView.findViewById(R.id.goods_money);
        deliverGoodsText = (TextView) footerView.findViewById(R.id.deliver_goods);
        freightText = (TextView) footerView.findViewById(R.id.the_freight);
        priceText = (TextView) footerView.findViewById(R.id.price);
        priceDecimalText = (TextView) footerView.findViewById(R.id.price_decimal_part);
        priceTitleText = (TextView) footerView.findViewById(R.id.price_title_lay);
        orderTimeText = (TextView) footerView.findViewById(R.id.order_time);

        deliverGoodsText.setVisibility(View.INVISIBLE);

        contactSellerLayout.setVisibility(View.GONE);

        unpaidLayout.setVisibility(View.VISIBLE);
        priceTitleText.setText(getResources().getString(R.string.the_total_amount));
        // Header and footer are added here, before any adapter is set on the list.
        detailList.addHeaderView(headerView);
        detailList.addFooterView(footerView);

        backButton.setOnClickListener(this);
        confirmShipmentButton.setOnClickListener(this);
    }

    /**
     * Requests the order by oid and platform. The interface path is set after the common
     * parameters so that it wins on a shared key, and the map is signed last so the signature
     * covers every entry.
     */
    public void loadOrderDetail() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AppState.user.get("token"));
        params.put("oid", orderId);
        params.put("platform", platform);

        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.getManagerOrderInfoPath);
        String sign = SignUtil.sign(params);

        MapTask task = new MapTask("", ShopkeeperMyOrderDetailActivity.this, (ViewGroup) detailContainer, sign);
        task.execute(new OrderDetailLoadCallback(ShopkeeperMyOrderDetailActivity.this, task));
    }

    /**
     * Same mapping as the list screen: code 1 posts status 2 and code 2 posts status 3; any other
     * code sends no status.
     */
    public void updateOrderStatus(String oid, int s) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", AppState.user.get("token"));
        params.put("oid", oid);
        params.put("platform", platform);
        if (s == 1) {
            params.put("status", 2);
        } else if (s == 2) {
            params.put("status", 3);
        }

        params.putAll(ApiClient.buildCommonParams());
        params.put("interface", ApiUrls.saveOrderPath);
        String sign = SignUtil.sign(params);

        GetTask mTask = new GetTask("", ShopkeeperMyOrderDetailActivity.this, (ViewGroup) detailContainer,
                sign);

        mTask.execute(new OrderDetailFinishCallback(ShopkeeperMyOrderDetailActivity.this, mTask));
    }

    /**
     * The positive button's listener receives orderId and the action code; cancel receives only
     * the activity.
     */
    public void showConfirmDialog(String message, String orderId, int i) {
        final NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        builder.setMessage(message);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new CancelShipmentListener(this));
        builder.setPositiveButton(getResources().getString(R.string.determine), new ConfirmShipmentListener(this, orderId, i));
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return_btn:
                ViewUtils.bounceScale(backButton, 0.75f);
                finish();
                break;
            case R.id.confirm_shipment:
                ViewUtils.bounceScale(confirmShipmentButton, 0.95f);
                // Status "1" asks to confirm shipment with code 1, and "2" asks to confirm receipt
                // with code 2. Any other status gives the button no effect beyond its bounce
                // animation.
                if (orderStatus.equals("1")) {
                    showConfirmDialog(getResources().getString(R.string.confirm_shipment2), orderId, 1);
                } else if (orderStatus.equals("2")) {
                    showConfirmDialog(getResources().getString(R.string.confirm_receipt2), orderId, 2);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_details);
        StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
        // Each extra replaces its "" default only when it is present and non-empty.
        if (getIntent().getStringExtra("oid") != null && !getIntent().getStringExtra("oid").equals("")) {
            orderId = getIntent().getStringExtra("oid");
        }
        if (getIntent().getStringExtra("platform") != null && !getIntent().getStringExtra("platform").equals("")) {
            platform = getIntent().getStringExtra("platform");
        }
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every start, so the detail refreshes after returning from another screen.
        loadOrderDetail();
    }

    /**
     * Keeps the list reference it is given. getCount treats null as zero rows, while getItem
     * indexes the list directly.
     */
    class OrderItemAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Context context;
        private ArrayList<DataMap<String, Object>> items;

        public OrderItemAdapter(Context context, ArrayList<DataMap<String, Object>> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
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
            // Rows are recycled: a new view is inflated only when none is offered, and its
            // looked-up children are kept in a holder stored as the view's tag.
            OrderItemViewHolder holder;
            if (convertView == null) {
                holder = new OrderItemViewHolder();
                convertView = inflater.inflate(R.layout.my_order_detail_item_column, null);

                holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
                holder.goodsContent = (TextView) convertView.findViewById(R.id.goods_content);
                holder.shopAttributes = (TextView) convertView.findViewById(R.id.shop_attributes);
                holder.priceText = (TextView) convertView.findViewById(R.id.price);
                holder.originalPriceText = (TextView) convertView.findViewById(R.id.dpirce);
                holder.numText = (TextView) convertView.findViewById(R.id.num);

                convertView.setTag(holder);
            } else {
                holder = (OrderItemViewHolder) convertView.getTag();
            }
            // Fields that are missing or empty leave the matching view untouched, except the
            // attributes text, which is cleared.
            if (items != null && items.size() != 0) {
                if (items.get(position).get("name") != null && !items.get(position).get("name").equals("")) {
                    holder.goodsContent.setText(items.get(position).get("name").toString());
                }
                if (items.get(position).get("value") != null && !items.get(position).get("value").equals("")) {
                    String value = items.get(position).get("value").toString();
                    // Every "|" becomes a full-width comma, so "Red|XL" shows as "Red，XL".
                    holder.shopAttributes.setText("" + value.replace("|", "，"));
                } else {
                    holder.shopAttributes.setText("");
                }
                // The price is parsed as a float; a zero, missing or empty price skips both price
                // views. Text that is not a number throws NumberFormatException.
                if (items.get(position).get("price") != null && !items.get(position).get("price").equals("")
                        && Float.parseFloat(items.get(position).get("price").toString()) != 0f) {
                    float price = Float.parseFloat(items.get(position).get("price").toString());
                    // With price 12.5 and dprice 9.9, the main price shows 9.9 and the original
                    // price shows 12.5 struck through. A zero or missing dprice shows only 12.5
                    // and clears the original-price text.
                    if (items.get(position).get("dprice") != null && !items.get(position).get("dprice").equals("")
                            && Float.parseFloat(items.get(position).get("dprice").toString()) != 0f) {
                        float dprice = Float.parseFloat(items.get(position).get("dprice").toString());
                        holder.priceText.setText(context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(dprice));
                        holder.originalPriceText
                                .setText(context.getResources().getString(R.string.currency_symbol)
                                        + Constants.twoDecimalFormat.format(price));
                        // The strike-through flag is added to the paint's existing flags.
                        holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.priceText.setText(context.getResources().getString(R.string.currency_symbol)
                                + Constants.twoDecimalFormat.format(price));
                        holder.originalPriceText.setText("");
                    }
                }
                // Quantity defaults to 1. A value such as "2.0" is parsed as a float and cast,
                // giving 2, and a fractional "2.7" truncates to 2.
                int count = 1;
                if (items.get(position).get("count") != null && !items.get(position).get("count").equals("")
                        && Float.parseFloat(items.get(position).get("count").toString()) != 0f) {
                    count = (int) Float.parseFloat(items.get(position).get("count").toString());
                }
                holder.numText.setText(String.format(context.getResources().getString(R.string.the_number), count));

                // A missing picture passes "" to the loader.
                String imgurl = "";
                if (items.get(position).get("picture") != null && !items.get(position).get("picture").equals("")) {
                    imgurl = items.get(position).get("picture").toString();
                }
                ImageLoader.load(imgurl, holder.goodsImage, ImageView.ScaleType.FIT_CENTER);
            }
            return convertView;
        }

        /**
         * Cached child views of one row, kept as the row's tag for reuse.
         */
        class OrderItemViewHolder {
            public ImageView goodsImage;
            public TextView goodsContent;
            public TextView shopAttributes;
            public TextView priceText;
            public TextView originalPriceText;
            public TextView numText;
        }
    }
}
