/*
 * Shows one home-page module, which can be the shopping cart, built from JSON text passed in the
 * "index" argument. onCreateView parses that text, inflates the layout and finds the views in
 * initViews. bindData then picks the title bar and fills the ListView from the "next" column list.
 * Cart work runs through HomeHandler and three network requests (loadCartData, updateChoice,
 * submitCart) whose callbacks write back into fields such as cartList. onResume reloads the cart
 * and order counts, and onStart refreshes the views held in the static personal-centre lists.
 */
package app.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.ColorUtil;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store.ui.view.ColumnViewNoData;
import com.belrerel.store.ui.view.ColumnViewOrderRelated;
import com.belrerel.store.ui.view.ColumnViewPersonalCenter;
import com.belrerel.store.ui.view.ColumnViewPersonalCenterList;
import com.belrerel.store.ui.view.ColumnViewShoppingCartList;
import com.belrerel.store.ui.view.ColumnViewTitleBar;
import com.belrerel.store.ui.view.VScrollView;
import com.belrerel.store238.R;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.GetTask;
import app.net.ListTask;
import app.net.MapTask;
import app.shop.AppState;
import api2.ApiClient;
import api2.ApiUrls;
import shopkeeper.adapter.HomeColumnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/******************
 * 首页(购物车)
 */
@SuppressLint("InflateParams")
public class HomeFragment extends BaseFragment {

    // 个人中心保存的Views
    public static List<View> personalCenterViews = new ArrayList<>();// 个人中心第一种布局
    /**
     * These lists are static, so every HomeFragment instance reads the same views. The lifecycle
     * methods cast each entry to its column type and skip null entries.
     */
    public static List<View> personalCenterListViews = new ArrayList<>();// 个人中心第二种布局
    public static List<View> shoppingCartViews = new ArrayList<>();// 购物车
    public static List<View> orderRelatedViews = new ArrayList<>();// 订单相关栏目

    // Views
    private VScrollView scrollView;// ScrollView滚动布局
    private LinearLayout headColumnLayout;// 头部显示的栏目
    /**
     * bindData builds the adapter on its first call, and initViews resets it to null so that a
     * newly inflated list gets its own adapter.
     */
    private HomeColumnAdapter adapter = null;// ListView栏目适配器
    ListView listView;// ListView栏目
    Button returnToTopButton;// 点击后回到页面顶部

    LinearLayout pinnedTitleLayout;// 顶部渐变标题栏
    private LinearLayout titleLayout;// 标题栏布局，放在ListView外
    /**
     * HomeHandler sets this from AppState.choiceMap, and SelectAllClickListener reads it to decide
     * whether a click selects or unselects every item.
     */
    boolean allSelected = false;// 全选的布尔值
    ImageView selectAllImage;// ListView底部全选按钮
    RelativeLayout bottomLayout;// ListView底部栏目
    private RelativeLayout buyLayout;// 购物车去结算
    TextView totalSumText;// ListView底部 合计
    TextView totalAmountText;// 总共多少钱数
    TextView buyNumText;// ListView底部 结算数量
    TextView minusText;// 适用购物车底部的商家减免
    LinearLayout minusLayout;// 商家减免布局

    // 颜色样式(显示首页标题栏的渐变效果)
    String themeColor = AppState.highlightColorText;
    // 处理类
    @SuppressLint("HandlerLeak")
    Handler handler = new HomeHandler(this);

    // 传过来的一些数据
    String moduleId = "";// 模块id
    /**
     * Raw JSON text from the "index" argument. onCreateView parses it into pageData.
     */
    private String pageIndex = "";// 首页存储索引
    private DataMap<String, Object> pageData = null;// 首页存储数据
    private boolean isPlatform = false;// 是否是来自平台的页面
    private String groupId = "";// 社区周边的groupId号
    private boolean isHomeShop = false;// 是否是 首页的商城

    // 其他配置量
    Context context;// 上下文
    View rootView;// 页面根布局
    private ArrayList<DataMap<String, Object>> nextItems = null;// 存储首页栏目的数据集合
    /**
     * CartLoadCallback writes this. It is null when the cart is empty or the load did not return
     * code 1000.
     */
    ArrayList<DataMap<String, Object>> cartList = null;// 购物车的数据
    private int screenWidth;
    private int screenHeight;
    /**
     * Half the screen height, in pixels. The pinned title becomes fully opaque once the first row
     * has scrolled this far.
     */
    float scrollThreshold;// ListView滚动效果的条件值

