/*
 * Builds the rows of a column list: each row's "mid" value is parsed into one of 22 view types,
 * and getView creates the matching custom column view once per recycled row, then hands the row's
 * DataMap to that view's bind method. getItemViewType and getView must agree on types, because
 * ListView reuses a convertView only in rows of the same type, and the ColumnHolder stored as its
 * tag is trusted to hold the field for that type. The user group is read from preferences once, in
 * the constructor. Views of types 8, 9, 10 and 11 are also appended to static lists in
 * HomeFragment when they are first created.
 */
package shopkeeper.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.view.ColumnViewConvenienceService;
import com.belrerel.store.ui.view.ColumnViewEarlyStart;
import com.belrerel.store.ui.view.ColumnViewEvent;
import com.belrerel.store.ui.view.ColumnViewEveryoneBuys;
import com.belrerel.store.ui.view.ColumnViewFocus;
import com.belrerel.store.ui.view.ColumnViewGoodToday;
import com.belrerel.store.ui.view.ColumnViewHScrollGoods;
import com.belrerel.store.ui.view.ColumnViewHomeHead;
import com.belrerel.store.ui.view.ColumnViewNewestDynamic;
import com.belrerel.store.ui.view.ColumnViewOrderRelated;
import com.belrerel.store.ui.view.ColumnViewPersonalCenter;
import com.belrerel.store.ui.view.ColumnViewPersonalCenterList;
import com.belrerel.store.ui.view.ColumnViewPictureAdsTwo;
import com.belrerel.store.ui.view.ColumnViewPictures;
import com.belrerel.store.ui.view.ColumnViewPicturesEnterShop;
import com.belrerel.store.ui.view.ColumnViewRecommended;
import com.belrerel.store.ui.view.ColumnViewShopkeeperFunction;
import com.belrerel.store.ui.view.ColumnViewShoppingCartList;
import com.belrerel.store.ui.view.ColumnViewSuperBenefits;
import com.belrerel.store.ui.view.ColumnViewVideoPlay;
import com.belrerel.store.ui.view.ColumnViewWallet;

import app.category.HomeFragment;
import app.data.DataMap;

import java.util.ArrayList;

