/*
 * Shows the shopkeeper function panel with four entries. initView inflates the shared column
 * layout and builds a panel once, and bind rebuilds it into the style layout when next.mid is
 * present. Each entry carries a FunctionClickListener with an id from 1 to 4. handleFunctionClick
 * plays a scale bounce on the tapped view and calls openPage with the matching status string.
 * openPage sends users without a token to LoginActivity and everyone else to the given activity,
 * with the status as an extra. inflateFunctions repoints the panel fields on every call, so
 * listeners always go to the newest panel.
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

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.AppState;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperFunctionActivity;
import com.belrerel.store238.R;

/*
 * 掌柜，功能模块view
 */
@SuppressLint("NewApi")
public class ColumnViewShopkeeperFunction extends LinearLayout{

	private LinearLayout styleLayout;
	private View contentView;
	private Context context;
	private DataMap<String,Object> nextMap = null;
    private	LinearLayout centerHead,purchaseLayout,hasUseLayout,continuedCostLayout,overdueLayout;
    private ImageView purchaseIcon,hasUseIcon,continuedCostIcon,overdueIcon;
    private TextView purchaseText,hasUseText,continuedCostText,overdueText;
	public ColumnViewShopkeeperFunction(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	public ColumnViewShopkeeperFunction(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
    public ColumnViewShopkeeperFunction(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context);
	}
	
    class FunctionClickListener implements OnClickListener {
    	/**
    	 * The constructor always overwrites this default.
    	 */
    	private int functionId =10000;
    	private View target;
    	public FunctionClickListener(int functionId,View target){
    		this.functionId = functionId;
    		this.target = target;
    	}
		@Override
		public void onClick(View view) {
			handleFunctionClick(functionId,target);
		}
	}
    
    /**
     * Ids 1 to 4 map to statuses "1" to "4"; any other id does nothing.
     */
    private void handleFunctionClick(int functionId,View v){
    	switch(functionId){
    	//待使用
    	case 1:
    		// Starts the bounce on the tapped entry before the page is opened.
    		ViewUtils.bounceScale(v, 0.9f);
			String status = "1";
			openPage(status,ShopkeeperFunctionActivity.class);
    		break;
    	//已使用
		case 2:
			ViewUtils.bounceScale(v, 0.9f);
			String status2 = "2";
			openPage(status2,ShopkeeperFunctionActivity.class);
			break;
		//长期有效
		case 3:
			ViewUtils.bounceScale(v, 0.9f);
			String status3 = "3";
			openPage(status3,ShopkeeperFunctionActivity.class);
			break;
		//已过期
		case 4:
			ViewUtils.bounceScale(v, 0.9f);
			String status4 = "4";
			openPage(status4,ShopkeeperFunctionActivity.class);
			break;
    	}
    }
/*
 * 初始化
 */
	private void initView(Context context){
		 // Inflates into this view and empties the style layout, so nothing shows until bind adds
		 // a panel.
		 LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		 styleLayout = (LinearLayout) findViewById(R.id.view_style_layout);
		 styleLayout.setVisibility(View.VISIBLE);
		 styleLayout.removeAllViews();
		 inflateFunctions(context, 92); // shown once a bind with next.mid adds it
	}

	/**
	 * 加载功能模块布局
	 */
	private void inflateFunctions(Context contxt,int type){
		LayoutInflater inflater = LayoutInflater.from(contxt);
		// Inflated without a parent, and bind adds it to styleLayout. Each call makes a new panel
		// and repoints every field to it.
		contentView = inflater.inflate(R.layout.column_lay_shopkeeper_function, null);
		//布局
		centerHead = (LinearLayout) contentView.findViewById(R.id.mycenter_head);
		//待使用
		purchaseLayout = (LinearLayout) contentView.findViewById(R.id.the_purchase_lay);
		purchaseIcon = (ImageView) contentView.findViewById(R.id.the_purchase);
		purchaseText = (TextView) contentView.findViewById(R.id.purchase);
		//已使用
		hasUseLayout = (LinearLayout) contentView.findViewById(R.id.the_has_use_lay);
		hasUseIcon = (ImageView) contentView.findViewById(R.id.the_has_use);
		hasUseText = (TextView) contentView.findViewById(R.id.has_use);
		//长期有效
		continuedCostLayout = (LinearLayout) contentView.findViewById(R.id.the_continued_cost_lay);
		continuedCostIcon = (ImageView) contentView.findViewById(R.id.the_continued_cost);
		continuedCostText = (TextView) contentView.findViewById(R.id.continued_cost);
		//已过期
		overdueLayout = (LinearLayout) contentView.findViewById(R.id.the_overdue_lay);
		overdueIcon = (ImageView) contentView.findViewById(R.id.the_overdue);
		overdueText = (TextView) contentView.findViewById(R.id.overdue);
	}

	/**
	 * 绑定数据
	 * @param nextDataMap 章节数据
	 * @param index 位置,公用布局需要设置margin
	 */
	@SuppressWarnings("unchecked")
	public void bind(DataMap<String,Object> nextDataMap,int index){
		// Emptied first, so data without a non-empty next.mid leaves the section blank.
		styleLayout.removeAllViews();
		nextMap = null;
		if(nextDataMap !=null && nextDataMap.size()!=0){
			if(nextDataMap.get("next") !=null && !nextDataMap.get("next").equals("")){
				nextMap = (DataMap<String, Object>) nextDataMap.get("next");
			}
			// Only a non-empty next with a non-empty mid gets a fresh panel added.
			if(nextMap !=null && nextMap.size()!=0 && nextMap.get("mid") !=null && !nextMap.get("mid").equals("")){
				int mid = (int) Float.parseFloat(nextMap.get("mid").toString());
				inflateFunctions(context,92);
				centerHead.setBackgroundColor(AppState.colorWhite);
				// Index 0 and 1 get no top margin; from index 2 on, the margin is 8 dp.
				if(index <2){//排在前面的模块不需要margin
					ViewUtils.setMargins2(styleLayout, 0,0, 0, 0);
				}else{
					ViewUtils.setMargins2(styleLayout, 0,ViewUtils.dpToPx(context, 8), 0, 0);
				}
				styleLayout.addView(contentView);
			}
		}
		
		// Set on the panel of the last inflateFunctions, in the view or not.
		purchaseLayout.setOnClickListener(new FunctionClickListener(1,purchaseLayout));
		hasUseLayout.setOnClickListener(new FunctionClickListener(2,hasUseLayout));
		continuedCostLayout.setOnClickListener(new FunctionClickListener(3,continuedCostLayout));
		overdueLayout.setOnClickListener(new FunctionClickListener(4,overdueLayout));
		invalidate();
		
	}
	
	/**
	 * The user counts as logged out when AppState.user is null, equals an empty string, or lacks a
	 * non-empty token. In that case LoginActivity opens and the status is not passed on.
	 */
	public void openPage(String status,Class activityClass){
		if(AppState.user ==null || AppState.user.equals("") || AppState.user.get("token") ==null || AppState.user.get("token").equals("")){
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}else{
			Intent intent = new Intent(context, activityClass);
			intent.putExtra("status", status);
			context.startActivity(intent);
	    }
	}
}