    /**
     * 包含有标题
     *
     * @param index 首页存储索引
     */
    public static HomeFragment newInstance(String index) {
        // Only "index" is set, so onCreate leaves groupId empty and isPlatform false.
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("index", index);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * 包含标题，是否 是平台入口 ，groupId 的商家列表的单独栏目
     *
     * @param index   首页存储索引
     * @param ispl    是否是平台入口
     * @param groupid 社区周边的groupId号
     */
    public static HomeFragment newInstanceWithGroup(String index, boolean ispl, String groupid) {
        // When ispl is true, bindData hides both title bars and onResume leaves the status-bar
        // colour alone.
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("index", index);
        bundle.putString("groupid", groupid);
        bundle.putBoolean("platform", ispl);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * 切换状态（首页 或者 购物车）
     *
     * @param pageData
     */
    private void bindData(DataMap<String, Object> pageData) {
    	// 判空处理 
        if (pageData == null || pageData.equals("") || pageData.size() == 0) {
            // Missing or empty data only scrolls to the top. The title and column views keep
            // whatever they already showed.
            listView.setSelection(0);
            return;
        }
        // 初始化
        titleLayout.removeAllViews();
        pinnedTitleLayout.removeAllViews();
        // 提取页面的模块id ，标题信息，模块名称
        DataMap<String, Object> title = null;
        if (pageData.get("title") != null && !pageData.get("title").equals("")) {
            // A non-empty "title" value must be a DataMap, since it is cast directly.
            title = (DataMap<String, Object>) pageData.get("title");
        }
        String mname = "";// 模块名称
        if (pageData.get("mname") != null && !pageData.get("mname").equals("")) {
            mname = pageData.get("mname").toString();
        }
        String mid = "";// 模块ID
        if (pageData.get("mid") != null && !pageData.get("mid").equals("")) {
            mid = pageData.get("mid").toString();
            moduleId = mid;
        }
        String appname = "";// 自定义栏目的模块名称
        if (pageData.get("appname") != null && !pageData.get("appname").equals("")) {
            appname = pageData.get("appname").toString();
        }
        // Module "1" shows its custom appname as the display name when one is present.
        if (mid.equals("1")) {
            if (appname != null && !appname.equals("")) {
                mname = appname;
            }
        }
        // 设置标题栏
        if (isPlatform || mid.equals("")) {
            // Platform pages, and pages without a module id, show no title bar at all, and
            // addTitleBar is not called.
            titleLayout.setVisibility(View.GONE);
            pinnedTitleLayout.setVisibility(View.GONE);
        } else {
            // 设置标题栏
            addTitleBar(title, mname, mid);
        }
        // 提取页面的栏目列表
        headColumnLayout.removeAllViews();
        if (pageData.get("next") != null && !pageData.get("next").equals("")) {
            // The "next" value must be a list of DataMaps. Columns show in the ListView while the
            // scroll view is hidden.
            nextItems = (ArrayList<DataMap<String, Object>>) pageData.get("next");
            scrollView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The first call builds the adapter with this list, the screen width and the handler.
            // Later calls only notify it.
            if (adapter == null) {
                adapter = new HomeColumnAdapter(context, nextItems, screenWidth, handler);
                listView.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
        } else {
            // With no column list, the scroll view shows a no-data placeholder instead.
            scrollView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            ColumnViewNoData viewNoData = new ColumnViewNoData(context, null);
            viewNoData.setPosition(null);
            headColumnLayout.addView(viewNoData);
        }
        listView.setSelection(0);// 默认显示最顶部的Item
    }

    /**
     * 对标题栏的处理
     */
    private void addTitleBar(DataMap<String, Object> title, String mname, String mid) {
        // mid is parsed as a float and then truncated, so "4.0" becomes mode 4. bindData calls
        // this method only with a non-empty mid.
        int mode = (int) Float.parseFloat(mid);
        if (isHomeShop) {// 如果是首页模块的商城
            titleLayout.setVisibility(View.VISIBLE);
            pinnedTitleLayout.setVisibility(View.GONE);
            ColumnViewTitleBar titleBar = new ColumnViewTitleBar(context, null);
            titleBar.setupTitleBar(title, mname, mode, isHomeShop, false);
            titleLayout.addView(titleBar);
        } else {// 其他的栏目
            // Modes 1 and 4 use the pinned overlay title, whose background HomeScrollListener
            // fades in while scrolling. Every other mode uses the fixed title above the list.
            if (mode == 1 || mode == 4) {
                titleLayout.setVisibility(View.GONE);
                pinnedTitleLayout.setVisibility(View.VISIBLE);
                ColumnViewTitleBar titleBar = new ColumnViewTitleBar(context, null);
                titleBar.setupTitleBar(title, mname, mode, isHomeShop, false);
                pinnedTitleLayout.addView(titleBar);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                pinnedTitleLayout.setVisibility(View.GONE);
                ColumnViewTitleBar titleBar = new ColumnViewTitleBar(context, null);
                titleBar.setupTitleBar(title, mname, mode, isHomeShop, false);
                titleLayout.addView(titleBar);
            }
        }
    }

    // 更新购物车的数量,及 购物车价格的更新
    void updateSignOnDisplay(ArrayList<DataMap<String, Object>> commonProducts) {
        // Passes the list to every registered cart view. A null list means an empty cart. Each
        // non-null entry is cast to ColumnViewShoppingCartList, so the list may hold only that
        // type.
        if (shoppingCartViews == null || shoppingCartViews.equals("") || shoppingCartViews.size() == 0) {
            return;
        }
        for (int i = 0; i < shoppingCartViews.size(); i++) {
            if (shoppingCartViews.get(i) == null)
                continue;
            ((ColumnViewShoppingCartList) shoppingCartViews.get(i)).setSignOnDisplay(commonProducts);
        }
    }

    // 初始化页面的Views
    private void initViews() {
        // Resetting the adapter makes bindData build a new one for the ListView that was just
        // inflated.
        adapter = null;
        titleLayout = rootView.findViewById(R.id.home_page_title);
        pinnedTitleLayout = rootView.findViewById(R.id.home_page_title2);

        scrollView = rootView.findViewById(R.id.home_scrollview_lay);
        headColumnLayout = rootView.findViewById(R.id.home_head_column_lay);
        listView = rootView.findViewById(R.id.home_listview);
        returnToTopButton = rootView.findViewById(R.id.return_to_top);
        scrollView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_layout);// 底部View
        buyLayout = (RelativeLayout) rootView.findViewById(R.id.shopcar_buy);// 结算
        selectAllImage = (ImageView) rootView.findViewById(R.id.shopcar_select_all);// 全选
        buyNumText = (TextView) rootView.findViewById(R.id.shopcar_buy_num);// 结算数量
        totalSumText = (TextView) rootView.findViewById(R.id.total_sum_check);// 合计
        minusLayout = (LinearLayout) rootView.findViewById(R.id.immediately_minus_layout);// 商家优惠活动Layout
        totalAmountText = (TextView) rootView.findViewById(R.id.the_total_amount_of);// 总共金额
        minusText = (TextView) rootView.findViewById(R.id.immediately_minus);// 商家优惠活动内容
        minusLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        pinnedTitleLayout.setVisibility(View.GONE);

        // The pinned title starts fully transparent (alpha 0) in the theme colour, and
        // HomeScrollListener raises the alpha later.
        pinnedTitleLayout.setBackgroundColor(Color.argb(0, ColorUtil.getRed(themeColor), ColorUtil.getGreen(themeColor), ColorUtil.getBlue(themeColor)));

        // Position 0 jumps back to the top and position 1 starts checkout, as handled in
        // BottomClickListener.
        returnToTopButton.setOnClickListener(new BottomClickListener(0));// 返回顶部
        buyLayout.setOnClickListener(new BottomClickListener(1));// 结算购物车
        // The arithmetic is integer, so a height of 1921 gives 960 before it becomes a float.
        scrollThreshold = screenHeight * 1 / 2;
        listView.setOnScrollListener(new HomeScrollListener(this));// 上下滚动，显示标题的

        // 当选择购物车的时候，全选的Click事件
        selectAllImage.setOnClickListener(new SelectAllClickListener(this));
    }

    /**
     * 刷新购物车
     */
    public void refreshCartData() {
        // The user counts as logged in only when user has a non-empty token. Without one,
        // no request is made and the cart views get null.
        if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
        	// 默认 购物车是0
            updateSignOnDisplay((ArrayList<DataMap<String, Object>>) null);
        } else
            loadCartData();
    }

    // 购物车变化的监听
    public interface OnCartChangedListener {
        void onCartChanged(int total);
    }

    // 购物车变化的监听者
    private OnCartChangedListener listener;

    public void setCartChangedListener(OnCartChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 打开指定的Activity
     */
    public void openActivity(Class cls) {
        startActivity(new Intent(context, cls));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView later casts this context to Activity to measure the screen, so the host has
        // to be an Activity.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // groupId is replaced only by a non-empty value. platform defaults to false when
            // absent.
            pageIndex = args.getString("index");
            if (args.getString("groupid") != null && !args.getString("groupid").equals("")) {
                groupId = args.getString("groupid");
            }
            isPlatform = args.getBoolean("platform", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 测量屏幕的大小
        DisplayMetrics metrics = new DisplayMetrics();
        (((Activity) context).getWindowManager().getDefaultDisplay()).getMetrics(metrics);
        // The width goes to the column adapter and the height sets scrollThreshold in initViews,
        // so both are measured before initViews runs.
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // 获取页面存储的一些数据
        if (pageIndex != null && !pageIndex.equals("")) {
            // If parsing yields nothing, pageData keeps its earlier value, which is null on first
            // creation.
            DataMap<String, Object> pageIndexData = SignUtil.fromJson(pageIndex, new HomeDataCallback(this));
            if (pageIndexData != null && !pageIndexData.equals("") && pageIndexData.size() != 0) {
                if (pageData != null)
                    pageData.clear();
                pageData = pageIndexData;
                if (pageData.get("mid") != null && !pageData.get("mid").equals("")) {
                    moduleId = pageData.get("mid").toString();
                }
            }
        }
        // Read each time the view is created. When set, every module uses the fixed title bar.
        isHomeShop = PrefsManager.getInstance().getPreferences().getBoolean("HomeShopActivity", false);
        rootView = inflater.inflate(R.layout.home_page_lay, null);
        // initViews has to run before bindData, because bindData uses the views it finds.
        initViews();
        bindData(pageData);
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

    /**
     * 在刚显示时，刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Platform pages and pages without a module id leave the status bar unchanged. Otherwise
        // the home shop is white, modules 1 and 4 are red, and the rest are white.
        if (!isPlatform) {
            if (moduleId != null && !moduleId.equals("")) {
                if (isHomeShop) {// 商城色
                    StatusBarUtil.setStatusBarColor(context, AppState.colorWhite);
                } else if (moduleId.equals("1")|| moduleId.equals("4")) {
                    StatusBarUtil.setStatusBarColor(context, AppState.colorRed);
                } else
                    StatusBarUtil.setStatusBarColor(context, AppState.colorWhite);
            }
        }
        // The cart reloads on every resume. Each order-related view then recounts its orders.
        refreshCartData();
        if (orderRelatedViews == null || orderRelatedViews.equals("") || orderRelatedViews.size() == 0)
            return;
        for (int i = 0; i < orderRelatedViews.size(); i++) {
            if (orderRelatedViews.get(i) == null)
                continue;
            ((ColumnViewOrderRelated) orderRelatedViews.get(i)).refreshOrderNum();
        }
    }

    /**
     * 刷新个人中心
     */
    @Override
    public void onStart() {
        super.onStart();
        // Each personal-centre view of the first kind refreshes. The second kind is updated
        // afterwards.
        if (personalCenterViews != null && !personalCenterViews.equals("") && personalCenterViews.size() != 0) {
            for (int i = 0; i < personalCenterViews.size(); i++) {
                if (personalCenterViews.get(i) == null)
                    continue;
                ((ColumnViewPersonalCenter) personalCenterViews.get(i)).refreshView();
            }
        }
        if (personalCenterListViews == null || personalCenterListViews.equals("") || personalCenterListViews.size() == 0)
            return;
        for (int i = 0; i < personalCenterListViews.size(); i++) {
            if (personalCenterListViews.get(i) == null)
                continue;
            ((ColumnViewPersonalCenterList) personalCenterListViews.get(i)).updateView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 点击 底部回到顶部等
     */
    private class BottomClickListener implements View.OnClickListener {
        /**
         * The constructor always overwrites the default of 100. Only 0 and 1 are handled, and any
         * other value does nothing.
         */
        private int position = 100;

        public BottomClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View arg0) {
            switch (position) {
                case 0:// 点击返回顶部
                    // Fades the button out over 1000 ms while jumping to the first row.
                    ViewUtils.fadeOutView(returnToTopButton, 1000);
                    listView.setSelection(0);
                    break;
                case 1:// 结算
                    ViewUtils.bounceScale(buyLayout, 0.95f);
                    // Checkout needs a non-empty token. Without one, the login screen opens.
                    if (AppState.user == null || AppState.user.equals("") || AppState.user.get("token") == null || AppState.user.get("token").equals("")) {
                        // 去登录页面
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // 有选中的物品才可结算
                        if (AppState.selectedMap == null || AppState.selectedMap.size() == 0) {
                            Toast.makeText(context, context.getResources().getString(R.string.hasnot_been), Toast.LENGTH_SHORT).show();
                            return;
                        }// 去确认订单页面
                        Intent it = new Intent(context, MyCheckOrderActivity.class);
                        it.putExtra("from", "2");
                        it.putExtra("gid", "");
                        startActivity(it);
                    }
                    break;
            }
        }
    }

    /**
     * 单据切换（ListView的选中 对应数据集合的选中）
     *
     * @param id      单据ID
     * @param content ViewGroup
     * @param state   切换的状态（选中1， or  未选中 2）
     */
    public void updateChoice(String id, ViewGroup content, String state) {
    	// 获取到接口所需要的数据
        HashMap<String, String> params = new HashMap<>();
        // id may be a comma-separated list with a trailing comma, as SelectAllClickListener builds
        // it, for example "12,15,".
        params.put("id", id);
        // user must be non-null here. This method does not check the login itself.
        params.put("token", AppState.user.get("token"));
        params.put("choice", state);// (1,选中 2,未选中)
        // The common parameters are merged after id, token and choice, so a clashing key from them
        // replaces those values. "interface" is put last, so it always holds the cart-choice path.
        Map<String, String> signMap = ApiClient.buildCommonParams();
        params.putAll(signMap);
        params.put("interface", ApiUrls.changeCartChoicePath);
        // 生成请求数据
        String data = SignUtil.sign(params);
        // 开始执行请求操作
        GetTask task = new GetTask("", context, null, data);
        // The callback receives the requested state together with the task.
        task.execute(new CartUpdateCallback(this, task, state));
    }

    /**
     * 提交选中的购物车商品
     *
     * @param goods 选中的商品列表
     * @param sum   选中商品的总价
     */
    public void submitCart(List<HashMap<String, String>> goods, ViewGroup content, float sum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods", SignUtil.toJson(goods));//商品列表
        // The caller must have checked the login. HomeHandler checks the token before calling
        // this.
        params.put("token", AppState.user.get("token"));
        // 获取通用参数
        Map<String, String> signMap = ApiClient.buildCommonParams();
        params.putAll(signMap);
        params.put("interface", ApiUrls.checkOrderPath);
        // 生成请求数据
        String data = SignUtil.sign(params);
        // 开始执行请求操作
        MapTask task = new MapTask("", context, content, data);
        // The locally computed sum travels with the task to PriceUpdateCallback.
        task.execute(new PriceUpdateCallback(this, task, sum));
    }

    /**
     * 请求获取购物车列表
     */
    public void loadCartData() {
    	// 1.获取到接口所需要的数据
        HashMap<String, String> params = new HashMap<>();
        // refreshCartData calls this only after confirming a non-empty token.
        params.put("token", AppState.user.get("token"));
        // 获取通用参数
        Map<String, String> signMap = ApiClient.buildCommonParams();
        params.putAll(signMap);
        params.put("interface", ApiUrls.getShoppingCartPath);
        // 2.生成请求数据
        String data = SignUtil.sign(params);
        // 3.开始执行请求操作
        ListTask task = new ListTask("", context, null, data);
        // ListTask fills resultCode and results, which CartLoadCallback reads.
        task.execute(new CartLoadCallback(this, task));
    }
}
