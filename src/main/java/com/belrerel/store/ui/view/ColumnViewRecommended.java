/*
 * Shows a recommended-goods section on the home page. setPosition hides everything, sets the title
 * from mname or a default string, then reads next.goodsList and next.mid. When mid is present, it
 * shows the grid with one column, or three when mid is 11, and installs a new GoodsAdapter over
 * the goods list. GoodsAdapter fills recycled item views through a ViewHolder, showing the name, a
 * formatted price, the image and the first promotion name. It also gives each item layout a click
 * listener bound to its position. The list view and line grid from the shared layout stay hidden.
 */
package com.belrerel.store.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.DataMap;
import app.navigation.ViewUtils;
import image.ImageLoader;

import com.belrerel.store238.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 首页，商品推荐章节view
 *
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ColumnViewRecommended extends LinearLayout{

	private ListViewForScrollView listView;
	private GridViewForScrollView gridView;
	private LineGridViewForScrollView lineGridView;
	private View titleLayout;
	private TextView titleView;
	// Column count chosen by the latest setPosition; it is also passed to
	// ViewUtils.setGridViewHeight.
	private int columns = 1;
	private GoodsAdapter adapter;
	private DataMap<String,Object> nextMap = null;
	private ArrayList<DataMap<String,Object>> goodsList = null;
	Context context;
	private LinearLayout subtitleLayout;
	// Always two decimals, so 12.5 becomes 12.50 and 3 becomes 3.00.
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	public ColumnViewRecommended(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}
	public ColumnViewRecommended(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}
	
    public ColumnViewRecommended(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context);
	}
	
	// Inflates the section layout, which holds three alternative item containers plus the title
	// bars; this class shows only the grid.
	private void initView(Context context){
		 LayoutInflater.from(context).inflate(R.layout.column_layout, this);
		 listView = (ListViewForScrollView) findViewById(R.id.listview);
		 gridView = (GridViewForScrollView) findViewById(R.id.mygrid);
		 lineGridView = (LineGridViewForScrollView) findViewById(R.id.mylinegrid);
		 //title
		 titleLayout = (View) findViewById(R.id.column_title_layout);
		 titleView = (TextView) findViewById(R.id.column_title);
		 subtitleLayout = (LinearLayout) findViewById(R.id.column_title_lay2);
	}
	
	/*
	 * 商品数据绑定
	 */
	class GoodsAdapter extends BaseAdapter {
		/**
		 * The enclosing view, reachable from the adapter; the context used below is also the outer
		 * field.
		 */
		final ColumnViewRecommended recommended = ColumnViewRecommended.this;
		private LayoutInflater inflater = null;
		ArrayList<DataMap<String,Object>> relatedGoods;

		/**
		 * Keeps the list as given; a null list gives a count of zero, so the grid shows no rows.
		 */
		public GoodsAdapter(ArrayList<DataMap<String,Object>> goods) {
			this.relatedGoods = goods;
	         inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return relatedGoods!=null ? relatedGoods.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return relatedGoods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
	        // A recycled convertView already carries its ViewHolder as the tag, so the child
	        // lookups run only for newly inflated rows.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            
	            // Inflate the view
	            convertView = inflater.inflate(R.layout.column_item_lay_recommended, null);
	            holder.layout =(RelativeLayout) convertView.findViewById(R.id.recommended_column_item_lay);
	            holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
	            holder.content = (TextView) convertView.findViewById(R.id.goods_content);
	            holder.price = (TextView) convertView.findViewById(R.id.price);
	            holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
	            holder.promotionView = (TextView)convertView.findViewById(R.id.sales_promotion_textview);
	         
	            convertView.setTag(holder);
	        }else{
	        	holder = (ViewHolder) convertView.getTag();
	        }
            // Reset first because a recycled row may still show an earlier item's promotion.
            holder.promotionView.setVisibility(View.GONE);
            // Both start at 0 for each row, so a row without usable prices shows 0.00.
            float dPrice=0,prc=0;
            if(relatedGoods !=null && relatedGoods.size() !=0){
            	
            	if(relatedGoods.get(position).get("gname") !=null && !relatedGoods.get(position).get("gname").equals("")){
            		holder.content.setText(relatedGoods.get(position).get("gname").toString());
            	}else{
            		// Cleared explicitly so a recycled row does not keep another item's name.
            		holder.content.setText("");
            	}
            	//显示价格,默认显示电商价，没有电商价，显示销售价格
            	if(relatedGoods.get(position).get("dprice") !=null && !relatedGoods.get(position).get("dprice").equals("") && Float.parseFloat(relatedGoods.get(position).get("dprice").toString()) !=0){
            		dPrice = Float.parseFloat(relatedGoods.get(position).get("dprice").toString());
            	}
            	
            	if(relatedGoods.get(position).get("price") !=null && !relatedGoods.get(position).get("price").equals("") && Float.parseFloat(relatedGoods.get(position).get("price").toString()) !=0){
            		prc = Float.parseFloat(relatedGoods.get(position).get("price").toString());
            	}
            	
            	// dprice wins whenever it is positive, so dprice 12.5 with price 20 shows 12.50,
            	// while a missing or zero dprice falls back to price. A value that
            	// Float.parseFloat cannot read throws NumberFormatException.
            	if(dPrice>0){
            		prc = dPrice;
            	}
            	
            	holder.price.setText(context.getResources().getString(R.string.currency_symbol)+priceFormat.format(prc));
            	
            	String imgUrl ="";
				if(relatedGoods.get(position).get("gimg") !=null && !relatedGoods.get(position).get("gimg").equals("")){
					imgUrl = relatedGoods.get(position).get("gimg").toString();
				}
				ImageLoader.load(imgUrl, holder.image, ScaleType.CENTER_CROP);
				
				//多个活动，只显示第一个
				ArrayList<DataMap<String,Object>> cutmarketingList = null;
				// The promotion label stays hidden unless the first entry has a non-empty
				// marketing_name; later entries are never read.
				if(relatedGoods.get(position).get("cutmarketing") !=null && !relatedGoods.get(position).get("cutmarketing").equals("")){
					cutmarketingList = (ArrayList<DataMap<String,Object>>) relatedGoods.get(position).get("cutmarketing");
				}
				if(cutmarketingList !=null && cutmarketingList.size() !=0){
					if(cutmarketingList.get(0).get("marketing_name") !=null && !cutmarketingList.get(0).get("marketing_name").equals("")){
						holder.promotionView.setVisibility(View.VISIBLE);
						String showTxt = cutmarketingList.get(0).get("marketing_name").toString();
						holder.promotionView.setText(showTxt);
					}
				}
				
				// A new listener carrying this row's position is set on every bind, so a recycled
				// row reports the item it now shows.
				holder.layout.setOnClickListener(new RecommendedGoodsClickListener(this, position));
            }
			return convertView;
		}
		
		/**
		 * Cached child views of one row, stored as that row's tag.
		 */
		class ViewHolder {  
			public RelativeLayout layout;
			public ImageView image;
			public TextView content;
			public TextView price;
			public TextView oldPrice;
			public TextView promotionView;
	    }  
	}
	
	
	/**
	 * 绑定数据
	 * @param nextDataMap 章节数据
	 */
	public void setPosition(DataMap<String,Object> nextDataMap){
		// All three item containers and both title bars start hidden, so each early return leaves
		// the section blank.
		lineGridView.setVisibility(View.GONE);
		gridView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		//title栏
		titleLayout.setVisibility(View.GONE);
		subtitleLayout.setVisibility(View.GONE);
		
		if(nextDataMap== null || nextDataMap.size()==0){
			return;
		}
		//章节名称
		if(nextDataMap.get("mname") !=null && !nextDataMap.get("mname").equals("")){
			String tabName = nextDataMap.get("mname").toString();
			titleView.setText(tabName);
		}else{
			//默认标题
			String textView = context.getResources().getString(R.string.the_recommended);
			titleView.setText(textView);
		}
		
		// Cleared on each call so that values from an earlier bind are not reused when next or
		// goodsList is missing.
		nextMap = null;
		goodsList = null;
		if(nextDataMap.get("next") !=null && !nextDataMap.get("next").equals("")){
			nextMap = (DataMap<String, Object>) nextDataMap.get("next");
		}
		if(nextMap ==null || nextMap.size()==0){
			return;
		}
		if(nextMap.get("goodsList") !=null && !nextMap.get("goodsList").equals("")){
			goodsList = (ArrayList<DataMap<String, Object>>) nextMap.get("goodsList");
		}
		// The title bar shows whenever there are goods, even if a missing mid then keeps the grid
		// hidden.
		if(goodsList !=null && goodsList.size() !=0){
			titleLayout.setVisibility(View.VISIBLE);
		}
		if(nextMap.get("mid") ==null || nextMap.get("mid").equals("")){
			return;
		}
		
		// mid is parsed as a float and truncated, so "11.0" counts as 11.
		int mid = (int) Float.parseFloat(nextMap.get("mid").toString());
		// mid 11 switches to three columns; any other mid uses one column.
		if(mid ==11){
			columns=3;
		}else{
			columns=1;
		}
		gridView.setVisibility(View.VISIBLE);
		gridView.setNumColumns(columns);
		gridView.setHorizontalSpacing(ViewUtils.dpToPx(context, 5));//两个条目之间的间距
		gridView.setVerticalSpacing(ViewUtils.dpToPx(context, 5));
		if (adapter != null) {
			adapter = null;
		}
		// A new adapter is built on each bind over the current goodsList, which may be null;
		// getCount then returns 0.
		adapter = new GoodsAdapter(goodsList);
		gridView.setAdapter(adapter);
		// Called after the adapter is set, with the column count just chosen.
		ViewUtils.setGridViewHeight(gridView, columns);
		invalidate();
	}
}
