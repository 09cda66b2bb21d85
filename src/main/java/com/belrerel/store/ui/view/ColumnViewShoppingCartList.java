/*
 * Shows a shopping cart and sends the user's cart changes to the server. setData takes the "next"
 * map and its "centerList" from the data it is given, and setSignOnDisplay rebuilds the shared
 * AppState maps for each row's choice, the selected rows and the shop groups before it gives
 * AppState.cartList to CartAdapter. CartAdapter.getView reads those same maps to draw the item and
 * shop check marks, and gives each row's click listeners the adapter and the row index.
 * updateCount, updateChoice and deleteItem each build a signed parameter map and run a GetTask
 * whose callback receives this view. setSignOnDisplay reports through the Handler saved by
 * setData, so setData has to run first: message 0 means rows are shown and message 1 means the
 * empty layout is shown.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store238.R;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.GetTask;
import app.shop.AppState;
import app.shop.Constants;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"NewApi", "InflateParams"})
/**
 *                             购物车列表模块
 */
public class ColumnViewShoppingCartList extends LinearLayout {
    Context context;
    CartAdapter adapter;
    private TextView goShoppingView;
    private View titleLayout;//header上的内容
    /* 内容布局 */
    View contentLayout;
    private ListViewForScrollView listView;
    private RelativeLayout emptyLayout; //购物车空布局

    // Read from preferences on every setData call. The values "1" and "4" select the layout with
    // no list margin, no dividers, shop header rows and a shop line on each row.
    private String userGroup = "";

    private int midType = 1;
    // Kept between setData calls. It is replaced only when new data has a non-empty "next", so a
    // call without one reuses the previous map.
    private DataMap<String, Object> nextData = null;
    private ArrayList<DataMap<String, Object>> centerList = null;
    // Set by setData and used by setSignOnDisplay to report whether rows or the empty layout ended
    // up visible.
    Handler handler;

    public ColumnViewShoppingCartList(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ColumnViewShoppingCartList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ColumnViewShoppingCartList(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    // The empty layout starts visible and the go-shopping button starts hidden. Only
    // setSignOnDisplay, when it finds cart rows, swaps the empty layout for the list.
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.column_layout_swipe_menu, this);
        contentLayout = (RelativeLayout) findViewById(R.id.column_layout);
        listView = (ListViewForScrollView) findViewById(R.id.listview);
        titleLayout = findViewById(R.id.column_title_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.shopcar_noshoping);
        goShoppingView = (TextView) findViewById(R.id.go_shopping);
        emptyLayout.setVisibility(View.VISIBLE);
        goShoppingView.setVisibility(View.GONE);
    }

    // Redraws the rows from the current AppState maps without rebuilding the adapter. It does
    // nothing until setSignOnDisplay has created the first adapter.
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     *                            调用网络接口，更新购物车商品数量
     */
    public void updateCount(View v, String cartID, int cartItemCount,
                            int count, ViewGroup viewGroup) {
        // The cart id, the user token and the new count are combined with the common parameters
        // and the interface name, and then signed.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", cartID);
        param.put("token", AppState.user.get("token"));
        param.put("count", count);
        // 添加公共的参数
        Map<String, String> commonParameter = ApiClient
                .buildCommonParams();
        param.putAll(commonParameter);
        // api接口
        param.put("interface", ApiUrls.changeCartNumPath);
        // 签名
        String sign = SignUtil.sign(param);
        GetTask getTask = new GetTask("", context, null, sign);
        // The callback gets this view, the clicked view, the task, the row count and the requested
        // count, so it can act on the result once the task finishes.
        CartQuantityCallback requestCallback = new CartQuantityCallback(this,v,
                getTask, cartItemCount, count);
        getTask.execute(requestCallback);
    }

