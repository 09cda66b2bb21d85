/*
 * Event detail screen that reads the event id from the intent's "aid" extra and sets up a ListView
 * whose header holds the event's title, time, image and description. It then requests the event's
 * details. loadEventDetail builds and signs the request and runs it through a MapTask, whose
 * callback, MallEventCallback, receives this activity and the task. Both return controls play a
 * short bounce and then finish the screen.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store238.R;

import shopkeeper.adapter.GoodsGridAdapter;
import api2.ApiUrls;
import api2.ApiClient;
import app.shop.AppState;
import app.data.DataMap;
import app.net.MapTask;
import app.navigation.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动详情
 */
public class MallEventActivity extends BaseActivity implements View.OnClickListener{

	// 填充内容的listview
	ListView  goodsList;
	// 返回按钮
	private RelativeLayout returnButton;
	// 活动数据
	DataMap<String,Object> eventData = null;
	// 在listView中代表商品资料列表的集合
	ArrayList<DataMap<String,Object>>  dataList = null;
	// 适配器
	GoodsGridAdapter  goodsAdapter;
	//　活动id
	private String eventId;
	// 活动详情加载层
    private View  eventLayout;  
    // headerView加载布局
    private View  headerView;
    // 控件
	TextView eventTitle,eventTime,eventContent;
	ImageView  eventImage;
	// 返回布局
    private RelativeLayout returnRl;
	// 没有数据加载时
	RelativeLayout noDataLayout,goodsListLayout,titleLayout;
	
	
	// 初始化控件
	private void initViews(){
		goodsListLayout = (RelativeLayout)findViewById(R.id.goods_list_rl);
		titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
		// 标题
		returnButton = (RelativeLayout)findViewById(R.id.left_return_btn);
		noDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(this);
		
		// 初始化活动详情头部布局
		headerView = getLayoutInflater().inflate(R.layout.event_detail_headlan_lay, null);
		eventTitle = (TextView)headerView.findViewById(R.id.event_title);  //活动主题名称
		eventTime = (TextView)headerView.findViewById(R.id.event_time);   //活动时间
		eventImage = (ImageView)headerView.findViewById(R.id.event_image);  //活动图片
		eventContent = (TextView)headerView.findViewById(R.id.event_content);  //活动内容
		eventLayout = (LinearLayout)findViewById(R.id.event_layout);
		// 返回布局
		returnRl = (RelativeLayout)findViewById(R.id.left_return_rl);
		goodsList = (ListView)findViewById(R.id.event_goods_List);
		goodsList.addHeaderView(headerView);
			
		returnRl.setOnClickListener(this);
	}
	
	
	// 加载活动详情
	public void loadEventDetail(String mId,String msg){
		//加入基本参数
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// A missing "aid" extra leaves mId null, and it is stored under "aid" unchanged.
		paramsMap.put("aid",mId);
		paramsMap.putAll(ApiClient.buildCommonParams());
		// The interface key is put after the common parameters, so it wins over any same-named key
		// among them before signing.
		paramsMap.put("interface", ApiUrls.getActivityInfoPath);
		String json = SignUtil.sign(paramsMap); 
		// MapTask gets the loading text msg and eventLayout as its container. onCreate passes an
		// empty message.
		MapTask task = new MapTask(msg, this, (ViewGroup)eventLayout, json);
		task.execute(new MallEventCallback(this, task));
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId())
	       {
		     case R.id.left_return_rl:
			 ViewUtils.bounceScale(returnRl, 0.95f);    //按钮点击时的放大缩小动画
			 finish();
             break;
		     case R.id.left_return_btn:
			 ViewUtils.bounceScale(returnButton, 0.95f);    //按钮点击时的放大缩小动画
			 finish();
		     break;
		    default:
			break;
	   }
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_detail);
		//设置状态栏的颜色
	    StatusBarUtil.setStatusBarColor(this, AppState.statusBarColor);  
	    
	    // The id is read before the views are set up. initViews must run before loadEventDetail so
	    // that eventLayout exists when the task is built.
	    eventId = getIntent().getStringExtra("aid");
		initViews();
	    
	    loadEventDetail(eventId,"");
	}

	

}
