/*
 * Shows one order, given by the "oid" extra, with its goods in a list that has a header and a
 * footer view holding order, receiver, shop and payment details. loadOrderDetail runs in onStart,
 * so the data is fetched again each time the screen becomes visible. It sends a signed request
 * through MapTask to MyOrderDetailLoadCallback. The click handlers read the shared fields
 * shopInfo, goodsList, orderId and payAmount, and each one checks them first. Delete and cancel go
 * through a confirm dialog whose confirm listener works with submitOrderAction. GoodsAdapter draws
 * the goods rows.
 */
package com.belrerel.store.ui.activity;

import app.navigation.ViewUtils;
import api2.ApiUrls;
import api2.ApiClient;
import app.shop.AppState;
import app.shop.Constants;
import app.data.DataMap;
import app.ui.dialog.NoTitleDialog;
import image.ImageLoader;
import app.net.MapTask;
import app.net.GetTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store.ui.dialog.cityselect.CityDataProvider;
import com.belrerel.store.ui.view.ListViewForScrollView;
import com.belrerel.store238.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The lint suppression covers the header, footer and row layouts, which are inflated with a null
 * parent.
 */
@SuppressLint("InflateParams")
public class MyOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Root view passed to the request tasks.
	 */
	private View detailLayout;
	
	private RelativeLayout returnButton;
	private TextView titleText;
	ListViewForScrollView listView;
	
	private View headView;
	private View bottomView;
	
	/**
	 * These text views sit inside the header view, not in the activity layout.
	 */
	TextView orderNumberText;
	TextView orderStatusText;
	TextView receiverNameText;
	TextView receiverPhoneText;
	TextView addressText;
	
	TextView shopNameText;
	private LinearLayout contactSellerLayout;
	/**
	 * These views sit inside the footer view.
	 */
	TextView paywayText;
	TextView goodsMoneyText;
	TextView deliverGoodsText;
	TextView freightText;
	TextView priceText;
	TextView priceDecimalText;
	TextView priceTitleText;
	TextView orderTimeText;
	
	TextView deleteOrderButton;
	TextView toPayButton;
	TextView buyAgainButton;
	TextView cancelOrderButton;
	
	private RelativeLayout bottomLayout;
	
	RelativeLayout immediateMinusLayout;
	TextView immediateMinusText;
	
	/**
	 * Stays empty when the "oid" extra is missing, and the pay button then does nothing.
	 */
	private String orderId = "";
	/**
	 * Null until order data is set; the shop name and buy-again clicks check them before use.
	 */
	DataMap<String, Object> shopInfo = null;
	ArrayList<DataMap<String, Object>> goodsList = null;
	DataMap<String, String> orderInfo = null;
	
	GoodsAdapter goodsAdapter;
	
    /**
     * payAmount must be above zero for the pay button to act. paySum is the text passed on as the
     * "sum" extra.
     */
    float payAmount = 0.00f;
    String paySum = "0.00";
    
    float immediateMinusAmount = 0.00f;
    float freightAmount = 0.00f;
    
    CityDataProvider cityPicker;
    
    private String fromSource = "";  //为"FM"时隐藏底部bar
    //加载网络数据
	@Override
	protected void onStart() 
	{
		// Fetching in onStart, not onCreate, refreshes the order each time the screen comes back
		// into view, for example after returning from the payment screen.
		super.onStart();
		
		loadOrderDetail();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_details);
		StatusBarUtil.setStatusBarColor(this, AppState.colorWhite);
		
		// Extras are used only when present and non-empty; otherwise the defaults "" stay.
		if((getIntent().getStringExtra("from") != null) && (!getIntent().getStringExtra("from").equals("")))
		{
			fromSource = getIntent().getStringExtra("from");
		}
		
		if((getIntent().getStringExtra("oid") != null) && (!getIntent().getStringExtra("oid").equals("")))
		{
			orderId  = getIntent().getStringExtra("oid");
		}
		
		// Built with this activity and a null second argument.
		cityPicker = new CityDataProvider(this, null);
		initViews();
	}
	
	private void initViews()
	{
		detailLayout =  (View) this.findViewById(R.id.my_order_details_lay);
		returnButton = (RelativeLayout)findViewById(R.id.left_return_btn);
		titleText = (TextView)findViewById(R.id.title_name);
		listView = (ListViewForScrollView)this.findViewById(R.id.listview);
		titleText.setText(getResources().getString(R.string.order_details));
		
		deleteOrderButton = (TextView)this.findViewById(R.id.delete_order);
		toPayButton  =  (TextView)this.findViewById(R.id.to_pay);
		buyAgainButton =  (TextView)this.findViewById(R.id.buy_again);
		cancelOrderButton =  (TextView)this.findViewById(R.id.cancel_order);
		bottomLayout = (RelativeLayout)this.findViewById(R.id.bottom_layout);
		
		LayoutInflater inflater = getLayoutInflater();
		// With a null parent, the root layout parameters of these layouts are not applied when
		// they are inflated.
		headView = inflater.inflate(R.layout.my_order_detail_head_column, null);
		bottomView = inflater.inflate(R.layout.my_order_detail_bottom_column, null);
		
		orderNumberText = (TextView)headView.findViewById(R.id.order_number);
		orderStatusText = (TextView)headView.findViewById(R.id.order_status);
		receiverNameText = (TextView)headView.findViewById(R.id.name);
		receiverPhoneText = (TextView)headView.findViewById(R.id.phone);
		addressText = (TextView)headView.findViewById(R.id.address);
		shopNameText = (TextView)headView.findViewById(R.id.shop_name);
		
		contactSellerLayout = (LinearLayout)bottomView.findViewById(R.id.contact_seller_lay);
		paywayText = (TextView)bottomView.findViewById(R.id.payway_text);
		goodsMoneyText = (TextView)bottomView.findViewById(R.id.goods_money);
		deliverGoodsText = (TextView)bottomView.findViewById(R.id.deliver_goods);
		freightText = (TextView)bottomView.findViewById(R.id.the_freight);
		priceText = (TextView)bottomView.findViewById(R.id.price);
		priceDecimalText = (TextView)bottomView.findViewById(R.id.price_decimal_part);
		priceTitleText = (TextView)bottomView.findViewById(R.id.price_title_lay);
		orderTimeText = (TextView)bottomView.findViewById(R.id.order_time);

		immediateMinusLayout = (RelativeLayout)bottomView.findViewById(R.id.immediately_minus_layout);
		immediateMinusText = (TextView)bottomView.findViewById(R.id.immediately_minus_money);
		// The immediate-discount row starts hidden.
		immediateMinusLayout.setVisibility(View.GONE);
		 
		// Header and footer are attached during setup, before any adapter is given to the list.
		listView.addHeaderView(headView);
		listView.addFooterView(bottomView);
		
		// Only "FM" hides the bottom action bar. INVISIBLE keeps its space in the layout, where
		// GONE would not.
		if((fromSource != null) && (!fromSource.equals("")))
		{
			if(fromSource.equals("FM"))
			{
				bottomLayout.setVisibility(View.INVISIBLE);
			}
			else
			{
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			bottomLayout.setVisibility(View.VISIBLE);
		}
	
		returnButton.setOnClickListener(this);
		shopNameText.setOnClickListener(this);
		contactSellerLayout.setOnClickListener(this);

		deleteOrderButton.setOnClickListener(this);
		toPayButton.setOnClickListener(this);
		buyAgainButton.setOnClickListener(this);
		cancelOrderButton.setOnClickListener(this);
	}

	/**
	 * Builds the token and order id, then the common parameters and the order-info endpoint, signs
	 * the whole map and runs MapTask with detailLayout as the root.
	 */
	public void loadOrderDetail()
	{
		HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("token", AppState.user.get("token")); 
        map.put("oid", orderId);
        		 
		//公共请求参数
		map.putAll(ApiClient.buildCommonParams());	
		
		map.put("interface", ApiUrls.getOrderInfoPath);

		String signContent = SignUtil.sign(map);
		
		MapTask myTask = new MapTask("", 
														this,
														(ViewGroup) detailLayout, 
														signContent);

		myTask.execute(new MyOrderDetailLoadCallback(this,myTask));
	}
	
	/**
	 * Action 1 deletes the order, 2 cancels it.
	 */
	public void submitOrderAction(String oid, int action)
	{
		HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("token", AppState.user.get("token"));
        map.put("oid", oid);
		
		//公共请求参数
		map.putAll(ApiClient.buildCommonParams());	
		
		// Any action other than 1 or 2 leaves "interface" unset before signing.
		if(action == 1)
		{
			map.put("interface", ApiUrls.userDelOrderPath);
		}
		else if(action == 2)
		{
			map.put("interface", ApiUrls.cancelOrderPath);
		}
		
		String signContent = SignUtil.sign(map);

		GetTask myTask = new GetTask("", 
														this,
														(ViewGroup) detailLayout, 
														signContent);
		
		// MyOrderActionCallback gets the task but not the action, so it handles delete and cancel
		// replies the same way.
		myTask.execute(new MyOrderActionCallback(this,myTask));
	}
	
	/**
	 * The positive button, labelled cancel, only dismisses the dialog. The negative button,
	 * labelled determine, runs MyOrderDetailActionListener with the order id and action.
	 */
	public void showConfirmDialog(String message, String oid, int action) 
	{
        NoTitleDialog.NoTitleDialogBuilder builder = new NoTitleDialog.NoTitleDialogBuilder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.cancel),
                new MyOrderDetailDismissListener(MyOrderDetailActivity.this));
        builder.setNegativeButton(getResources().getString(R.string.determine),
                 new MyOrderDetailActionListener(MyOrderDetailActivity.this, oid, action));
        builder.create().show();
    }
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.left_return_btn:
			{
				ViewUtils.bounceScale(returnButton, 0.75f);
				finish();	
				break;
			}
			case R.id.shop_name:
			{
				ViewUtils.bounceScale(shopNameText, 0.90f);
				// Runs only when shop data holds a non-empty "sid". That sid is sent as "cid" with
				// source "2" to the classified goods list.
				if((shopInfo != null) && (shopInfo.size() != 0) && (shopInfo.get("sid") != null) && (!shopInfo.get("sid").equals("")))
				{
					String gsid = shopInfo.get("sid").toString();
					Intent intent = new Intent(MyOrderDetailActivity.this, ClassifyGoodsListActivity.class);
					intent.putExtra("cid", gsid);
					intent.putExtra("from", "2");
					startActivity(intent);
				}				
				break;
			}
			case R.id.contact_seller_lay:
			{
				// Contact seller only plays the press animation.
				ViewUtils.bounceScale(contactSellerLayout, 0.97f);
				break;
			}
			case R.id.delete_order:
			{
				ViewUtils.bounceScale(deleteOrderButton, 0.95f);
				showConfirmDialog(getResources().getString(R.string.sure_delete_order), orderId, 1);
				break;
			}
			case R.id.to_pay:
			{
				ViewUtils.bounceScale(toPayButton, 0.95f);
				// Needs a non-empty order id and payAmount above zero. With 0.00 the click only
				// animates.
				if((orderId != null) && (!orderId.equals("")) && (payAmount > 0) )
				{
					Intent intent = new Intent(MyOrderDetailActivity.this, PayWayActivity.class);
					intent.putExtra("oid", orderId);
					intent.putExtra("sum", paySum);
					startActivity(intent);
				}
				break;
			}
			case R.id.buy_again:
			{
				ViewUtils.bounceScale(buyAgainButton, 0.95f);
				
				// Buy again opens the details of the first goods item only, and only if it has a
				// non-empty "gid".
				if((goodsList != null) && (goodsList.size() != 0) && (goodsList.get(0).get("gid") != null) && (!goodsList.get(0).get("gid").equals("") ))
				{
					Intent intent = new Intent();
					intent.setClass(MyOrderDetailActivity.this, GoodsDetailsActivity.class);
					intent.putExtra("gid", goodsList.get(0).get("gid").toString());
					startActivity(intent);	
				}
				break;
			}
			case R.id.cancel_order:
			{
				ViewUtils.bounceScale(cancelOrderButton, 0.95f);
				// Action 2 means cancel, as in submitOrderAction.
				showConfirmDialog(getResources().getString(R.string.sure_cancel_order), orderId, 2);
				break;
			}
			default:
				break;
		}		
	}
	
	/**
	 * Keeps its own reference to the goods list it is given, so it does not read the activity's
	 * goodsList field.
	 */
	class GoodsAdapter extends BaseAdapter {
		
		private LayoutInflater layoutInflater = null;
	    private Context context;
	    private ArrayList<DataMap<String, Object>> goodsList;
	    
	    public GoodsAdapter(Context context, ArrayList<DataMap<String, Object>> goodsinfo) {
	        this.context = context;
	        this.goodsList = goodsinfo;
	        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public int getCount() {
	    	// A null list counts as zero rows, so the list shows only its header and footer.
	    	return goodsList != null ? goodsList.size() : 0;
	    }

	    @Override
	    public Object getItem(int position) {
	        return goodsList.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	ViewHolder holder;
	    	
	        // Row views are reused: a new row is inflated and its children are cached in a
	        // ViewHolder tag, while a recycled row reuses the cached holder.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = layoutInflater.inflate(R.layout.my_order_detail_item_column, null); 

	            holder.goodsImage = (ImageView) convertView.findViewById(R.id.goods_image);
	            holder.goodsContentText = (TextView) convertView.findViewById(R.id.goods_content);
	            holder.shopAttributesText = (TextView) convertView.findViewById(R.id.shop_attributes);
	            holder.priceText = (TextView) convertView.findViewById(R.id.price);
	            holder.originalPriceText = (TextView) convertView.findViewById(R.id.dpirce);
	            holder.numText = (TextView) convertView.findViewById(R.id.num);

	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	     
	        if((goodsList != null) && (goodsList.size() != 0))
	        {
	        	if((goodsList.get(position).get("gname") != null) && (!goodsList.get(position).get("gname").equals("")))
	    		{
	    			holder.goodsContentText.setText(goodsList.get(position).get("gname").toString());
	    		}
	        	
	        	// The "|" separators in the attribute string become full-width commas, so "Red|XL"
	        	// shows as "Red，XL". A missing value clears the text so a reused row does not keep
	        	// old attributes.
	        	if((goodsList.get(position).get("val") != null) && (!goodsList.get(position).get("val").equals("")))
	    		{
	    			String attributes = goodsList.get(position).get("val").toString();
	    			attributes = attributes.replace("|", "，");
	    			holder.shopAttributesText.setText("" + attributes);
	    		}
	        	else
	        	{
	        		holder.shopAttributesText.setText("");
	        	}
	    		
	    		// A non-zero "dprice" becomes the displayed price, and "price" is shown struck
	    		// through beside it. For example, price 99 and dprice 79 show the currency symbol
	    		// with 79.00, then 99.00 crossed out. With no valid dprice, only price is shown.
	    		if((goodsList.get(position).get("price") != null) 
	    				&& (!goodsList.get(position).get("price").equals(""))
	    				&& (Float.parseFloat(goodsList.get(position).get("price").toString()) != 0))
	    		{
	    			float price = Float.parseFloat(goodsList.get(position).get("price").toString());
	    			
	    			if((goodsList.get(position).get("dprice") != null) 
		    				&& (!goodsList.get(position).get("dprice").equals(""))
		    				&& (Float.parseFloat(goodsList.get(position).get("dprice").toString()) != 0))
	    			{
	    				float dp = Float.parseFloat(goodsList.get(position).get("dprice").toString());
		    			holder.priceText.setText(context.getResources().getString(R.string.currency_symbol)+ Constants.twoDecimalFormat.format(dp));
		    			holder.originalPriceText.setText(context.getResources().getString(R.string.currency_symbol)+ Constants.twoDecimalFormat.format(price));
		    			holder.originalPriceText.getPaint().setFlags(holder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  
	    			}
	    			else
	    			{
	    				holder.priceText.setText(context.getResources().getString(R.string.currency_symbol)+Constants.twoDecimalFormat.format(price));
	    				holder.originalPriceText.setText("");
	    			}
	    		}
	    		
	    		// Defaults to 1. A valid value is parsed as a float and cut to an int, so "3.0"
	    		// shows 3, and a missing or zero count shows 1.
	    		int count = 1;
	    		if((goodsList.get(position).get("count") != null) 
	    				&& (!goodsList.get(position).get("count").equals(""))
	    				&& (Float.parseFloat(goodsList.get(position).get("count").toString()) != 0))
	    		{
	    			count = (int)Float.parseFloat(goodsList.get(position).get("count").toString());
	    		}
		        holder.numText.setText(String.format(context.getResources().getString(R.string.the_number), count));
		       
	    		// An empty string is passed when there is no "gimg".
	    		ImageLoader.load((goodsList.get(position).get("gimg") != null) && 
			    		(!goodsList.get(position).get("gimg").equals("")) ? goodsList.get(position).get("gimg").toString() : "", 
			    		holder.goodsImage, ImageView.ScaleType.FIT_CENTER);
	        }
	   
	        return convertView;
	    }

	    /**
	     * Caches the row's child views so getView skips findViewById on reused rows.
	     */
	    class ViewHolder {

	    	public ImageView goodsImage;
	        public TextView goodsContentText;
	        public TextView shopAttributesText;
	        public TextView priceText;
	        public TextView originalPriceText;
	        public TextView numText;
	    }
	}
}
