/*
 * Handles the result of the request started by GoodsDetailFragment.loadGoodsDetail and writes it
 * straight into that fragment's views and fields. A response is used only when its code is 1000
 * and its result map is non-empty. Otherwise a short failure toast is shown, the same as on a
 * request failure. Each section of the map (pictures, name, description, prices, shop, promotions,
 * spec id, attributes, detail page) is checked on its own, so a missing key leaves that part of
 * the screen unchanged or hides it.
 */
package com.belrerel.store.ui.activity.goods;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrerel.store238.R;
import app.net.MapTask;
import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.Constants;
import image.ImageLoader;
import callback.RequestCallback;

import java.util.ArrayList;

class FragmentDetailCallback implements RequestCallback
{
	final GoodsDetailFragment fragment;
	/**
	 * Read only in onSuccess, after the request has filled resultCode and result.
	 */
	private final MapTask task;
	
	FragmentDetailCallback(GoodsDetailFragment fragment, MapTask task)
	{
		this.fragment = fragment;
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
				// PictureClickListener also passes this list to the full-screen viewer, so it is
				// set before the pager is bound.
				fragment.picList = (ArrayList<String>)task.result.get("picList");
				if (fragment.picList == null || fragment.picList.size() == 0)
				{
					fragment.noImageView.setVisibility(View.VISIBLE);
				}
				else
				{
					fragment.noImageView.setVisibility(View.GONE);
					// Indicator dots are shown only with two or more pictures; a single picture
					// hides the dot row.
					if (fragment.picList.size() > 1)
					{
						fragment.pointGroup.setVisibility(View.VISIBLE);
					}
					else
					{
						fragment.pointGroup.setVisibility(View.GONE);
					}
					fragment.bindPictures(fragment.picList);
				}
			}
			else
			{
				fragment.noImageView.setVisibility(View.VISIBLE);
			}
			
			// 商品名称
			if (task.result.get("gname") != null && !task.result.get("gname").equals(""))
			{
				fragment.goodsNameText.setText(task.result.get("gname").toString());
			}
			
			// 商品描述
			if (task.result.get("desc") != null && !task.result.get("desc").equals(""))
			{
				fragment.goodsContentText.setText(task.result.get("desc").toString());
			}
			
			// 价格等信息
			float dprice = 0f;
			// A price is taken only when it is present and non-zero, so 0 means "no value" in the
			// branch below.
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
			
			// With both prices set, dprice is the current price and price is the struck-through
			// original. For example, dprice 12.5 and price 20 show "12" as the integer part and
			// the currency symbol plus "20.00" as the original. Otherwise only price is shown, and
			// the original-price text is left as it was.
			if (dprice != 0f && price != 0f)
			{
				fragment.originalPriceText.setText(fragment.getResources().getString(R.string.currency_symbol) + fragment.priceFormat.format(price));
				
				// Adds the strike-through flag to the existing paint flags rather than replacing
				// them.
				fragment.originalPriceText.getPaint().setFlags(fragment.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				int int_price = (int)Math.floor(dprice);
				fragment.priceText.setText(String.valueOf(int_price));
				fragment.priceDecimalText.setText("." + ViewUtils.toDiscountText(dprice, int_price));
				
			}
			else
			{
				int int_price = (int)Math.floor(price);
				fragment.priceText.setText(String.valueOf(int_price));
				fragment.priceDecimalText.setText("." + ViewUtils.toDiscountText(price, int_price));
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
						fragment.shopUid = shop.get("uid").toString();
						// The shop row is hidden when the shop belongs to the current user, which
						// matches the check in the fragment's click handler.
						if (!String.valueOf(Constants.userId).equals(fragment.shopUid))
						{
							fragment.shopLay.setVisibility(View.VISIBLE);
						}
						else
						{
							fragment.shopLay.setVisibility(View.GONE);
						}
					}
					else
					{
						fragment.shopLay.setVisibility(View.GONE);
					}
					
					// appname
					if (shop.get("appname") != null && !shop.get("appname").equals(""))
					{
						String appname = shop.get("appname").toString();
						fragment.shopNameText.setText(appname + "");
					}
					
					// shop_img
					String imgUrl = "";
					if (shop.get("logo") != null && !shop.get("logo").equals(""))
					{
						imgUrl = shop.get("logo").toString();
					}
					// 商家Logo图片
					ImageLoader.load(imgUrl, fragment.shopImg, ImageView.ScaleType.FIT_CENTER);
					
				}
				else
				{
					fragment.shopLay.setVisibility(View.GONE);
				}
			}
			else
			{
				fragment.shopLay.setVisibility(View.GONE);
			}
			
			// cutmarketing(促销活动信息)
			if (task.result.get("cutmarketing") != null && !task.result.get("cutmarketing").equals(""))
			{
				@SuppressWarnings("unchecked")
				ArrayList<DataMap<String, Object>> cutmarketing = (ArrayList<DataMap<String, Object>>)task.result.get("cutmarketing");
				if (cutmarketing != null && cutmarketing.size() != 0)
				{
					fragment.salesPromotionLayout.setVisibility(View.VISIBLE);
					// Created through the fragment instance because SalesPromotionAdapter is an
					// inner class that uses the fragment's context.
					GoodsDetailFragment.SalesPromotionAdapter adapter = fragment.new SalesPromotionAdapter(cutmarketing);
					fragment.salesPromotionListView.setAdapter(adapter);
					ViewUtils.setListViewHeight(fragment.salesPromotionListView);
				}
				else
				{
					fragment.salesPromotionLayout.setVisibility(View.GONE);
				}
			}
			else
			{
				fragment.salesPromotionLayout.setVisibility(View.GONE);
			}
			
			// maid
			if (task.result.get("maid") != null && !task.result.get("maid").equals(""))
			{
				// Keeps the server's spec id so that a later tap on the attributes row reports it
				// to the host handler.
				fragment.pid = task.result.get("maid").toString();
			}
			
			// mval
			if (task.result.get("mval") != null && !task.result.get("mval").equals(""))
			{
				String mval = task.result.get("mval").toString();
				// Turns pipe-separated attributes into a full-width-comma list, so "red|XL"
				// becomes "red，XL".
				fragment.shopAttributesText.setText(mval.replace("|", "，"));
			}
			
			// getdir
			if (task.result.get("getdir") != null && !task.result.get("getdir").equals(""))
			{
				fragment.detailsWebview.setPosition(task.result.get("getdir").toString());
			}
			
		}
		else
		{
			Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onFailure()
	{
		Toast.makeText(fragment.context, fragment.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