public class HomeColumnAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The list is held by reference, not copied, so a caller that changes it and notifies the
	 * adapter sees the change on the next layout.
	 */
	private ArrayList<DataMap<String, Object>> items;
	private int mode;
	private Handler handler;
	/**
	 * Snapshot of the "userGroup" preference, defaulting to the empty string. It decides both how
	 * type 11 rows are created and whether they are bound, so a later preference change does not
	 * reach this adapter.
	 */
	private String userGroup = "";
	/**
	 * Must stay greater than the highest value getItemViewType returns, which is 21, since
	 * ListView requires every type to lie between 0 and getViewTypeCount()-1; adding a type means
	 * raising this.
	 */
	private final int viewTypeTotal = 22;
	/**
	 * Type 0 is the fallback both for rows without a usable mid and for mid values with no case.
	 * getView renders it as a 1x1 empty TextView and binds nothing to it.
	 */
	private final int typeZero = 0;
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 4;
	private final int typeFive = 5;
	private final int typeSix = 6;
	private final int typeSeven = 7;
	private final int typeEight = 8;
	private final int typeNine = 9;
	private final int typeTen = 10;
	private final int typeEleven = 11;
	private final int typeTwelve = 12;
	private final int typeThirteen = 13;
	private final int typeFourteen = 14;
	private final int typeFifteen = 15;
	private final int typeSixteen = 16;
	private final int typeSeventeen = 17;
	private final int typeEighteen = 18;
	private final int typeNineteen = 19;
	private final int typeTwenty = 20;
	private final int typeTwentyOne = 21;

	/**
	 * mode and handler are not used here but forwarded at bind time: mode to the head, pictures,
	 * shop, dynamic, video and horizontal goods columns, and handler only to the shopping cart
	 * column.
	 */
	public HomeColumnAdapter(Context context, ArrayList<DataMap<String, Object>> items, int mode, Handler handler) {
		this.context = context;
		this.items = items;
		this.mode = mode;this.handler = handler;
		userGroup = PrefsManager.getInstance().getPreferences().getString("userGroup", "");
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem has no such guard.
		return items!=null?items.size():0;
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
	public int getViewTypeCount() {
		//不同的栏目最多22种
		return viewTypeTotal;
	}

	//为ListView同一行位显示不同布局的控件
	@Override
	public int getItemViewType(int position) {
		// An empty list, a missing key or an empty-string mid all yield type 0 before parsing, so
		// the float parse below only sees a non-empty value.
		if(items==null||items.size()==0||items.get(position).get("mid")==null||items.get(position).get("mid").equals("")){
			return typeZero;
		}
		// mid is read through toString, parsed as a float and truncated, so "60" and "60.0" both
		// select case 60; a non-numeric string throws NumberFormatException. Two pairs share a
		// type, 60 with 62 and 82 with 93, and getView tells them apart again when binding.
		// Example: mid 9 maps to type 21, while type 9 belongs to mid 21.
		switch((int)Float.parseFloat(items.get(position).get("mid").toString())){
		case 5:
			return typeOne;
			
		case 6:
			return typeTwo;
			
		case 7:
			return typeThree;		
			
		case 8:
			return typeFour;		
			
		case 10:
			return typeFive;
			
		case 18:
			return typeSix;
			
		case 19:
			return typeSeven;
			
		case 20:
			return typeEight;
			
		case 21:
			return typeNine;
			
		case 40:
			return typeTen;
			
		case 42:
			return typeEleven;
			
		case 45:
			return typeTwelve;
			
		case 51:
			return typeThirteen;
			
		case 60:
		case 62:
			return typeFourteen;
			
		case 76:
			return typeFifteen;
			
		case 80:
			return typeSixteen;
			
		case 82:
		case 93:
			return typeSeventeen;
			
		case 91:
			return typeEighteen;
			
		case 98:
			return typeNineteen;
			
		case 100:
			return typeTwenty;
			
		case 9:
			return typeTwentyOne;
						
		default:
			return typeZero;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Despite its name, this holds the view type from getItemViewType, not the raw mid.
		int mid = this.getItemViewType(position);
		ColumnHolder viewHolder;
		// A view is built only when nothing can be recycled. Because ListView passes back a
		// convertView only from a row of the same type, the holder fetched in the else branch has
		// the field for this type set.
		if(convertView==null) {
			viewHolder = new ColumnHolder();
			switch(mid){
			case typeOne:
				convertView = new ColumnViewRecommended(context,null);
				viewHolder.recommended = ((ColumnViewRecommended)convertView);
				break;
				
			case typeTwo:
				convertView = new ColumnViewGoodToday(context, null);
				viewHolder.goodToday = ((ColumnViewGoodToday)convertView);
				break;
				
			case typeThree:
				convertView = new ColumnViewSuperBenefits(context, null);
				viewHolder.superBenefits = ((ColumnViewSuperBenefits)convertView);
				break;
				
			case typeFour:
				convertView = new ColumnViewEarlyStart(context, null);
				viewHolder.earlyStart = ((ColumnViewEarlyStart)convertView);
				break;
				
			case typeFive:
				convertView = new ColumnViewEveryoneBuys(context, null);
				viewHolder.everyoneBuys = ((ColumnViewEveryoneBuys)convertView);
				break;
				
			case typeSix:
				convertView = new ColumnViewHomeHead(context, null);
				viewHolder.homeHead = ((ColumnViewHomeHead)convertView);
				break;
				
			case typeSeven:
				convertView = new ColumnViewPictures(context, null);
				viewHolder.pictures = ((ColumnViewPictures)convertView);
				break;
				
			case typeEight:
				convertView = new ColumnViewPersonalCenter(context, null);
				viewHolder.personalCenter = ((ColumnViewPersonalCenter)convertView);

				// Only newly created views are appended to the static list in HomeFragment; a
				// recycled view is not added again, so the list grows with the number of views
				// created, not with the number of rows bound.
				HomeFragment.personalCenterViews.add(viewHolder.personalCenter);
				break;
				
			case typeNine:
				convertView = new ColumnViewOrderRelated(context, null);
				viewHolder.orderRelated = ((ColumnViewOrderRelated)convertView);
								
				HomeFragment.orderRelatedViews.add(viewHolder.orderRelated);
				
				break;
				
			case typeTen:
				convertView = new ColumnViewShoppingCartList(context, null);
				viewHolder.shoppingCartList = ((ColumnViewShoppingCartList)convertView);

				HomeFragment.shoppingCartViews.add(viewHolder.shoppingCartList);
				break;
				
			case typeEleven:
				// Type 11 becomes a personal-center list only for user group "2". For any other
				// group, including the empty default, control reaches the 1x1 TextView below and
				// the holder field stays null. The binding switch repeats the same test, so that
				// null field is not dereferenced.
				if (userGroup != null){
					if (userGroup.equals("2")){
						convertView = new ColumnViewPersonalCenterList(context, null);
						viewHolder.personalCenterList = ((ColumnViewPersonalCenterList)convertView);


						HomeFragment.personalCenterListViews.add(viewHolder.personalCenterList);
						break;
					}
				}
				
				convertView = new TextView(context);
				((TextView)convertView).setWidth(1);
				((TextView)convertView).setHeight(1);
				
				break;
				
			case typeTwelve:
				convertView = new ColumnViewPicturesEnterShop(context, null);
				
				viewHolder.picturesEnterShop = ((ColumnViewPicturesEnterShop)convertView);
				
				break;
				
			case typeThirteen:
				convertView = new ColumnViewFocus(context, null);
				
				viewHolder.focus = ((ColumnViewFocus)convertView);
				
				break;
				
			case typeFourteen:
				convertView = new ColumnViewNewestDynamic(context, null);
				
				viewHolder.newestDynamic = ((ColumnViewNewestDynamic)convertView);
				
				break;
				
			case typeFifteen:
				convertView = new ColumnViewVideoPlay(context, null);
				
				viewHolder.videoPlay = ((ColumnViewVideoPlay)convertView);
				
				break;
				
			case typeSixteen:
				convertView = new ColumnViewWallet(context, null);
				
				viewHolder.wallet = ((ColumnViewWallet)convertView);
				
				break;
				
			case typeSeventeen:
				convertView = new ColumnViewConvenienceService(context, null);
				viewHolder.convenienceService = ((ColumnViewConvenienceService)convertView);
				
				break;

			case typeEighteen:
				convertView = new ColumnViewShopkeeperFunction(context, null);
				viewHolder.shopkeeperFunction = ((ColumnViewShopkeeperFunction)convertView);

				break;

			case typeNineteen:
				convertView = new ColumnViewPictureAdsTwo(context, null);
				viewHolder.pictureAdsTwo = ((ColumnViewPictureAdsTwo)convertView);

				break;

			case typeTwenty:
				convertView = new ColumnViewHScrollGoods(context, null);
				viewHolder.hScrollGoods = ((ColumnViewHScrollGoods)convertView);

				break;

			case typeTwentyOne:
				convertView = new ColumnViewEvent(context, null);
				viewHolder.event = ((ColumnViewEvent)convertView);

				break;
				
			// Type 0 and any unmatched type get a 1x1 TextView so that the row takes almost no
			// space.
			default:
				convertView = new TextView(context);
				((TextView)convertView).setWidth(1);
				((TextView)convertView).setHeight(1);

				break;
			}
			// Every view created here is tagged, the placeholder TextViews included, so the getTag
			// cast on reuse finds a ColumnHolder.
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ColumnHolder)convertView.getTag();
		}
		
		// Binding is skipped when there is no data, leaving the freshly built or recycled view as
		// it is.
		if(items==null||items.size()==0) return convertView;
		// 通过Holder去处理界面效果
		DataMap<String, Object> item = items.get(position);
		switch (mid) {
		case typeOne:// 瞧这货
			viewHolder.recommended.setPosition(item);
			break;
			
		case typeTwo:// 今日推荐
			viewHolder.goodToday.setPosition(item);
			break;
			
		case typeThree:// 超级福利
			viewHolder.superBenefits.setPosition(item);
			break;
			
		case typeFour:// 早起有惊喜
			viewHolder.earlyStart.setPosition(item);
			break;
			
		case typeFive:// 大家都在买
			viewHolder.everyoneBuys.setPosition(item);
			break;
			
		case typeSix:// 首页头部活动栏
			// The third argument is a constant chosen per column type: 2 here, 3 for pictures, 4
			// for the shop column and 0 for video.
			viewHolder.homeHead.bindData(item, mode, 2, position);
			break;
			
		case typeSeven:// 首页焦点图
			viewHolder.pictures.bindData(item, mode, 3, position);
			break;
			
		case typeEight:// 个人中心
			viewHolder.personalCenter.setPosition(item);
			break;
			
		case typeNine:// 订单相关
			viewHolder.orderRelated.bindData(item, position);
			break;
			
		case typeTen:// 购物车列表
			viewHolder.shoppingCartList.setData(item,handler);
			break;
			
		case typeEleven:// 个人中心中间列表部分
			if (userGroup != null){
				if (userGroup.equals("2")){
					viewHolder.personalCenterList.bindData(item, position);
					break;
				}
			}
			
			break;
			
		case typeTwelve:// 推荐微店之栏目
			viewHolder.picturesEnterShop.bind(item, mode, 4, position);
			break;
			
		case typeThirteen:// 微店:关注
			viewHolder.focus.setData(item, position);
			break;
			
		case typeFourteen:
			// mid is parsed again because type 14 covers two mid values. A type 14 row always has
			// mid 60 or 62, so exactly one call runs: 60 renders with 1 and 62 with 2.
			int typeMid = 0;
			if(items.get(position).get("mid")!=null&&!items.get(position).get("mid").equals("")){
				typeMid = (int)Float.parseFloat(items.get(position).get("mid").toString());
			}
			if(typeMid==60){//微店:经纪人动态
				viewHolder.newestDynamic.renderColumn(item, mode,1);
			}else if(typeMid==62){//微店:品牌动态
				viewHolder.newestDynamic.renderColumn(item, mode,2);
			}
			break;
			
		case typeFifteen://视频
			viewHolder.videoPlay.bindData(item, mode, 0, position);
			break;
			
		case typeSixteen://钱包
			viewHolder.wallet.bindData(item, position);
			break;
			
		case typeSeventeen://微店推荐商便民该微店(mid:82)、营运数据(mid:93)
			// Same re-parse for type 17. mid 82 or 93 is passed unchanged to setData, so one view
			// class serves both.
			int midTwo = 0;
			if(items.get(position).get("mid")!=null&&!items.get(position).get("mid").equals("")){
				midTwo = (int)Float.parseFloat(items.get(position).get("mid").toString());
			}
			if(midTwo==82){//便民该微店
				viewHolder.convenienceService.setData(item, position,82);
			}else if(midTwo==93){//营运数据
				viewHolder.convenienceService.setData(item, position,93);
			}
			break;

		case typeEighteen://掌柜功能
			viewHolder.shopkeeperFunction.bind(item, position);
			break;

		case typeNineteen://双引导轮播
			viewHolder.pictureAdsTwo.bindData(item, position);
			break;

		case typeTwenty://横滑动商品
			viewHolder.hScrollGoods.setData(item, mode, position);
			break;

		case typeTwentyOne://事件
			viewHolder.event.setData(item, position);
			break;
			
		default:
			break;
		}
		return convertView;
	}

	/**
	 * One holder per created view, with a field per column type. Only the field matching the
	 * view's type is set; the placeholder TextViews get a holder with every field null.
	 */
	class ColumnHolder{
		public ColumnViewRecommended recommended;//瞧这货
		public ColumnViewGoodToday goodToday;//今日推荐
		public ColumnViewSuperBenefits superBenefits;//超级福利
		public ColumnViewEarlyStart earlyStart;//早起有惊喜
		public ColumnViewEveryoneBuys everyoneBuys;//大家都在买
		public ColumnViewHomeHead homeHead;//首页头部活动栏
		public ColumnViewPictures pictures;//首页焦点图
		public ColumnViewPersonalCenter personalCenter;//个人中心
		public ColumnViewOrderRelated orderRelated;//订单相关
		public ColumnViewShoppingCartList shoppingCartList;//购物车列表
		public ColumnViewPersonalCenterList personalCenterList;//个人中心列表
		public ColumnViewPicturesEnterShop picturesEnterShop;//推荐微店之栏目
		public ColumnViewFocus focus;//微店:关注
		public ColumnViewNewestDynamic newestDynamic;
		public ColumnViewVideoPlay videoPlay;//视频
		public ColumnViewWallet wallet; //钱包
		public ColumnViewConvenienceService convenienceService;
		public ColumnViewShopkeeperFunction shopkeeperFunction;
		public ColumnViewPictureAdsTwo pictureAdsTwo;
		public ColumnViewHScrollGoods hScrollGoods;
		public ColumnViewEvent event;
	}

}
