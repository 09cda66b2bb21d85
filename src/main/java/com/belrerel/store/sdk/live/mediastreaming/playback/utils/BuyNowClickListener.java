/*
 * Handles the buy button on one product page by reading price, quantity, inventory and SKU back
 * from that page's text views. A logged-out user is sent to LoginActivity. Otherwise inventory,
 * price and quantity are checked in that order, and each failure shows its own toast. If all pass
 * and a gid is present, MyCheckOrderActivity opens with the order as string extras.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.AppState;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store238.R;

class BuyNowClickListener implements  View.OnClickListener{
	
	final ShoppingPopupWindow popup;
	private final TextView priceView;
	private final TextView countView;
	private final TextView inventoryView;
	private final TextView skuIdView;
	private final DataMap goodsInfo;
	private final String kidValue;

	BuyNowClickListener(ShoppingPopupWindow shoppingPopupWindow, TextView priceView, TextView countView, 
		TextView inventoryView, TextView skuIdView, DataMap goodsInfo, String kidValue){
		this.popup = shoppingPopupWindow;
		this.priceView = priceView;
		this.countView = countView;
		this.inventoryView = inventoryView;
		this.skuIdView = skuIdView;
		this.goodsInfo = goodsInfo;
		this.kidValue =  kidValue;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.85f); 
		// Appending "00" turns an empty price text into "00", whose length of 2 fails the check
		// below and leaves goodPrice at 0. Otherwise the first character, where the currency
		// symbol sits, and the last character are cut off, so "X12.50" becomes "X12.5000" and
		// parses as 12.5.
		String priceTxt=priceView.getText().toString()+"00";
		float goodPrice = 0;
		if(priceTxt != null && !priceTxt.equals("") && Integer.parseInt(priceTxt.length()+"")>2){
			goodPrice = Float.parseFloat(priceTxt.substring(1, priceTxt.length()-1));
		}
		int countVal = (int) Float.parseFloat(countView.getText().toString());
		int inventoryVal=(int) Float.parseFloat(inventoryView.getText().toString());
		String pidVal=skuIdView.getText().toString();
		  //judgment user is login
		if(AppState.user == null || AppState.user.get("token") == null || AppState.user.get("token").equals("")){
			Intent intent2=new Intent();
		  	intent2.setClass(popup.context,LoginActivity.class);
		  	popup.context.startActivity(intent2);
		}else if(inventoryVal  > 0){ //judgment whether inventory
			if(goodPrice > 0){ // judgment not provide
				//judgment whether number is zero
				if(countVal > 0){ 
					// With a missing or empty gid the click ends here with no toast and no
					// activity.
					if(goodsInfo.get("gid")!= null && !goodsInfo.get("gid").equals("")){//judgment whether included gid
						Intent intent=new Intent(popup.context,MyCheckOrderActivity.class);
						// Every extra is a String; pid is the SKU view's text, which comes from
						// maid or from the chosen item's aid.
						intent.putExtra("from","3");
						intent.putExtra("gid",goodsInfo.get("gid").toString());
						intent.putExtra("cid",popup.categoryId);
						intent.putExtra("count",countVal+"");
						intent.putExtra("pid",pidVal);
			        	intent.putExtra("kid",kidValue);
			        	popup.context.startActivity(intent);
					}
				}else{
					Toast.makeText(popup.context, popup.context.getResources().getString(R.string.the_number_zero), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(popup.context, popup.context.getResources().getString(R.string.not_provide), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(popup.context, popup.context.getResources().getString(R.string.inventory), Toast.LENGTH_SHORT).show();
		}
	}
}
