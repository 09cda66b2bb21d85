/*
 * Raises a product page's quantity by one per click, capped at the inventory shown on the same
 * page.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.navigation.ViewUtils;
import com.belrerel.store238.R;

//increase the settled quantity
class  CountIncrementListener  implements View.OnClickListener{
	  final ShoppingPopupWindow popup;
	  private final TextView countView;
	  private final  TextView inventoryView;
	  
	 CountIncrementListener(ShoppingPopupWindow shoppingPopupWindow,TextView  countView,TextView inventoryView){
		  
		 this.popup=shoppingPopupWindow;
		 this.countView=countView;
		 this.inventoryView=inventoryView;
	 }

	@Override
	public void onClick(View v) {
		
	    ViewUtils.bounceScale(v, 0.85f); 
		//increase number of setting
		int countVal=(int) Float.parseFloat(countView.getText().toString());
		
		int inventoryVal=(int) Float.parseFloat(inventoryView.getText().toString());
		// Both values are read from view text on each click. With inventory "5", count "4" becomes
		// "5" and a further click shows the inventory toast, as does any click while inventory
		// reads the default "0".
		if(countVal>=inventoryVal){
			Toast.makeText(popup.context, popup.context.getResources().getString(R.string.inventory), Toast.LENGTH_SHORT).show();
		}else{
			countVal=countVal+1;
			countView.setText(countVal+"");
		}
	}
}