    /**
     *             调用网络接口，更新勾选状态
     * @param choice：勾选状态：1 or 2
     */
    public void updateChoice(ImageView image, String gid, int cartItemCount,
                             ViewGroup viewGroup, String choice, boolean isOKAllOperation) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", gid);
        param.put("token", AppState.user.get("token"));
        // Uses the same codes as AppState.choiceMap: "1" marks a row as checked and "2" leaves it
        // unchecked.
        param.put("choice", choice);
        // 添加公共的参数
        Map<String, String> commonParameter = ApiClient
                .buildCommonParams();
        param.putAll(commonParameter);
        // api接口
        param.put("interface", ApiUrls.changeCartChoicePath);
        // 签名
        String sign = SignUtil.sign(param);
        GetTask getTask = new GetTask("", context, null, sign);
        // isOKAllOperation and choice go to the callback together with the image whose check mark
        // the result concerns.
        CartSelectCallback requestCallback = new CartSelectCallback(this, getTask,
                isOKAllOperation, choice, image,  cartItemCount);
        getTask.execute(requestCallback);
    }

    /*
     * 设置购物车商品列表数据
     */
    public void setData(DataMap<String, Object> _dataSource, Handler handler) {
        // Stored before anything else because setSignOnDisplay, which runs later in this method,
        // sends its messages through this handler.
        this.handler = handler;
        userGroup = PrefsManager.getInstance().getPreferences().getString("userGroup", "");
        // 标题
        titleLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        if (_dataSource != null && _dataSource.size() != 0) {

            // The check against "" skips a blank value in place of a map before the cast to
            // DataMap.
            if(_dataSource.get("next") != null && !_dataSource.get("next").equals("")){
                nextData = (DataMap<String, Object>) _dataSource.get("next");
            }

            if (nextData != null && nextData.size() != 0) {
                if(nextData.get("centerList") != null && !nextData.get("centerList").equals("")){
                    centerList  = (ArrayList<DataMap<String, Object>>) nextData.get("centerList");
                }

                // The value is parsed as a float and then truncated, so both "43" and "43.0"
                // match.
                if (nextData.get("mid") != null && !nextData.get("mid").equals("")
                        && (int)Float.parseFloat(nextData.get("mid").toString()) == 43) {
                    midType = 1;
                }
                // Groups "1" and "4" put the list flush at the top; every other group gets a 10dp
                // top margin.
                if(userGroup != null && (userGroup.equals("1") || userGroup.equals("4"))){
                    ViewUtils.setMargins2(listView,0,0,0,0);
                }else{
                    ViewUtils.setMargins2(listView,0,ViewUtils.dpToPx(context,10),0,0);
                }

                // centerList may still be null at this point; setSignOnDisplay then shows the
                // empty layout and sends message 1.
                setSignOnDisplay(centerList);
                invalidate();
            }
        }
    }

    /**
     * 删除购物车商品
     */
    public void deleteItem(String gid, int cartItemCount, ViewGroup viewGroup) {
        // Builds the request the same way as updateCount but without a count, so the interface
        // name tells the server to remove the row.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", gid);
        param.put("token", AppState.user.get("token"));
        // 添加公共的参数
        Map<String, String> commonParameter = ApiClient
                .buildCommonParams();
        param.putAll(commonParameter);
        // api接口
        param.put("interface", ApiUrls.delShoppingCartPath);
        // 签名
        String sign = SignUtil.sign(param);
        GetTask getTask = new GetTask("", context, null, sign);
        CartDeleteCallback requestCallback = new CartDeleteCallback(this,getTask, cartItemCount);
        getTask.execute(requestCallback);
    }

    /*
     * 记录勾选状态（按店铺分组）并显示列表
     */
    public void setSignOnDisplay(ArrayList<DataMap<String, Object>> centerList) {
        // Clears the shared maps so that row indices left from a previous list do not mix with the
        // new one. Each map is keyed by the row index as a string.
        if (AppState.shopGroupMap != null) {
            AppState.shopGroupMap.clear();
        }
        if (AppState.choiceMap != null) {
            AppState.choiceMap.clear();
        }
        if (AppState.selectedMap != null) {
            AppState.selectedMap.clear();
        }
        if (AppState.cartList != null) {
            AppState.cartList = null;
        }
        this.centerList = centerList;
        // Rows are shown only when the user has a non-empty token. Without one, the empty layout
        // is shown and message 1 is sent.
        if (AppState.user != null && !AppState.user.equals("")
                && AppState.user.get("token") != null
                && !AppState.user.get("token").equals("")) {
            if (this.centerList != null && this.centerList.size() != 0) {
                AppState.cartList = this.centerList;
                Map<String, String> map = null;
                int groupStart = 0;
                for (int index = 0; index < AppState.cartList.size(); index++) {
                    // A row without a "choice" value counts as unchecked ("2"). Rows with "1" are
                    // also recorded in selectedMap, keyed and valued by their index.
                    String choice = "2";
                    if (AppState.cartList.get(index).get("choice") != null
                            && !AppState.cartList.get(index).get("choice").equals("")) {
                        choice = AppState.cartList.get(index).get("choice").toString();
                    }
                    if (choice.equals("1")) {
                        AppState.selectedMap.put(String.valueOf(index), String.valueOf(index));
                    }
                    AppState.choiceMap.put(String.valueOf(index), choice);

                    String suid = "";
                    if (centerList.get(index).get("suid") != null && !centerList.get(index).get("suid").equals("")) {
                        suid = centerList.get(index).get("suid").toString();
                    }
                    String psuid = "";
                    if (index > 0
                            && centerList.get(index - 1).get("suid") != null
                            && !centerList.get(index - 1).get("suid").equals("")) {
                        psuid = centerList.get(index - 1).get("suid").toString();
                    }

                    // 店铺变化时开始新的分组
                    if (index == 0) {
                        map = new HashMap<String, String>();
                        groupStart = index;
                    } else if (!TextUtils.equals(suid, psuid)) {
                        if (map != null) {
                            AppState.shopGroupMap.put(String.valueOf(groupStart), map);
                        }
                        map = new HashMap<String, String>();
                        groupStart = index;
                    }
                    if (map != null) {
                        map.put(String.valueOf(index), choice);
                        // The last group is never followed by a change of shop, so it is stored
                        // here. With a single row, index 0 both opens and stores its group.
                        if (index == AppState.cartList.size() - 1) {
                            AppState.shopGroupMap.put(String.valueOf(groupStart), map);
                        }
                    }
                }
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter = null;
                }
                if (userGroup != null && (userGroup.equals("1") || userGroup.equals("4"))) {
                    listView.setDividerHeight(ViewUtils.dpToPx(context, 0));
                } else {
                    listView.setDividerHeight(ViewUtils.dpToPx(context, 10));
                }
                // A new adapter is built on every call, over the same list that AppState.cartList
                // now refers to.
                adapter = new CartAdapter(AppState.cartList);
                listView.setAdapter(adapter);
                ViewUtils.setListViewHeight(listView);
                // The return skips the empty-layout branch below once the list is shown and
                // message 0 has been sent.
                handler.sendEmptyMessage(0);
                return;
            }
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            handler.sendEmptyMessage(1);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            handler.sendEmptyMessage(1);
        }
    }

    // 列表适配器
    class CartAdapter extends BaseAdapter {
        /**
         * Passed, through the adapter, to the click listeners so they can reach this view.
         */
        final ColumnViewShoppingCartList outer = ColumnViewShoppingCartList.this;
        ArrayList<DataMap<String, Object>> items;
        private LayoutInflater inflater = null;

        public CartAdapter(ArrayList<DataMap<String, Object>> items) {
            this.items = items;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public int getItemViewType(int index) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return items.size();
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int index, View convertView,
                            ViewGroup viewGroup) {
            // Views are looked up only once, when a row is inflated, and are kept in its tag.
            // Recycled rows reuse them, so every bind below has to reset what it changes.
            CartItemHolder holder;
            if (convertView == null) {
                holder = new CartItemHolder();
                int layout = R.layout.column_item_lay_shoppingcar_list;
                convertView = inflater.inflate(layout, null);

                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.item_lay);

                holder.layout = (RelativeLayout) convertView
                        .findViewById(R.id.lay);

                holder.goodsImage = (ImageView) convertView
                        .findViewById(R.id.goods_image);

                holder.deleteButton = (ImageView) convertView
                        .findViewById(R.id.delete_btn);

                holder.goodsName = (TextView) convertView
                        .findViewById(R.id.goods_content);

                holder.attributes = (TextView) convertView
                        .findViewById(R.id.shop_attributes);

                holder.addButton = (ImageView) convertView
                        .findViewById(R.id.add_num);

                holder.reduceButton = (ImageView) convertView
                        .findViewById(R.id.reduce_num);

                holder.numText = (TextView) convertView
                        .findViewById(R.id.num_int);

                holder.priceText = (TextView) convertView
                        .findViewById(R.id.price);

                holder.decimalText = (TextView) convertView
                        .findViewById(R.id.price_decimal_part);

                holder.chooseImage = (ImageView) convertView
                        .findViewById(R.id.choose);

                holder.shopLayout = (LinearLayout) convertView
                        .findViewById(R.id.the_shop_lay);

                holder.shopLine = (TextView) convertView
                        .findViewById(R.id.the_line);

                holder.shopLayout2 = (RelativeLayout) convertView
                        .findViewById(R.id.the_shop_lay2);

                holder.shopName = (TextView) convertView
                        .findViewById(R.id.shop_name);

                holder.shopImage = (ImageView) convertView
                        .findViewById(R.id.shop_img);

                holder.shopChoose = (ImageView) convertView
                        .findViewById(R.id.shop_choose);

                holder.shopTag = (ImageView) convertView
                        .findViewById(R.id.the_shop);

                holder.promotionLayout = (RelativeLayout) convertView
                        .findViewById(R.id.the_sales_promotion_layout);

                holder.promotionList = (ListViewForScrollView) convertView
                        .findViewById(R.id.sales_promotion_listview);

                convertView.setTag(holder);
            } else {
                holder = (CartItemHolder) convertView.getTag();
            }

            // Hidden on every bind because a recycled row may have shown promotions. It becomes
            // visible again only when this row has a non-empty "cutmarketing".
            holder.promotionLayout.setVisibility(View.GONE);

            // 子项勾选状态
            holder.chooseImage.setTag(index);
            if (AppState.choiceMap != null
                    && AppState.choiceMap.size() != 0
                    && AppState.choiceMap.containsKey(String.valueOf(holder.chooseImage.getTag()))) {
                String choiceString = AppState.choiceMap.get(String.valueOf(holder.chooseImage.getTag()));
                if (choiceString != null && choiceString.equals("1")) {
                    holder.chooseImage.setImageResource(R.drawable.gwc_xz2x);
                } else {
                    holder.chooseImage.setImageResource(R.drawable.gwc_wxz2x);
                }
            } else {
                holder.chooseImage.setImageResource(R.drawable.gwc_wxz2x);
            }

            // 店铺全选勾选状态
            if (AppState.shopGroupMap != null && AppState.shopGroupMap.size() != 0
                    && AppState.shopGroupMap.containsKey(String.valueOf(index))) {
                Map<String, String> map = AppState.shopGroupMap.get(String.valueOf(index));
                // The shop box is checked only when every row in the group is "1". For example,
                // {"0":"1","1":"1"} shows checked, while {"0":"1","1":"2"} or all "2" shows
                // unchecked. Only rows that start a group find their index in shopGroupMap, so the
                // other rows always show unchecked.
                if (!map.containsValue("1")) {
                    holder.shopChoose.setImageResource(R.drawable.gwc_wxz2x);
                } else if (!map.containsValue("2")) {
                    holder.shopChoose.setImageResource(R.drawable.gwc_xz2x);
                } else if (map.containsValue("2")) {
                    holder.shopChoose.setImageResource(R.drawable.gwc_wxz2x);
                }
            } else {
                holder.shopChoose.setImageResource(R.drawable.gwc_wxz2x);
            }

            // 店铺全选按钮
            holder.shopLayout.setVisibility(View.GONE);
            holder.shopTag.setVisibility(View.GONE);
            if(userGroup != null && (userGroup.equals("1") || userGroup.equals("4"))){
                holder.shopLine.setVisibility(View.VISIBLE);
            }else{
                holder.shopLine.setVisibility(View.GONE);
            }
            if (items != null && items.size() != 0) {
                // 商品所属的店铺ID
                String suid = "";
                if (items.get(index).get("suid") != null && !items.get(index).get("suid").equals("")) {
                    suid = items.get(index).get("suid").toString();
                }
                if(suid != null && !suid.equals("")){
                    // The shop tag appears only when the row has a non-empty suid that differs
                    // from Constants.userId.
                    if (!String.valueOf(Constants.userId).equals(suid)) {
                        holder.shopTag.setVisibility(View.VISIBLE);
                    } else {
                        holder.shopTag.setVisibility(View.GONE);
                    }
                }else{
                    holder.shopTag.setVisibility(View.GONE);
                }

                String psuid = "";
                if (index > 0
                        && items.get(index - 1).get("suid") != null
                        && !items.get(index - 1).get("suid").equals("")) {
                    psuid = items.get(index - 1).get("suid").toString();
                }

                if(userGroup != null && (userGroup.equals("1") || userGroup.equals("4"))){
                    if (index == 0) {
                        holder.shopLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (!TextUtils.equals(suid, psuid)) {
                            holder.shopLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.shopLayout.setVisibility(View.GONE);
                        }
                    }
                }

                if (items.get(index).get("logo") != null && !items.get(index).get("logo").equals("")) {
                    ImageLoader.load(items.get(index).get("logo").toString(),holder.shopImage, ImageView.ScaleType.FIT_CENTER);
                } else {
                    ImageLoader.load("",holder.shopImage, ImageView.ScaleType.FIT_CENTER);
                }

                String sname = "";
                if (items.get(index).get("appname") != null && !items.get(index).get("appname").equals("")) {
                    sname = items.get(index).get("appname").toString();
                }
                // A suid equal to Constants.userId gets the self_support text added after the shop
                // name.
                if (String.valueOf(Constants.userId).equals(suid)) {
                    sname = sname + getResources().getString(R.string.self_support);
                }
                holder.shopName.setText(sname);

                if (items.get(index).get("gname") != null && !items.get(index).get("gname").equals("")) {
                    holder.goodsName.setText(items.get(index).get("gname").toString());
                }

                String attributeStr = "";
                if (items.get(index).get("val") != null && !items.get(index).get("val").equals("")) {
                    attributeStr = items.get(index).get("val").toString();
                    // Each "|" in the attribute value becomes a full-width comma, so "red|XL" is
                    // shown as "red，XL" after the label.
                    holder.attributes.setText(context.getResources().getString(R.string.the_selected_attributes)
                            + "：" + attributeStr.replace("|", "，"));
                } else {
                    holder.attributes.setText("");
                }

                // 商品价格
                float price = 0;
                // A zero or missing value leaves 0. When dprice is above 0 it replaces price; for
                // example, price 12.5 and dprice 9.9 give 9.9.
                float dprice = 0;
                if (items.get(index).get("dprice") != null && !items.get(index).get("dprice").equals("") && Float.parseFloat(items.get(index).get("dprice").toString()) != 0) {
                    dprice = Float.parseFloat(items.get(index).get("dprice").toString());
                }
                if (items.get(index).get("price") != null && !items.get(index).get("price").equals("") && Float.parseFloat(items.get(index).get("price").toString()) != 0) {
                    price = Float.parseFloat(items.get(index).get("price").toString());
                }
                if (dprice > 0) {
                    price = dprice;
                }
                // The whole part and the fraction go to separate views. For 9.9, priceText shows
                // "9" and decimalText shows "." followed by what ViewUtils.toDiscountText returns
                // for 9.9 and 9.
                int intPrice = (int) Math.floor(price);
                holder.priceText.setText(intPrice + "");
                holder.decimalText.setText("."+ViewUtils.toDiscountText(price,intPrice));

                // 数量
                int count = 0;
                if (items.get(index).get("count") != null && !items.get(index).get("count").equals("")) {
                    // The count is parsed as a float and then truncated, so "2.0" shows as 2.
                    count = (int) Float.parseFloat(items.get(index).get("count").toString());
                    holder.numText.setText(count + "");
                }

                if (items.get(index).get("gimg") != null && !items.get(index).get("gimg").equals("")) {
                    ImageLoader.load(items.get(index).get("gimg").toString(),holder.goodsImage, ImageView.ScaleType.CENTER_CROP);
                } else {
                    ImageLoader.load("",holder.goodsImage, ImageView.ScaleType.CENTER_CROP);
                }

                // 促销折扣信息 "cutmarketing":[{"marketing_name":"满减","marketing_rule":"满10元减10元;满5元减5元;满1元减1元;满8元减3元;满100元减99元;"}]
                if (items.get(index).get("cutmarketing") != null && !items.get(index).get("cutmarketing").equals("")) {
                    ArrayList<DataMap<String, Object>> salesPromotions = (ArrayList<DataMap<String, Object>>) items
                            .get(index).get("cutmarketing");
                    if (salesPromotions != null
                            && salesPromotions.size() != 0) {
                        holder.promotionLayout.setVisibility(View.VISIBLE);
                        PromotionAdapter promotionAdapter = new PromotionAdapter(
                                salesPromotions);
                        holder.promotionList.setAdapter(promotionAdapter);
                        ViewUtils.setListViewHeight(holder.promotionList);
                    }
                }

                // New listeners are created on every bind with the current index, so a recycled
                // row acts on the row it now shows.
                holder.shopChoose.setOnClickListener(new CartSelectionClickListener(this, index));

                holder.chooseImage.setOnClickListener(new CartToggleClickListener(this, index));

                holder.layout.setOnClickListener(new GoodsDetailsClickListener(this, index));

                holder.addButton.setOnClickListener(new CartIncreaseClickListener(this, index));

                holder.reduceButton.setOnClickListener(new CartDecreaseClickListener(this, index));

                holder.deleteButton.setOnClickListener(new CartRemoveClickListener(this, index));

                holder.shopLayout2.setOnClickListener(new ShopHomeClickListener(this, index));
            }
            return convertView;
        }

        class CartItemHolder {
            public RelativeLayout layout;
            public ImageView chooseImage, goodsImage, deleteButton;
            public ImageView addButton, reduceButton;
            public TextView goodsName;
            public TextView attributes;
            public TextView numText, priceText, decimalText;
            public LinearLayout shopLayout,itemLayout;
            public TextView shopLine;
            public RelativeLayout shopLayout2;
            public TextView shopName;
            public ImageView shopImage;
            public ImageView shopChoose, shopTag;

            public RelativeLayout promotionLayout;
            public ListViewForScrollView promotionList;
        }

    }

    // 促销信息适配器
    class PromotionAdapter extends BaseAdapter {
        private ArrayList<DataMap<String, Object>> items;
        private LayoutInflater inflater = null;

        public PromotionAdapter(ArrayList<DataMap<String, Object>> items) {
            this.items = items;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int index, View convertView,
                            ViewGroup viewGroup) {
            PromotionHolder holder;
            if (convertView == null) {
                holder = new PromotionHolder();
                convertView = inflater.inflate(
                        R.layout.goods_sales_promotion_item_layout, null);
                holder.typeText = (TextView) convertView
                        .findViewById(R.id.the_type);
                holder.contentText = (TextView) convertView
                        .findViewById(R.id.the_content);
                holder.typeFlow = (FlowLayout) convertView
                        .findViewById(R.id.the_type_flowlayout);
                convertView.setTag(holder);
            } else {
                holder = (PromotionHolder) convertView.getTag();
            }

            // Resets the content text, the flow layout and the text size on every bind, because
            // rows are recycled.
            holder.contentText.setVisibility(View.VISIBLE);
            holder.typeFlow.setVisibility(View.GONE);
            holder.typeText.setTextSize(12);

            if (items != null && items.size() != 0) {
                if (items.get(index).get("marketing_name") != null && !items.get(index).get("marketing_name").equals("")) {
                    holder.typeText.setText(items.get(index).get("marketing_name").toString());
                }
                if (items.get(index).get("marketing_rule") != null && !items.get(index).get("marketing_rule").equals("")) {
                    String content = items.get(index).get("marketing_rule").toString();
                    // Each ";" becomes a full-width comma, so "a;b;" is shown as "a，b，" with the
                    // trailing separator kept.
                    holder.contentText.setText(content.replaceAll(";", "，"));
                }
            }

            return convertView;
        }

        class PromotionHolder {
            public TextView typeText;
            public TextView contentText;
            public FlowLayout typeFlow;
        }
    }

}
