/*
 * Shows one product's detail screen. onCreate takes gid and pid from the launching Intent and
 * builds a three-tab pager whose fragments receive those ids. Each onStart refreshes the cart
 * badge from preferences and reloads signed goods data. The bottom-bar buttons share one click
 * handler. For add-to-cart and buy, specSelected acts as a two-step gate: the first tap opens the
 * spec popup, and a later tap checks price, stock and the login token before adding to the cart or
 * opening checkout.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.BaseFragmentActivity;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store.ui.view.tablayout.CategoryTabStrip;
import com.belrerel.store238.R;
import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.navigation.CartHelper;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.shop.AppState;
import app.share.ShareHelper;
import app.ui.dialog.SkuSelectPopup;
import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class GoodsDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
	private RelativeLayout leftReturnBtn;					// 返回上页的按钮
	private RelativeLayout singleDoubleSwitch;				// 一键分享的按钮
	private CategoryTabStrip tabStrip;						// Tab切换条
	private ViewPager viewPager;							// 切换区域
	float price = 0;										// 该商品的价格
	int stock = 0;											// 该商品的库存
	private LinearLayout kefuLayout;						// 客服按钮
	private LinearLayout cartLayout;						// 购物车按钮，跳转到购物车
	private TextView addToCartView;							// 加入购物车按钮，打开弹出框 
	private TextView buyView;								// 立即购买按钮，打开弹出框
	private SkuSelectPopup specPopup;						// 规格选择弹出框
	public String[] tabTitles = { "商品", "详情", "评论" };	// tab 选项卡
	String suid = "";
	private String mid = "";
	String pid = "";
	String kid = "";
	String gid = "";										// 商品id
	ArrayList<DataMap<String, Object>> specItems = null;	// 分类属性，该商品的规格选择项
	/**
	 * This class only ever sets this to true, so after the first add-to-cart or buy tap, every
	 * later tap goes straight to the price, stock and login checks.
	 */
	boolean specSelected = false;							// 规格选择面板是否展示
	private GoodsPagerAdapter pagerAdapter;					// tab 切换
	/**
	 * Passed to SkuSelectPopup so the popup's selection is reported back to this activity.
	 */
	private Handler specHandler;								//  this is for the spec task
	/**
	 * Passed to GoodsDetailFragment through the pager adapter, both on creation and on every
	 * instantiateItem.
	 */
	private Handler reviewHandler;
	String shareTitle = "";
	String shareContent = "";
	String shareUrl = "";
	TextView cartCountView;
	private Animation cartAnimation;
	View detailLayout;
	ImageView cartAnimIcon;									// 购物车

	private void initViews(){
		detailLayout = 				(View)findViewById(R.id.detail_layout);
		leftReturnBtn = 			(RelativeLayout)findViewById(R.id.left_return_btn);
		singleDoubleSwitch = 		(RelativeLayout)findViewById(R.id.single_double_switch);
		tabStrip = 					(CategoryTabStrip)findViewById(R.id.goods_strip);
		viewPager = 				(ViewPager)findViewById(R.id.view_pager_goods);
		kefuLayout = 				(LinearLayout)findViewById(R.id.kefu);
		cartLayout = 				(LinearLayout)findViewById(R.id.shopping_cart);
		addToCartView = 			(TextView)findViewById(R.id.addto_cart);
		buyView = 					(TextView)findViewById(R.id.buy);
		cartCountView =  			(TextView)findViewById(R.id.detail_shopping_new);
		cartAnimIcon =				(ImageView)findViewById(R.id.cart_anim_icon);
		cartAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		cartAnimation.setAnimationListener(new ActivityAnimationListener(this));
		// 接受规格选择的控制器
		specHandler = new GoodsDetailHandler(this);
		// 接收商品页面回调的控制器
		reviewHandler = new RefreshHandler(this);
		// 设置控制
		setupViewPager();
		// Every button routes to onClick, which dispatches on the view id.
		leftReturnBtn.setOnClickListener(this);
		singleDoubleSwitch.setOnClickListener(this);
		kefuLayout.setOnClickListener(this);
		cartLayout.setOnClickListener(this);
		addToCartView.setOnClickListener(this);
		buyView.setOnClickListener(this);
		
	}
	
	// 重置Tab切换
	final void setupViewPager(){
		if (tabTitles == null || tabTitles.length == 0){
			return;
		}
		
		// On a repeat call the adapter is kept. Because getItemPosition returns POSITION_NONE,
		// notifyDataSetChanged makes the pager call instantiateItem again, which pushes the
		// current gid and pid into the existing fragments.
		if (pagerAdapter != null){
			// 刷新页面
			pagerAdapter.notifyDataSetChanged();
		}else{
			pagerAdapter = new GoodsPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
		}
		
		// Bound after the adapter is set, so the strip reads the count and titles from it.
		tabStrip.setViewPager(viewPager);
		tabStrip.setStyle(2, 6);
	}
	
	// 加入购物车成功：飞入购物车动画
	public void cartAdded(){
		cartAnimIcon.setVisibility(View.VISIBLE);
		cartAnimIcon.startAnimation(cartAnimation);
	}

	// 开启规格选择面板
	final void showSpecPopup(){
		// Without spec items no popup opens, but the caller has already set specSelected, so the
		// next tap goes to the checks.
		if (specItems == null || specItems.size() == 0 || specItems.equals("")){
			return;
		}
		// A new popup is built on each call, using the current pid and specHandler.
		specPopup = new SkuSelectPopup(this, specHandler, "2", specItems, pid);
		// 此处的y轴，其实是相对于顶层View
		specPopup.showAtLocation(detailLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Builds a parameter map from gid and pid, the common API params and the interface path, signs
	 * it into one string, and runs a MapTask. The GoodsDetailCallback receives the same task so it
	 * can read its result.
	 */
	public void loadGoodsData(String gid, String pid, String url, ViewGroup container){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("gid", gid);
		params.put("pid", pid);
		params.putAll(ApiClient.buildCommonParams());
		// Put after putAll, so this value replaces any common parameter with the same key.
		params.put("interface", ApiUrls.goodsDetailPath);
		// Signing happens after every parameter is added, so the signature covers all of them.
		String str = SignUtil.sign(params);
		MapTask t = new MapTask(url, this, container, str);
		t.execute(new RequestCallback[]{new GoodsDetailCallback(this, t)});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_return_btn:						// 点击了左侧返回按钮
			ViewUtils.bounceScale(leftReturnBtn, 0.85f);
			finish();
			break;
		case R.id.single_double_switch:					// 点击了右上角 的一键分享按钮
			ViewUtils.bounceScale(singleDoubleSwitch, 0.85f);
			ShareHelper.shareOneKey(this, shareTitle, shareContent, shareUrl);
			break;
		case R.id.kefu:									// 点击了客服图标
			ViewUtils.bounceScale(kefuLayout, 0.9f);
			break;
		case R.id.shopping_cart:						// 查看购物车
			ViewUtils.bounceScale(cartLayout, 0.9f);
			// 跳转到购物车界面
			if (AppState.user == null || AppState.user.equals("") || 
					AppState.user.get("token") == null || AppState.user.get("token").equals("")){
				startActivity(new Intent(this, LoginActivity.class));			// 没有登录，跳转到登录界面
			}else{
				Intent intent=new Intent();
				intent.setClass(this, HomeActivity.class);
				// commit() writes synchronously, so the value is stored before HomeActivity
				// starts.
				PrefsManager.getInstance().getEditor().putString("enter_home_page_mid", "3").commit();
				startActivity(intent);
				finish();
			}
			break;
		case R.id.addto_cart:							// 加入购物车
			ViewUtils.bounceScale(addToCartView, 0.95f);
			// Example: the first tap opens the popup. On a second tap with price 0, the cannot-add
			// toast shows. With a positive price but stock 0, the inventory toast shows. Only when
			// both are positive and a token exists is the cart request sent.
			if (specSelected){				// 规格面板已经被选择
				if (price <= 0){
					Toast.makeText(this, getResources().getString(R.string.canot_add_to_cart),
							Toast.LENGTH_LONG).show();
					break;
				}
				if (stock <= 0){
					Toast.makeText(this, getResources().getString(R.string.inventory),
							Toast.LENGTH_LONG).show();
					break;
				}
				if (AppState.user == null || AppState.user.equals("") || 
						AppState.user.get("token") == null || AppState.user.get("token").equals("")){
					startActivity(new Intent(this, LoginActivity.class));			// 没有登录，跳转到登录界面
					break;
				}
				// The fly-to-cart animation runs when the reply says added (cartAdded).
				CartHelper.addToCartRequest(this, null, gid, 1, pid);
			}else{										// 展示规格面板
				specSelected = true;
				showSpecPopup();
			}
			break;
		case R.id.buy:									// 立即购买
			ViewUtils.bounceScale(buyView, 0.95f);
			if (specSelected){
				if (price <= 0){
					Toast.makeText(this, getResources().getString(R.string.not_provide),
							Toast.LENGTH_LONG).show();
					break;
				}
				if (stock <= 0){
					Toast.makeText(this, getResources().getString(R.string.inventory),
							Toast.LENGTH_LONG).show();
					break;
				}
				if (AppState.user == null || AppState.user.equals("") || 
						AppState.user.get("token") == null || AppState.user.get("token").equals("")){
					startActivity(new Intent(this, LoginActivity.class));			// 没有登录，跳转到登录界面
					break;
				}
				// Checkout gets the current ids as extras with from set to "1". finish() then
				// removes this screen from the back stack.
				Intent i = new Intent(this, MyCheckOrderActivity.class);
				i.putExtra("from", "1");
				i.putExtra("gid", gid);
				i.putExtra("pid", pid);
				i.putExtra("mid", mid);
				i.putExtra("suid", suid);
				i.putExtra("kid", kid);
				startActivity(i);
				finish();
			}else{
				specSelected = true;
				showSpecPopup();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * These are Event lifeCycle methods
	 */
	@Override  
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.goods_details_layout2);
		//状态栏设置
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		// Only non-empty extras replace the empty default ids.
		if (getIntent().getStringExtra("gid") != null && ! getIntent().getStringExtra("gid").equals("")){
			gid = getIntent().getStringExtra("gid");
		}
		if (getIntent().getStringExtra("pid") != null && ! getIntent().getStringExtra("pid").equals("")){
			pid = getIntent().getStringExtra("pid");
		}

		// Runs after setContentView, because initViews looks up views in that layout.
		initViews();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onStart(){
		super.onStart();

		// The cart count is stored under the saved phone account as its key; a missing entry reads
		// as 0 and hides the badge.
		String phoneNumber = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
		int count = PrefsManager.getInstance().getPreferences().getInt(phoneNumber, 0);
		if(count!=0){
			cartCountView.setVisibility(View.VISIBLE);
			cartCountView.setText(count+"");
		}else{
			cartCountView.setVisibility(View.INVISIBLE);
		}
		// Runs on every onStart, so returning to this screen reloads the goods data.
		loadGoodsData(gid, pid, "", (ViewGroup) detailLayout);
	}

	private class GoodsPagerAdapter extends FragmentPagerAdapter{

		public GoodsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		// 返回 POSITION_NONE，刷新时重建页面
		@Override
		public int getItemPosition(Object object) {
			return -2;
		}

		// 创建对应位置的页面
		@Override
		public Fragment getItem(int position) {
			// Position 2 maps to DetailImagesFragment and 1 to GoodsWebFragment; any other
			// position gets GoodsDetailFragment.
			return (position == 2) ? DetailImagesFragment.newInstance(gid) : 
				(position == 1) ? GoodsWebFragment.newInstance(gid, pid):
									GoodsDetailFragment.newInstance(gid, pid, reviewHandler);
		}

		// 取出页面并更新参数
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// super.instantiateItem reuses a fragment the manager already holds, and getItem runs
			// only for new ones. Pushing the ids here therefore keeps reused fragments current
			// after a refresh.
			Fragment f = (position == 2) ? (DetailImagesFragment) super.instantiateItem(container, position) : 
				(position == 1) ? (GoodsWebFragment)super.instantiateItem(container, position) : (GoodsDetailFragment)super.instantiateItem(container, position);
			if (position == 2){
				((DetailImagesFragment)f).setGid(gid);
			}else if (position == 1){
				((GoodsWebFragment)f).setIds(gid, pid);
			}else{
				((GoodsDetailFragment)f).updateArguments(gid, pid, reviewHandler);
			}
			return f;
		}

		// 页面数量
		@Override
		public int getCount() {
			// The page count follows tabTitles, which also supplies each page title.
			return tabTitles.length;
		}

		// 页面标题
		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

	}
}
