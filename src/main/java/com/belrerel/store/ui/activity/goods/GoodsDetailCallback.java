/*
 * Handles the goods-detail response for GoodsDetailsActivity by storing share, price, stock, shop,
 * promotion, spec and link data in the activity's fields rather than drawing views. It uses the
 * same validity test as the fragment's callback: result code 1000 and a non-empty map, otherwise a
 * failure toast. setupViewPager is called only after all of these fields have been filled.
 */
package com.belrerel.store.ui.activity.goods;

import android.widget.Toast;

import com.belrerel.store238.R;
import app.net.MapTask;
import app.data.DataMap;
import callback.RequestCallback;

import java.util.ArrayList;

class GoodsDetailCallback implements RequestCallback
{
	final GoodsDetailsActivity activity;
	private final MapTask task;
	
	GoodsDetailCallback(GoodsDetailsActivity activity, MapTask task)
	{
		this.activity = activity;
		this.task = task;
	}
	
	@Override
	public void onSuccess()
	{
		if (task.resultCode == 1000 && task.result != null && !task.result.equals("") && task.result.size() != 0)
		{
			
			// 图片
			if (task.result.get("picList") != null && !task.result.get("picList").equals(""))
			{
				@SuppressWarnings("unchecked")
				ArrayList<String> picList = (ArrayList<String>)task.result.get("picList");
				// Only the first picture URL is kept, as share content, and only when it is
				// non-empty.
				if (picList != null && picList.size() != 0 && picList.get(0) != null && !picList.get(0).equals(""))
				{
					activity.shareContent = picList.get(0);
				}
			}
			
			// 商品名称
			if (task.result.get("gname") != null && !task.result.get("gname").equals(""))
			{
				activity.shareTitle = task.result.get("gname").toString();
			}
			
			// 价格等信息
			float dprice = 0f;
			if (task.result.get("dprice") != null && !task.result.get("dprice").equals("")
					&& Float.parseFloat(task.result.get("dprice").toString()) != 0f)
			{
				dprice = Float.parseFloat(task.result.get("dprice").toString());
			}
			
			float price = 0f;
			if (task.result.get("price") != null && !task.result.get("price").equals("") && Float.parseFloat(task.result.get("price").toString()) != 0f)
			{
				price = Float.parseFloat(task.result.get("price").toString());
			}
			
			// Keeps the discount price when both prices are non-zero, else the regular price. For
			// example, dprice 12.5 with price 20 stores 12.5, and price 20 alone stores 20.
			if (dprice != 0f && price != 0f)
			{
				activity.price = dprice;
			}
			else
			{
				activity.price = price;
			}
			
			// 商品库存
			if (task.result.get("inventory") != null && !task.result.get("inventory").equals("")
					&& Float.parseFloat(task.result.get("inventory").toString()) > 0f)
			{
				// Inventory is parsed as a float and truncated, so "3.7" gives a stock of 3. A
				// missing, empty or non-positive value gives 0.
				activity.stock = (int)Float.parseFloat(task.result.get("inventory").toString());
			}
			else
			{
				activity.stock = 0;
			}
			
			// shop
			if (task.result.get("shop") != null && !task.result.get("shop").equals(""))
			{
				DataMap<?, ?> shop = (DataMap<?, ?>)task.result.get("shop");
				if (shop != null && shop.size() != 0)
				{
					// shop_uid
					if (shop.get("uid") != null && !shop.get("uid").equals(""))
					{
						activity.suid = shop.get("uid").toString();
					}
				}
			}
			
			// cutmarketing
			if (task.result.get("cutmarketing") != null && !task.result.get("cutmarketing").equals(""))
			{
				@SuppressWarnings("unchecked")
				ArrayList<DataMap<String, Object>> cutmarketing = (ArrayList<DataMap<String, Object>>)task.result.get("cutmarketing");
				if (cutmarketing != null && cutmarketing.size() != 0)
				{
					// Joins the promotions' kid values with semicolons, so entries a, b and c give
					// "a;b;c". The separator depends only on the index, not on whether later
					// entries have a kid, so [a, b, missing] gives "a;b;".
					StringBuilder kid = new StringBuilder();
					for (int i = 0; i < cutmarketing.size(); i++)
					{
						String semicolon = "";
						if (cutmarketing.size() > 1)
						{
							if (i < cutmarketing.size() - 1)
							{
								semicolon = ";";
							}
						}
						
						if (cutmarketing.get(i).get("kid") != null && !cutmarketing.get(i).get("kid").equals(""))
						{
							String item = cutmarketing.get(i).get("kid").toString();
							kid.append(item + semicolon);
						}
					}
					
					activity.kid = kid.toString();
				}
			}
			
			// maid
			if (task.result.get("maid") != null && !task.result.get("maid").equals(""))
			{
				activity.pid = task.result.get("maid").toString();
			}
			
			// goodattr
			if (task.result.get("goodattr") != null && !task.result.get("goodattr").equals(""))
			{
				// Spec items come from goodattr. Goods without goodattr have no spec to pick, so
				// specSelected is set to true at once.
				activity.specItems = (ArrayList)task.result.get("goodattr");
			}
			else
			{
				activity.specSelected = true;
			}
			
			// sharelink
			if (task.result.get("sharelink") != null && !task.result.get("sharelink").equals(""))
			{
				activity.shareUrl = task.result.get("sharelink").toString();
			}
			
			// Runs only on a valid response, after every field above has been set.
			activity.setupViewPager();
			
		}
		else
		{
			Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onFailure()
	{
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
