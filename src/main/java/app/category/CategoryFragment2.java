/*
 * Builds a category shopping screen from the JSON string in the "index" argument. onCreateView
 * parses it, renderCategory adds an optional title bar, and renderStyleSection finds the style
 * entry and inflates the two lists. buildCategories then turns its cateList into groups, goods
 * rows and section starts before bindLists attaches adapters and listeners. Cart entries
 * (CartItem) each link to the CartItem2 row they count; updateCartGoods only changes counts, while
 * updateCartItem and clearCart also refresh the popup and call refreshCartSummary to repaint the
 * bar and adapters. The package's listener classes work on the package-visible fields directly.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.view.ColumnViewNoData;
import com.belrerel.store.ui.view.ColumnViewTitleBar;
import com.belrerel.store238.R;

import app.navigation.ViewUtils;
import app.shop.AppState;
import app.shop.Constants;
import app.ui.dialog.CartSheetPopup;
import app.cart.CartItem;
import entity.CartItem2;
import entity.CategoryGroup;
import app.data.DataMap;
import shopkeeper.adapter.BottomProductAdapter;
import shopkeeper.adapter.GoodsAdapter;
import shopkeeper.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Category screen: a left menu of categories, a right list of goods, and a bottom cart bar. The
 * cart is the shared AppState.quickCart, keyed by an int key, and it outlives this fragment.
 */
@SuppressLint({"InflateParams", "HandlerLeak"})
public class CategoryFragment2 extends BaseFragment {

    private LayoutInflater inflater;
    private View rootView;
    // Set in onAttach from getContext(); views, resources and the package's listener classes all
    // use it, so it is null until the fragment is attached.
    Context context;

    // JSON text from the "index" argument; onCreateView parses it, and a null or empty value
    // leaves data null so nothing is drawn.
    private String index = "";

    // These package-visible views are bound only by initViews, which runs once a style entry is
    // found, so the listener classes may touch them only after that.
    ListView menuListView;
    ListView homeListView;
    TextView titleText;
    private LinearLayout titleLayout;
    private RelativeLayout styleLayout;

    private RelativeLayout bottomLayout;
    private TextView totalText, totalMoneyText, buyText;
    private TextView countText;

    private android.view.View styleView;

    private DataMap<String, Object> data = null;
    private ArrayList<DataMap<String, Object>> nextList = null;
    // The style entry's cateList; buildCategories reads it, and it keeps its old value when a
    // later style entry has none.
    private ArrayList<DataMap<String, Object>> cateList = null;
    private int styleId = 67;
    // Sum of quantity times unit price over the quick cart, recomputed from scratch by
    // refreshCartSummary; CheckoutClickListener blocks checkout while it is 0 or less.
    Double totalPrice = 0.00;
    private boolean showTitle = false;
    // From the "platform" argument; when true the title bar is hidden and neither onCreateView nor
    // onResume sets the status bar colour.
    private boolean isPlatform = false;
    private String groupId = "";

    // One group per cateList entry that has goods, in cateList order; menu row k,
    // categories.get(k) and sectionPositions.get(k) refer to the same group while neighbouring
    // groups have different names.
    List<CategoryGroup> categories;
    // Every goods row of every group, flattened in group order; the goods list shows it and
    // clearCart zeroes each count.
    private List<CartItem2> goodsItems;
    GoodsAdapter goodsAdapter;
    MenuAdapter categoryAdapter;
    // Rebuilt by CartClickListener on each tap of the cart bar; null until the first tap, a case
    // refreshCartSummary allows for.
    BottomProductAdapter cartAdapter;

    private ImageView cartImage;

    private ViewGroup decorLayout;

    // Set by either newInstance to the fragment created last. GoodsAdapter and
    // BottomProductAdapter receive the fragment that builds them, not this.
    static CategoryFragment2 instance;

    // Index in goodsItems where each section starts, a new one beginning wherever the category
    // name differs from the row before; groups of 3, 2 and 4 goods give [0, 3, 5]. Neighbouring
    // groups with the same name merge into one section.
    ArrayList<Integer> sectionPositions;
    int selectedIndex;

