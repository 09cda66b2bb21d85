/*
 * Shows a category's goods as a swipeable popup, one page per product, where the user picks a spec
 * combination, sets a quantity and proceeds to checkout. The Activity constructor calls loadGoods;
 * TaskResultListener then calls populateItems, which inflates and binds one page per product, and
 * installs a ProductPagerAdapter over pageViews. bindGoodsView fills a page and passes its
 * attributes to bindAttributes, which runs parseAttributes, selectDefaultSku and
 * buildAttributeRows in that order, each using lists the previous one filled. Each page's price,
 * count, inventory and SKU text views carry state to the click listeners, which parse them on
 * every click.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrerel.store.common.util.SignUtil;
import com.belrerel.store.ui.view.flowlayout.lib.FlowLayout;
import com.belrerel.store.ui.view.flowlayout.lib.TagFlowLayout;
import com.belrerel.store238.R;

import api2.ApiClient;
import api2.ApiUrls;
import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.ListTask;
import app.shop.Constants;
import app.tagflow.TagAdapter;
import app.tagflow.TagGroup;
import app.tagflow.TagItem;
import app.tagflow.TagUtils;
import callback.RequestCallback;
import image.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class ShoppingPopupWindow extends PopupWindow{
	
	// Package-private so the listener classes can show toasts and start activities with it; holds
	// the Activity passed to the constructor.
	Context 			context;
	private View 		contentView;
	// Also read by PopupTouchListener and by TaskResultListener, which installs the adapter.
	ViewPager 			viewPager;
	
    // Filled by populateItems with one page per result, in result order; ProductPagerAdapter shows
    // these exact views.
    List<View> 			 pageViews = new ArrayList<View>();
    ProductPagerAdapter  pagerAdapter;
    // Escaped because String.split takes a regex; a bare "|" would match the empty string and
    // split between every character.
    public final String  separator = "\\|";
    // Sent as the "cid" extra by BuyNowClickListener; the constructor also passes the same value
    // to loadGoods.
    String 				 categoryId;
	private LayoutInflater   inflater;
	
	// Leaves context, views and category unset; only the Activity constructor inflates the views
	// and starts loading goods.
	public ShoppingPopupWindow(){}
	
	/**
     * constructor
     * @param  popupWindowHeight   pop-up window height
     * @param  cateId              product categories ID
     */
	public ShoppingPopupWindow(Activity context, int popupWindowHeight, String cateId) {
		super(context);
		
		this.context 		= context;
		this.categoryId     = cateId;
		// Kept for populateItems and bindGoodsView, which inflate page and promotion views with
		// it.
		this.inflater       = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         
        this.contentView    = inflater.inflate(R.layout.qiniu_live_shopping_layout, null);
	    this.viewPager 		= (ViewPager) contentView.findViewById(R.id.live_shopping_view);
	    viewPager.setOnPageChangeListener(new PageChangeListener());
	    // Keeps up to three pages on each side of the current one attached instead of passing them
	    // through destroyItem and instantiateItem.
	    viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(ViewUtils.dpToPx(context, 20));
	    contentView.setOnTouchListener(new PopupTouchListener(this));
	    
		//load goods info
        loadGoods(cateId, null,false);
	
		//set dimension       
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);       
		this.setHeight(popupWindowHeight);
		
        // Color 0 is fully transparent, so the window gets a background drawable with no visible
        // fill.
        ColorDrawable dw = new ColorDrawable(0);

		//have pop-up window can get focus
		this.setFocusable(true);
		
		// Together with setFocusable(true) above, touches outside the window reach it, letting
		// PopupWindow dismiss on them.
		this.setOutsideTouchable(true);
		
		this.setBackgroundDrawable(dw);       
		this.setContentView(contentView);
		contentView.setOnTouchListener(new TouchDismissListener(this));
	}
	
	/**
     * bind content
     * @param  dataMap       the goods info
     * @param  goodsImages   goods image
     * @param  gname         goods name
     * @param  gprice        goods price
     * @param  addLayout     goods size,style,color layout
     * @param  btnReduce     minus button
     * @param  btnPlus       plus button
     * @param  btnBuyNom     items purchased quantity
     * @param  btnBuyNm      buying a commodity
     * @param  theInventory  the inventory quantity
     * @param  proPosition   product position
     * @param  typeFlowlayout  discount info
     * @param  theAttrLayTlt  attribute title(size,color)
     */
	private void bindGoodsView(DataMap<String, Object> dataMap, final ImageView goodsImages, TextView gname, TextView gprice, LinearLayout addLayout,
								TextView btnReduce,TextView btnPlus,TextView btnBuyNom,Button btnBuyNm, TextView theInventory,
								TextView proPosition, FlowLayout typeFlowlayout,TextView theAttrLayTlt){
		
		if(dataMap == null || dataMap.equals("")) return;
		if(dataMap.get("gname")!=null && !dataMap.get("gname").equals("")){
			gname.setText(dataMap.get("gname").toString());
		}
	
		// The price view shows dprice when it is non-zero, else price, formatted to two decimals
		// after the currency symbol. Price "20" with dprice "15.5" shows 15.50, and with dprice
		// "0" shows 20.00. A missing or zero price leaves the view's text unchanged.
		if(dataMap.get("price")!=null && !dataMap.get("price").equals("") && Float.parseFloat(dataMap.get("price").toString())!=0){
		   
			if(dataMap.get("dprice")!=null && !dataMap.get("dprice").equals("") && Float.parseFloat(dataMap.get("dprice").toString())!=0){
				float dprice= Float.parseFloat(dataMap.get("dprice").toString());
				gprice.setText(context.getResources().getString(R.string.currency_symbol)
				+((DecimalFormat) new DecimalFormat("0.00")).format(dprice));
			}else{
				float price= Float.parseFloat(dataMap.get("price").toString());
				gprice.setText(context.getResources().getString(R.string.currency_symbol)
				+((DecimalFormat) new DecimalFormat("0.00")).format(price));
			}
		}
		
		String gimg = "";
		if(dataMap.get("gimg")!=null && !dataMap.get("gimg").equals("")){
			gimg = dataMap.get("gimg").toString();
		}
		
		ImageLoader.load(gimg, goodsImages,ImageView.ScaleType.CENTER_CROP);
		// Quantity restarts at 1 and inventory at 0; these texts are what the click listeners
		// parse later.
		btnBuyNom.setText("1");
		theInventory.setText("0");
	    // Only a positive inventory replaces the 0, truncated to an int, so "7.9" shows 7.
	    if(dataMap.get("inventory") !=null&&!dataMap.get("inventory").equals("")
	        && Float.parseFloat(dataMap.get("inventory").toString())>0
	      ){
	    	int  inventory = (int) Float.parseFloat(dataMap.get("inventory").toString());
	    	theInventory.setText(inventory+"");
	    }
		
	    // Clears any tags already in the layout before adding this product's promotions.
	    typeFlowlayout.removeAllViews();
		String kidVal = "";
		 
		// Each promotion entry adds its name as a tag and its kid to kidVal, joined by ";". Kids
		// a, b and c give "a;b;c", and a single entry gives just its kid. An empty or missing list
		// hides the tag layout.
		if(dataMap.get("cutmarketing")!=null && !dataMap.get("cutmarketing").equals("")){
			ArrayList<DataMap<String, String>> cutmarketing = (ArrayList<DataMap<String, String>>) dataMap.get("cutmarketing");
			if(cutmarketing !=null&&cutmarketing.size()!=0){
				typeFlowlayout.setVisibility(View.VISIBLE);
				StringBuilder  stringBuilder = new StringBuilder();
				for (int i = 0; i < cutmarketing.size(); i++) {
					
					String hehil=";";
					
					if(cutmarketing.size()>1){
						if(i<cutmarketing.size()-1){
							hehil=";";
						}else{
							hehil="";
						}
					}else{
						hehil="";
					}
					
					if(cutmarketing.get(i).get("kid")!=null && !cutmarketing.get(i).get("kid").equals("")){
						String kid = cutmarketing.get(i).get("kid").toString();
						stringBuilder.append(kid+hehil);
					}
					
					if(cutmarketing.get(i).get("marketing_name")!=null && !cutmarketing.get(i).get("marketing_name").equals("")){
						String marketing_name = cutmarketing.get(i).get("marketing_name").toString();
						View myTextView =inflater.inflate(
								R.layout.goods_sales_promotion_item_textview, typeFlowlayout, false);
						TextView theTextview=(TextView) myTextView.findViewById(R.id.the_textview);
						theTextview.setBackgroundResource(R.drawable.ellipse_red_background_bg2);
						theTextview.setTextColor(Color.WHITE);
						theTextview.setPadding(ViewUtils.dpToPx(context, 5), 0, ViewUtils.dpToPx(context,5), 0);
						ViewUtils.setMargins2(theTextview,0,0,0,ViewUtils.dpToPx(context,5));
						theTextview.setText(marketing_name);
						typeFlowlayout.addView(myTextView);
					}
				}
				// kidVal is handed to BuyNowClickListener below as the checkout "kid" extra.
				kidVal= stringBuilder.toString();
			}else{
				typeFlowlayout.setVisibility(View.GONE);
			}
			
		}else{
			typeFlowlayout.setVisibility(View.GONE);
		}
	

		// maid is the default SKU key: it is shown in the SKU view and used by selectDefaultSku to
		// pick the initial combination.
		String maidVal="";
		if(dataMap.get("maid")!=null&&!dataMap.get("maid").equals("")){
			maidVal = dataMap.get("maid").toString();
		}
				
		ArrayList<DataMap<String, String>> attributes = new ArrayList<DataMap<String, String>>();
		// A missing or empty pro list becomes null, which makes bindAttributes show the single
		// default option instead of spec rows.
		if(dataMap.get("pro")!=null && !dataMap.get("pro").equals("")){
			attributes = (ArrayList<DataMap<String, String>>) dataMap.get("pro");
		}else{
			attributes=null;
		}

     	proPosition.setText(maidVal);//position
		// Fresh lists per page keep each product's items and spec groups separate; bindAttributes
		// fills them.
		List<TagItem> attrs = new ArrayList<TagItem>();
		List<TagGroup> specs = new ArrayList<TagGroup>();
		addLayout.removeAllViews();
    	bindAttributes(attributes,maidVal,addLayout,goodsImages,gname,gprice,btnBuyNom,theInventory,proPosition,attrs,specs,"",theAttrLayTlt,btnBuyNm);	
		
    	// The listeners read view text at click time, so later changes made by showSelectedSku are
    	// seen; BuyNowClickListener also keeps kidVal and this product's map.
    	View.OnClickListener btnReduceLis = new ReduceClickListener(this,btnBuyNom);

		btnReduce.setOnClickListener(btnReduceLis);
		
        View.OnClickListener btnPlusLis = new CountIncrementListener(this,btnBuyNom,theInventory);
        
		btnPlus.setOnClickListener(btnPlusLis);
		 
		View.OnClickListener btnBuyNmLis = new BuyNowClickListener(this,gprice,btnBuyNom,theInventory,proPosition,dataMap,kidVal);
        
		btnBuyNm.setOnClickListener(btnBuyNmLis);
	}
	
	
	
	// Serves the prepared page views by index. getCount uses the size captured at construction or
	// by setPages, so views added to the list later stay hidden until setPages is called again.
	final class ProductPagerAdapter extends PagerAdapter{
		final ShoppingPopupWindow popup = ShoppingPopupWindow.this;
		private List<View> pages = null;
		private int pageCount;
		
		public ProductPagerAdapter (List<View> pages){
			if(pages!=null){
			   this.pages = pages;
			   pageCount = pages.size();
			}else{
			   pageCount = 0;
			}
		}
		
		@Override
		public Object instantiateItem(View view, int position) {
			try{
				((ViewPager) view).addView(pages.get(position),0);
                pages.get(position).setOnClickListener(new PageClickListener(this));
			} catch (Exception e) {
				Log.e("lumen","exception\uff1a" + e.getMessage());
			}
		
			return pages.get(position);
			
		}

		/**
		 * Only detaches the view; it stays in pages so instantiateItem can attach it again with
		 * its bound state.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pages.get(position));  
		}
		
		@Override
		public int getCount() {
			return pageCount;
		}
		
		public void setPages(List<View> pageList){
			this.pages = pageList;
			pageCount = (pageList == null) ? 0 : pageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	
	// Builds one page per result in order, binding each via bindGoodsView. A null or empty entry
	// still adds an unbound page, so page index always matches result index.
	final void populateItems(ArrayList<DataMap<String, Object>> goodsresults) {
        for(int i=0;i<goodsresults.size();i++){
        	View myView = inflater.inflate(R.layout.qiniu_live_shopping_lay_item, null);
    		 ImageView goodsImages = (ImageView)myView.findViewById(R.id.commodity_images);  
			 TextView gname =(TextView)myView.findViewById(R.id.name);
			 TextView gprice=(TextView)myView.findViewById(R.id.price);
			 TextView theAttrLayTlt=(TextView)myView.findViewById(R.id.the_attribute_layout_title);
			 LinearLayout addLayout=(LinearLayout)myView.findViewById(R.id.the_attribute_layout);
		    
			// reduce or plus view
		    TextView  btnReduce=(TextView) myView.findViewById(R.id.btn_reduce);
		    TextView  btnPlus=(TextView) myView.findViewById(R.id.btn_plus);
		    TextView  btnBuyNom=(TextView) myView.findViewById(R.id.btn_num);
		    Button btnBuyNm=(Button) myView.findViewById(R.id.btn_determine);
		    //inventory view
	        TextView  theInventory=(TextView) myView.findViewById(R.id.the_inventory);
			//product position view
	         TextView  proPosition=(TextView) myView.findViewById(R.id.the_pro_position);
	         //flow layout view
	        FlowLayout typeFlowlayout=(FlowLayout) myView.findViewById(R.id.the_type_flowlayout);
	          // Promotion tags and the attribute title start hidden; bindGoodsView and
	          // bindAttributes show them only when there is data for them.
	          typeFlowlayout.setVisibility(View.GONE);
	          theAttrLayTlt.setVisibility(View.GONE);
	        if(goodsresults.get(i)!=null&&!goodsresults.get(i).equals("")&&goodsresults.get(i).size()!=0){
        	  bindGoodsView(goodsresults.get(i),goodsImages,gname,gprice,addLayout,
        			btnReduce,btnPlus,btnBuyNom,btnBuyNm,theInventory,proPosition, 
        			typeFlowlayout, theAttrLayTlt);
	        	
	         }
    		
	        pageViews.add(myView);
        }
	}

	/**
     * bind attribute(size,color)
     * @param  attributes   goods info
     * @param  pid          product position ID
     * @param  addLayout    goods size,style,color view
     * @param  goodsImages  goods image view
     * @param  gname        goods name view
     * @param  gprice       goods price view
     * @param  btnBuyNom    items purchased quantity view
     * @param  theInventory the inventory view
     * @param  proPosition  product position view
     * @param  attrs        specs list
     * @param  specs        attribute list
     * @param  pidVal       product ID
     * @param  theAttrLayTlt  attribute title(size,color)
     * @param  btnBuyNm      buying a commodity
     */
	private void bindAttributes(ArrayList<DataMap<String, String>> attributes,String pid,LinearLayout addLayout,
			ImageView goodsImages,TextView gname, TextView gprice,TextView btnBuyNom,TextView theInventory,TextView proPosition,
			List<TagItem>   attrs,List<TagGroup> specs,String pidVal,TextView theAttrLayTlt,Button btnBuyNm) {
		// The title stays hidden for spec rows and is shown only for the default option below.
		theAttrLayTlt.setVisibility(View.GONE);
		LayoutInflater local=LayoutInflater.from(context);
	    if(attributes!=null&&!attributes.equals("")){
		   // Order matters: selectDefaultSku needs the items and groups that parseAttributes
		   // builds, and buildAttributeRows reads each group's restored selection.
		   parseAttributes(attributes,attrs,specs);
		   selectDefaultSku(pid,attrs,specs,pidVal);
	       buildAttributeRows(inflater,addLayout,goodsImages,gname,gprice,btnBuyNom,theInventory,proPosition,attrs,specs,pidVal,btnBuyNm);
      }else{
    	  theAttrLayTlt.setVisibility(View.VISIBLE);
    	  // Products without attributes get one checked default option, and CheckBoxClickListener
    	  // keeps it from being unchecked.
    	  View myView = local.inflate(R.layout.qiniu_item_single_select, addLayout, false);
    	  CheckBox  mCheckBox=(CheckBox) myView.findViewById(R.id.single_select_chk);
		  mCheckBox.setTextColor(0xfff82552);
		  mCheckBox.setText(context.getResources().getString(R.string.the_default));
		  mCheckBox.setChecked(true);
		  View.OnClickListener lis=new CheckBoxClickListener(this);
		  mCheckBox.setOnClickListener(lis);
    	  addLayout.addView(myView);
      }
		
	}
	
	// First updates the page for the item matching pidVal, then rebuilds one row per spec group.
	// Each row has the group's title, a tag layout over the group's options with the restored
	// selection checked, and a SpecTagClickListener that knows the group index i.
	public void buildAttributeRows(LayoutInflater inflater,LinearLayout mLayout,ImageView goodsImages,TextView gname, 
			TextView gprice,TextView btnBuyNom,TextView theInventory,TextView proPosition,
			List<TagItem> attrs,List<TagGroup> specs,String pidVal,Button btnBuyNm) {
		// showSelectedSku changes views only when some item's text equals pidVal.
		showSelectedSku(pidVal,goodsImages,gname,gprice,btnBuyNom,theInventory,proPosition,attrs,btnBuyNm);
		mLayout.removeAllViews();
		for (int i = 0; i < specs.size(); i++) {
			View myView = inflater.inflate(R.layout.tagflow_popupwindow_layout_item, null);
			TextView myText= (TextView) myView.findViewById(R.id.title);
			TagFlowLayout flowLayout= (TagFlowLayout) myView.findViewById(R.id.tf_layout);
			
			myText.setTextColor(0xffffffff);
			myText.setText(specs.get(i).getValue());
			TagAdapter firstAdapter = new TagAdapter(context,specs.get(i).options,"1");
			flowLayout.setAdapter(firstAdapter);
			
			// An index of -1 means no selection; the guard below avoids reading options at -1 and
			// leaves selectedValue as it is.
			int selectedPost=specs.get(i).getSelectedIndex();
			firstAdapter.setCheckedPositions(new int[] {selectedPost});
			
			if(selectedPost!=-1){
				String selectedText=(String) specs.get(i).options.getValues().get(selectedPost);
				specs.get(i).setSelectedValue(selectedText);
			}
			specs.get(i).setAdapter(firstAdapter);
			
			flowLayout.setOnTagClickListener(new SpecTagClickListener(this,i,specs,attrs,goodsImages,gname,gprice,btnBuyNom,
					theInventory,proPosition,btnBuyNm));
			
			mLayout.addView(myView);
		}
	}
	// Requests the category's goods. cid, the common parameters and the interface path go into one
	// map that SignUtil.sign turns into the request URL, and TaskResultListener then builds pages
	// or dismisses the window.
	public void loadGoods(String cateId,ViewGroup mG,boolean isPtr){
		Map<String, String> parameters = new HashMap<String, String>();   	
	    parameters.put("cid", cateId);
	    parameters.putAll(ApiClient.buildCommonParams());
    	parameters.put("interface", ApiUrls.getLiveGoodsPath);
    	String url = SignUtil.sign(parameters);
    	ListTask myTask=new ListTask("",context,mG,url);
    	RequestCallback listener=new TaskResultListener(this,myTask);
    	myTask.execute(listener);
    	
	}
	
	 /**
     * show selected view(size,color)
     * @param  pid          product position ID
     * @param  imgView      goods image view
     * @param  gname        goods name view
     * @param  priceView    goods price
     * @param  countView    items purchased quantity
     * @param  inventoryView  the inventory quantity
     * @param  skuView      product position
     * @param  attrs        specs list
     * @param  btnBuyNm     buying a commodity
     */
	public void showSelectedSku(String pid, ImageView imgView, TextView gname, 
			TextView priceView,TextView countView,TextView inventoryView,
			TextView skuView, List<TagItem> attrs,Button btnBuyNm) {
		// Finds the first item whose text, the spec values joined by ";", equals pid, and shows
		// it. The image comes from its description, the price from height (dprice) when above 0
		// else width (price), the count resets to 1, inventory comes from position, and the SKU
		// view gets name (aid). Height 0 with width 20 shows 20.00, and height 15 shows 15.00. No
		// match changes nothing.
		for (int i = 0; i < attrs.size(); i++) {
			if (attrs.get(i).getText().equals(pid)) {
				String addcart   = context.getResources().getString(R.string.determine);
				btnBuyNm.setText(addcart);
				btnBuyNm.setBackgroundResource(R.color.main_tone);
				
				ImageLoader.load(attrs.get(i).getDescription(), imgView,ImageView.ScaleType.CENTER_CROP);
			
				float width  = attrs.get(i).getWidth();
				float height = attrs.get(i).getHeight();
				float price=height >0?height:width;
				priceView.setText(context.getResources().getString(R.string.currency_symbol) 
	        	 + Constants.twoDecimalFormat.format(price));
				countView.setText("1");
				inventoryView.setText(attrs.get(i).getPosition()+"");
				skuView.setText(attrs.get(i).getName());
				
				break;
			}
		}
	}

	public void selectDefaultSku(String pid, List<TagItem> attrs,List<TagGroup> specs,String pidVal) {
		// Requires at least one item, since the first item's text is the fallback key. A non-empty
		// pid picks the item whose name (aid) equals it: items Red;M/A1 and Blue;L/A2 with pid A2
		// give key "Blue;L", which TagUtils.restoreSelection applies to the groups.
		String key=attrs.get(0).getText();
		if(pid!=null&&!pid.equals("")){
			
			for (int i = 0; i < attrs.size(); i++) {
				if(attrs.get(i).getName().equals(pid)){
					key=attrs.get(i).getText();
					break;
				}
			}
		}
		TagUtils.restoreSelection(key, specs, attrs);//restore
	}
	

	// Turns the pro list into spec groups and items. Group names come from the first entry with a
	// non-empty attr, split on "|", so "Color|Size" gives two groups. Each entry with val and aid
	// whose val has as many parts as there are groups becomes an item. The item stores val with
	// ";" as text, aid as name, uid as value, gid as code, attr as label, aimg as description,
	// price as width, dprice as height and inventory as position.
	public void parseAttributes(ArrayList<DataMap<String, String>> attributes, List<TagItem> items, List<TagGroup> specs) {
		if(attributes==null||attributes.size()==0){
			return;
		}
		int end=attributes.size();
		
		String attr="";
		for (int i = 0; i < end; i++) {
			if(attributes.get(i).get("attr")!=null&&!attributes.get(i).get("attr").equals("")){
				attr=attributes.get(i).get("attr").toString();
				
				if(attr !=null&&!attr.equals("")){
					break;
				}
			}
		}
		
		if (attr !=null&&!attr.equals("")){  //init group elements
			String [] txt = attr.split(separator);
			for (int j = 0; j < txt.length; j++) {
				TagGroup group = new TagGroup();
				group.setValue(txt[j]);
				group.setSelectedIndex(-1);
				group.setSelectedValue("");
				group.setAdapter(null);
				specs.add(group);
			}
		}
        // convert attr(goods properties) of  list to item objects
		String val="";
		String aid="";
        for (int j = 0; j < attributes.size(); j++) {
        	if(attributes.get(j).get("val")!=null&&!attributes.get(j).get("val").equals("")&&
        			attributes.get(j).get("aid")!=null&&!attributes.get(j).get("aid").equals("")	
        	){
        		val=attributes.get(j).get("val").toString();
        		aid=attributes.get(j).get("aid").toString();
                
        		if (val !=null&&!val.equals("")&&aid !=null&&!aid.equals("")){
			   // With two groups "Red|M" passes, while "Red" or "Red|M|X" is skipped.
			   if(val.split(separator).length==specs.size()){//judgment is valid data
				TagItem item = new TagItem();
				// String.replace is literal, so this "|" needs no escaping, unlike the split
				// separator.
				item.setText(val.replace("|", ";"));
				item.setName(aid);
				if(attributes.get(j).get("uid")!=null&&!attributes.get(j).get("uid").equals("")){
				    item.setValue(attributes.get(j).get("uid").toString());
				}else{
					item.setValue("");
				}
				
				if(attributes.get(j).get("gid")!=null&&!attributes.get(j).get("gid").equals("")){
				    item.setCode(attributes.get(j).get("gid").toString());
				   }else{
					item.setCode("");
				}
				
				if(attributes.get(j).get("attr")!=null&&!attributes.get(j).get("attr").equals("")){
				    item.setLabel(attributes.get(j).get("attr").toString());
				}else{
					item.setLabel("");
				}
				
				if(attributes.get(j).get("aimg")!=null&&!attributes.get(j).get("aimg").equals("")){
				    item.setDescription(attributes.get(j).get("aimg").toString());
				}else{
					item.setDescription("");
				}
				
				// Missing, empty or zero numbers stay 0; inventory is truncated, so "3.0" gives 3.
				float price=0;
        		if(attributes.get(j).get("price")!=null&&!attributes.get(j).get("price").equals("")&&Float.parseFloat(attributes.get(j).get("price").toString())!=0){
				    price= Float.parseFloat(attributes.get(j).get("price").toString());
				}	
				item.setWidth(price);
				
				float dprice=0;
        		if(attributes.get(j).get("dprice")!=null&&!attributes.get(j).get("dprice").equals("")&&Float.parseFloat(attributes.get(j).get("dprice").toString())!=0){
				    dprice= Float.parseFloat(attributes.get(j).get("dprice").toString());
				}	
				item.setHeight(dprice);
				
				int inventory=0;
				if(attributes.get(j).get("inventory")!=null&&!attributes.get(j).get("inventory").equals("")
						&&Float.parseFloat(attributes.get(j).get("inventory").toString())!=0){
				    inventory= (int) Float.parseFloat(attributes.get(j).get("inventory").toString());
				}	
				item.setPosition(inventory);
				items.add(item);
			       }
        	      }
        	}
        }
        // Without valid items the groups keep empty option lists.
        if(items==null||items.size()==0) return; 
        
        // collect the option values of each group from the items
        for (int i = 0; i < specs.size(); i++) {
            
        	List<String> list = new ArrayList<String>();

        	// take out all the current property tag,
            for (int j = 0; j < items.size(); j++) {
                
        		String tags = items.get(j).getText();
				if (tags == null || tags.equals(""))
					continue;
				// ";" is not special in a regex, so split treats it literally.
				String[] tag = tags.split(";");
				
				if (tag != null && tag.length == specs.size())
					list.add(tag[i]);
				
			}
			// Option i of each group is part i of every item's text, deduplicated in first-seen
			// order: items Red;M, Red;L and Blue;M give colors Red, Blue and sizes M, L.
			TagUtils.dedupeKeepOrder(list);
			
			specs.get(i).options.values.addAll(list);
		}
	}
	
	
	// Installed by the constructor; every callback is empty, so page changes trigger no work.
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int position) {
			
		}
		
	}
}