    /**
     * 设置动画视图的起始位置
     */
    private View addViewToAnimLayout(ViewGroup parent, View w, int[] point) {
        // Positions the view by left and top margins on new LinearLayout params; these take effect
        // because playFlyAnimation has already put the view inside the LinearLayout made by
        // createOverlayLayout.
        int flyer_x = point[0];
        int flyer_y = point[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = flyer_x;
        lp.topMargin = flyer_y;
        w.setLayoutParams(lp);
        return w;
    }

    // Both factories record the new fragment in the static instance and pass values through
    // arguments that onCreate reads back; this form leaves platform false and groupId empty.
    public static CategoryFragment2 newInstance(String index) {
        CategoryFragment2 fragment = new CategoryFragment2();
        instance = fragment;
        Bundle bundle = new Bundle();
        bundle.putString("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    // onCreate keeps groupId only when it is non-empty; isPlatform decides whether the title bar
    // and status bar colour are applied.
    public static CategoryFragment2 newInstance(String index, boolean isPlatform, String groupId) {
        CategoryFragment2 fragment = new CategoryFragment2();
        instance = fragment;
        Bundle bundle = new Bundle();
        bundle.putString("index", index);
        bundle.putString("groupid", groupId);
        bundle.putBoolean("platform", isPlatform);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Binds the views of the inflated style layout and puts the bottom bar in its empty look,
    // adding 50 dp of bottom padding to both lists. It must run before bindLists and
    // refreshCartSummary, which write to these views.
    private void initViews(android.view.View view) {
        menuListView = (ListView) view.findViewById(R.id.lv_menu);
        homeListView = (ListView) view.findViewById(R.id.lv_home);
        titleText = (TextView) view.findViewById(R.id.tv_titile);

        bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        totalText = (TextView) view.findViewById(R.id.the_total);
        totalMoneyText = (TextView) view.findViewById(R.id.tv_totle_money);
        buyText = (TextView) view.findViewById(R.id.the_buy);
        countText = (TextView) view.findViewById(R.id.bv_unm);
        cartImage = (ImageView) view.findViewById(R.id.tv_car);

        menuListView.setPadding(0, 0, 0, ViewUtils.dpToPx(context, 50.0F));
        homeListView.setPadding(0, 0, 0, ViewUtils.dpToPx(context, 50.0F));
        totalText.setTextColor(AppState.colorGrayDark);
        totalText.setText(context.getResources().getString(R.string.shoppingcart_isempty));
        totalMoneyText.setVisibility(android.view.View.GONE);
        buyText.setVisibility(android.view.View.GONE);
        cartImage.setImageResource(R.drawable.ksgw_gwc);
    }

    // Returns without drawing on a null or empty map; otherwise rebuilds the title area, then the
    // style area, from the page's title, mname, mid and next entries, so a second render does not
    // stack views.
    private void renderCategory(DataMap<String, Object> pageData) {
        if (pageData == null || pageData.equals("") || pageData.size() == 0)
            return;

        titleLayout.removeAllViews();

        DataMap<String, Object> titleData = null;
        if (pageData.get("title") != null && !pageData.get("title").equals(""))
            titleData = (DataMap<String, Object>) pageData.get("title");

        String mname = "";
        if (pageData.get("mname") != null && !pageData.get("mname").equals(""))
            mname = pageData.get("mname").toString();

        String mid = "";
        if (pageData.get("mid") != null && !pageData.get("mid").equals(""))
            mid = pageData.get("mid").toString();

        if (isPlatform || mid.equals("")) {
            titleLayout.setVisibility(android.view.View.GONE);
        } else {
            // Parsed as a float, then truncated: "12.0" gives 12. A page without a mid has no
            // title bar.
            int _mid = (int) Float.parseFloat(mid);
            ColumnViewTitleBar titleBar = new ColumnViewTitleBar(context, null);
            titleBar.setupTitleBar(titleData, mname, _mid, showTitle, false);
            titleLayout.addView(titleBar);
        }

        styleLayout.removeAllViews();

        // With no next entry the style area shows only the no-data view and no lists are built.
        if (pageData.get("next") == null || pageData.get("next").equals("")) {
            ColumnViewNoData colomnViewNoData = new ColumnViewNoData(context, null);
            colomnViewNoData.setPosition(null);
            styleLayout.addView(colomnViewNoData);
            return;
        }

        nextList = (ArrayList<DataMap<String, Object>>) pageData.get("next");

        renderStyleSection(nextList);
    }

    // Builds from the first entry whose mid parses to 66, then stops; "66.0" also matches because
    // of the float parse and truncation, and entries without a mid are skipped. A null or empty
    // list shows the no-data view, while no match, or a match whose next is missing or empty,
    // leaves the style area blank.
    private void renderStyleSection(ArrayList<DataMap<String, Object>> nextList2) {

        if (nextList2 == null || nextList2.equals("") || nextList2.size() == 0) {
            ColumnViewNoData colomnViewNoData = new ColumnViewNoData(context, null);
            colomnViewNoData.setPosition(null);
            styleLayout.addView(colomnViewNoData);
            return;
        }

        for (int i = 0; i < nextList2.size(); i++) {
            if (nextList2.get(i) == null || nextList2.get(i).get("mid") == null
                    || nextList2.get(i).get("mid").equals(""))
                continue;

            int _mid = (int) Float.parseFloat(nextList2.get(i).get("mid").toString());
            if (_mid == 66) {

                if (nextList2.get(i).get("next") == null || nextList2.get(i).get("next").equals(""))
                    return;
                DataMap<String, Object> styleData = (DataMap<String, Object>) nextList2.get(i).get("next");

                if (styleData == null || styleData.equals("") || styleData.size() == 0)
                    return;

                // The cast needs the context to be an Activity; the layout is inflated with no
                // parent and then added to the style area.
                inflater = ((Activity) context).getLayoutInflater();
                if (styleData.get("mid") != null && !styleData.get("mid").equals(""))
                    styleId = (int) Float.parseFloat(styleData.get("mid").toString());

                styleView = inflater.inflate(R.layout.home_page_sugoo_style_lay, null);
                initViews(styleView);
                styleLayout.addView(styleView);

                // When absent, cateList keeps its earlier value, null on a first render, in which
                // case buildCategories returns at once.
                if (styleData.get("cateList") != null && !styleData.get("cateList").equals(""))
                    cateList = (ArrayList<DataMap<String, Object>>) styleData.get("cateList");

                buildCategories();

                return;

            }
        }

    }

    /***
     * 计算购物车价格
     */
    void refreshCartSummary(boolean fly) {
        // Recomputes count and total from the whole quick cart on each call instead of adjusting
        // them, repaints the bottom bar, then notifies each adapter that exists; it needs
        // AppState.quickCart non-null and initViews already run.
        int count = 0;
        totalPrice = 0.0;
        for (int i = 0; i < AppState.quickCart.size(); i++) {
            CartItem cItem = AppState.quickCart.valueAt(i);
            count += cItem.getQuantity();
            float price;
            // The unit price is the discount price when it parses to a positive number, else the
            // regular price when non-zero, else 0; text that is not a number throws
            // NumberFormatException. Example: discount "8", price "10", quantity 3 adds 24, while
            // discount "" with price "10" adds 30.
            if (cItem.getDiscountPrice() != null && !cItem.getDiscountPrice().equals("")
                    && (Float.parseFloat(cItem.getDiscountPrice()) != 0)) {
                price = Float.parseFloat(cItem.getDiscountPrice());
            } else {
                price = 0;
            }
            float originalprice;
            if (cItem.getPrice() != null && !cItem.getPrice().equals("") && (Float.parseFloat(cItem.getPrice()) != 0)) {
                originalprice = Float.parseFloat(cItem.getPrice());
            } else {
                originalprice = 0;
            }

            float total = price > 0 ? price : originalprice;
            totalPrice += cItem.getQuantity() * total;
        }

        // The amount text is written even for an empty cart; the empty branch below only hides it.
        totalMoneyText.setText(
                context.getResources().getString(R.string.currency_symbol) + Constants.twoDecimalFormat.format(totalPrice));

        // count sums quantities, not entries, so two entries at 3 each show 6; below 1 the bar
        // returns to its empty look and the badge is hidden.
        if (count < 1) {
            countText.setVisibility(android.view.View.GONE);
            totalText.setTextColor(AppState.colorGrayDark);
            totalText.setText(context.getResources().getString(R.string.shoppingcart_isempty));
            totalMoneyText.setVisibility(android.view.View.GONE);
            buyText.setVisibility(android.view.View.GONE);
            cartImage.setImageResource(R.drawable.ksgw_gwc);

        } else {
            countText.setVisibility(android.view.View.VISIBLE);
            totalText.setTextColor(AppState.colorRed);
            totalText.setText(context.getResources().getString(R.string.the_total));
            totalMoneyText.setVisibility(android.view.View.VISIBLE);
            buyText.setVisibility(android.view.View.VISIBLE);
            cartImage.setImageResource(R.drawable.ksgw_gwc2);
        }

        countText.setText(String.valueOf(count));

        // 刷新数据
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }

        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }

        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }

    }

    // Does nothing without a cateList, leaving the adapters unset. Otherwise replaces the shared
    // quick cart with a new empty one, dropping any earlier selection, builds a group per entry
    // and a row per goods map with every count at 0, then computes section starts and binds the
    // lists.
    private void buildCategories() {

        if (cateList == null || cateList.size() == 0)
            return;
        categories = new ArrayList<>();

        goodsItems = new ArrayList<>();

        AppState.quickCart = new SparseArray<CartItem>(); // 所选择的商品

        for (int i = 0; i < cateList.size(); i++) {
            CategoryGroup cgModel = new CategoryGroup();

            String cateId = "";
            if (cateList.get(i).get("id") != null && !cateList.get(i).get("id").equals("")) {
                cateId = cateList.get(i).get("id").toString();
            }
            cgModel.setId(cateId);

            String classify = "";
            if (cateList.get(i).get("classify") != null && !cateList.get(i).get("classify").equals("")) {
                classify = cateList.get(i).get("classify").toString();
            }
            cgModel.setName(classify); // 一级分类

            ArrayList<DataMap<String, Object>> goodsList = null;
            if (cateList.get(i).get("goodsList") != null && !cateList.get(i).get("goodsList").equals("")) {
                goodsList = (ArrayList<DataMap<String, Object>>) cateList.get(i).get("goodsList");
            }

            // An entry without goods gets no group, menu row or section, so categories can be
            // shorter than cateList.
            if (goodsList == null || goodsList.size() == 0) {
                continue;
            }

            List<CartItem2> itemList = new ArrayList<>();

            for (int j = 0; j < goodsList.size(); j++) {
                CartItem2 cartItemModel = new CartItem2();

                // Each row carries its group's name and id; the name is what later splits
                // goodsItems into sections.
                cartItemModel.setCategoryName(classify);
                cartItemModel.setQuantity(0);
                cartItemModel.setGroupId(cateId);

                String gid = "";
                if (goodsList.get(j).get("gid") != null && !goodsList.get(j).get("gid").equals("")) {
                    gid = goodsList.get(j).get("gid").toString();
                }
                cartItemModel.setGid(gid);

                String gname = "";
                if (goodsList.get(j).get("gname") != null && !goodsList.get(j).get("gname").equals("")) {
                    gname = goodsList.get(j).get("gname").toString();
                }
                cartItemModel.setName(gname);

                String gimg = "";
                if (goodsList.get(j).get("gimg") != null && !goodsList.get(j).get("gimg").equals("")) {
                    gimg = goodsList.get(j).get("gimg").toString();
                }
                cartItemModel.setImageUrl(gimg);

                String price = "0.00";
                if (goodsList.get(j).get("price") != null && !goodsList.get(j).get("price").equals("")) {
                    price = goodsList.get(j).get("price").toString();
                }
                cartItemModel.setPrice(price);

                String dprice = "";
                if (goodsList.get(j).get("dprice") != null && !goodsList.get(j).get("dprice").equals("")) {
                    dprice = goodsList.get(j).get("dprice").toString();
                }
                cartItemModel.setDiscountPrice(dprice);

                String sales = "0";
                if (goodsList.get(j).get("sales") != null && !goodsList.get(j).get("sales").equals("")) {
                    sales = goodsList.get(j).get("sales").toString();
                }
                cartItemModel.setSales(sales);

                String isattr = "";
                if (goodsList.get(j).get("isattr") != null && !goodsList.get(j).get("isattr").equals("")) {
                    isattr = goodsList.get(j).get("isattr").toString();
                }
                cartItemModel.setAttributeFlag(isattr);

                // The same object sits in goodsItems and in its group's list, so a quantity set
                // through one is seen through the other.
                goodsItems.add(cartItemModel);
                itemList.add(cartItemModel);

            }

            cgModel.setItems(itemList);
            categories.add(cgModel);

        }

        sectionPositions = new ArrayList<>();
        int goodsSize = goodsItems.size();
        for (int i = 0; i < goodsSize; i++) {
            if (i == 0) {
                sectionPositions.add(i);
            } else if (!TextUtils.equals(goodsItems.get(i).getCategoryName(),
                    goodsItems.get(i - 1).getCategoryName())) {
                sectionPositions.add(i);
            }
        }
        bindLists();
    }

    /**
     * 填充数据
     */
    private void bindLists() {

        // With no category that has goods, the title keeps its text.
        if (categories.size() > 0)
            titleText.setText(categories.get(0).getName());

        // Menu taps and goods-list scrolls both move the selected category, each through
        // sectionPositions, so the two lists stay in step.
        categoryAdapter = new MenuAdapter(context, categories);
        menuListView.setAdapter(categoryAdapter);
        menuListView.setOnItemClickListener(new CategoryItemClickListener(this));

        goodsAdapter = new GoodsAdapter(context, goodsItems, categoryAdapter, this);
        homeListView.setAdapter(goodsAdapter);
        homeListView.setOnScrollListener(new CategoryScrollListener2(this));

        bottomLayout.setOnClickListener(new CartClickListener(this));
        // The handler exists only from here on; CartClickListener passes it to the cart popup, and
        // a message with what 1 clears the cart.
        handler = new CartHandler(this);
        buyText.setOnClickListener(new CheckoutClickListener(this));

    }

    /***
     * 创建买菜车效果布局
     */
    private ViewGroup createOverlayLayout() {
        // Adds a full-window transparent LinearLayout on top of the activity's decor view and
        // returns it to host the flying view; each call adds another one.
        ViewGroup dectorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout anim_mask_layout = new LinearLayout(context);
        anim_mask_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        anim_mask_layout.setId(Integer.MAX_VALUE - 1);
        anim_mask_layout.setBackgroundResource(android.R.color.transparent);
        dectorView.addView(anim_mask_layout);
        return anim_mask_layout;
    }

    Handler handler;

    /***
     * 弹出购物车
     */
    CartSheetPopup popupWindow;

    // Needs the lists built first: goodsItems and AppState.quickCart must be non-null. Zeroes
    // every goods count so the rows match the emptied cart.
    public void clearCart() {

        AppState.quickCart.clear();

        if (goodsItems.size() > 0) {
            int _size = goodsItems.size();
            for (int i = 0; i < _size; i++) {
                goodsItems.get(i).setQuantity(0);
            }
        }

        // After the clear the size is 0, so an open popup is refreshed and then dismissed.
        if (popupWindow != null) {
            popupWindow.updateCart(AppState.quickCart);
            if (AppState.quickCart == null || AppState.quickCart.size() == 0)
                popupWindow.dismiss();
        }

        refreshCartSummary(true);

    }

    /**
     * 购物车中的商品加一或减一
     */
    public void updateCartItem(int isAdd, int key, CartItem cartItem, boolean fly) {
        // isAdd 0 takes one off both the entry and its goods row: an entry at 1 or less is set to
        // 0 and removed under key, so 2 goes to 1 but 1 is removed, and the row never drops below
        // 0. isAdd 1 adds one to both. Anything else changes nothing, but the popup and bar still
        // refresh.
        if (cartItem != null && cartItem.getGoods() != null) {
            CartItem2 cartItem3 = cartItem.getGoods();
            if (isAdd == 0) {
                // 购物车减少
                if (cartItem.getQuantity() < 2) {
                    cartItem.setQuantity(0);
                    AppState.quickCart.remove(key);
                } else {
                    cartItem.setQuantity(cartItem.getQuantity() - 1);

                }
                // 商品减少
                if (cartItem3.getQuantity() < 2) {
                    cartItem3.setQuantity(0);
                } else {
                    cartItem3.setQuantity(cartItem3.getQuantity() - 1);
                }

            } else if (isAdd == 1) {
                // 购物车增加
                cartItem.setQuantity(cartItem.getQuantity() + 1);
                // 商品增加
                cartItem3.setQuantity(cartItem3.getQuantity() + 1);
            }

        }

        // The popup shows the cart after the change and closes once the last entry is gone.
        if (popupWindow != null) {
            popupWindow.updateCart(AppState.quickCart);
            if (AppState.quickCart == null || AppState.quickCart.size() == 0)
                popupWindow.dismiss();
        }

        refreshCartSummary(fly);

    }

    /***
     * 添加、编辑购物车
     */
    public void updateCartGoods(int operType, int key, CartItem2 cartItem, String id, String name, float price,
            float discountPrice, boolean animate) {

        // Only counts change here and nothing is repainted, so the bar and popup catch up at the
        // next refreshCartSummary. operType 0 does nothing when key has no entry; otherwise it
        // takes one off the entry, removing it from 1, and one off the row, floored at 0.
        CartItem cItem = AppState.quickCart.get(key);
        if (operType == 0) {
            // 将购物车商品减一，如果只剩一件，就清除购物车数据
            if (cItem != null) {

                if (cItem.getQuantity() < 2) {
                    cItem.setQuantity(0);
                    AppState.quickCart.remove(key);
                } else {
                    cItem.setQuantity(cItem.getQuantity() - 1);
                }

                if (cartItem.getQuantity() < 2) {
                    cartItem.setQuantity(0);
                } else {
                    cartItem.setQuantity(cartItem.getQuantity() - 1);
                }

            }

        } else if (operType == 1) {
            // 将商品添加到购物车
            cartItem.setQuantity(cartItem.getQuantity() + 1);

            // A new entry starts at 1 and links to the row so getItemQuantity can read it; the
            // floats are stored as text, so 9.5f becomes "9.5" and a 0 discount becomes "0.0",
            // which refreshCartSummary treats as no discount.
            if (cItem == null) {
                CartItem cartItem2 = new CartItem();
                cartItem2.setPid(id);
                cartItem2.setAttribute(name);
                cartItem2.setPrice(String.valueOf(price));
                cartItem2.setDiscountPrice(String.valueOf(discountPrice));
                cartItem2.setQuantity(1);
                cartItem2.setGoods(cartItem);
                AppState.quickCart.append(key, cartItem2);

            } else {
                cItem.setQuantity(cItem.getQuantity() + 1);
            }

        }

    }

    /**
     * 将添加进去的商品作动画移动到购物车
     */
    public void playFlyAnimation(android.view.View view, int[] startLocation, int state) {
        // Adds a fresh overlay, places the view at startLocation, then moves it for 400 ms: state
        // 1 goes to x 40 in the window at the cart icon's top, state 0 runs that path back, other
        // states stay put. Start (300, 500) with cart y 1700 gives toX -260, toY 1200.
        decorLayout = null;
        decorLayout = createOverlayLayout();
        decorLayout.addView(view);

        android.view.View flyView = addViewToAnimLayout(decorLayout, view, startLocation);
        int fromX;
        int toX;
        int fromY;
        int toY;
        if (state == 0) {
            // 从购物车飞回起点
            int[] cartLocation = new int[2];
            cartImage.getLocationInWindow(cartLocation);
            fromX = 40 - startLocation[0];
            fromY = cartLocation[1] - startLocation[1];
            toY = 0;
            toX = 0;

        } else if (state == 1) {
            // 从起点飞向购物车
            int[] cartLocation = new int[2];
            cartImage.getLocationInWindow(cartLocation);
            toX = 0 - startLocation[0] + 40;
            toY = cartLocation[1] - startLocation[1];
            fromY = 0;
            fromX = 0;
        } else {
            toY = 0;
            toX = 0;
            fromY = 0;
            fromX = 0;
        }

        // x moves linearly while y accelerates, so together they trace a curve rather than a
        // straight line.
        TranslateAnimation horizontalAnimation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
        horizontalAnimation.setInterpolator(new LinearInterpolator());
        horizontalAnimation.setRepeatCount(0);
        horizontalAnimation.setFillAfter(true);

        TranslateAnimation verticalAnimation = new TranslateAnimation(0.0F, 0.0F, fromY, toY);
        verticalAnimation.setInterpolator(new AccelerateInterpolator());
        verticalAnimation.setRepeatCount(0);
        verticalAnimation.setFillAfter(true);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(verticalAnimation);
        animationSet.addAnimation(horizontalAnimation);
        animationSet.setDuration(400);
        flyView.startAnimation(animationSet);
        animationSet.setAnimationListener(new CategoryAnimListener(this, view));
    }

    // Reads the count of the goods row linked to the entry under itemId, not the entry's own
    // count; 0 when there is no entry or no linked row.
    public int getItemQuantity(int itemId) {
        int Quantity = 0;
        CartItem cItem2 = AppState.quickCart.get(itemId);
        if (cItem2 != null && cItem2.getGoods() != null) {
            Quantity = cItem2.getGoods().getQuantity();
        }
        return Quantity;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.context = getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // groupid is kept only when present and non-empty; platform falls back to false.
        if (bundle != null) {
            this.index = bundle.getString("index");
            if (bundle.getString("groupid") != null && !bundle.getString("groupid").equals(""))
                this.groupId = bundle.getString("groupid");
            this.isPlatform = bundle.getBoolean("platform", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // App top status bar theme
        if (!isPlatform)
            StatusBarUtil.setStatusBarColor(context, AppState.colorWhite);

        // Parsing uses a DataLoadListener bound to this fragment; a null or empty result leaves
        // data as it was, null on first creation, so the page renders blank.
        if (index != null && !index.equals("")) {
            DataMap<String, Object> parsedData = SignUtil.fromJson(index,
                    new DataLoadListener(CategoryFragment2.this));
            if (parsedData != null && !parsedData.equals("") && parsedData.size() != 0) {
                if (data != null)
                    data.clear();
                data = parsedData;
            }
        }

        showTitle = PrefsManager.getInstance().getPreferences().getBoolean("HomeShopActivity", false);
        rootView = layoutInflater.inflate(R.layout.home_page_category_lay, null);
        this.titleLayout = (LinearLayout) rootView.findViewById(R.id.home_page_title);
        this.styleLayout = (RelativeLayout) rootView.findViewById(R.id.view_style_layout);

        renderCategory(data);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // App top status bar theme
        if (!isPlatform)
            StatusBarUtil.setStatusBarColor(context, AppState.colorWhite);
        // Read on every resume, so goods counts are zeroed whenever the fragment returns with the
        // flag set and the cart empty.
        boolean fromSugooCar = PrefsManager.getInstance().getPreferences()
                .getBoolean("SugooCar", false);

        // With the SugooCar flag set and an empty shared cart, goods counts are zeroed to match.
        // clearCart needs the lists built first, so it waits until they are.
        if (fromSugooCar && goodsItems != null
                && (AppState.quickCart == null || AppState.quickCart.size() == 0)) {

            // My cart data clear
            clearCart();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
