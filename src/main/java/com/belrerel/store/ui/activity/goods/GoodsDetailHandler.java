/*
 * Handles message what 1, whose "pid" bundle matches the one built by GoodsDetailFragment's
 * attributes tap. It marks the spec as chosen and reloads the goods data for that pid into
 * detailLayout. Other codes are ignored, and exceptions are printed so they do not leave the
 * handler.
 */
package com.belrerel.store.ui.activity.goods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

class GoodsDetailHandler extends Handler
{
	final GoodsDetailsActivity activity;
	
	GoodsDetailHandler(GoodsDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		try
		{
			switch (msg.what)
			{
				case 1:
					// 选择了参数
					activity.specSelected = true;
					Bundle bundle = msg.getData();
					String pid = bundle.getString("pid");
					// 加载商品信息
					activity.loadGoodsData(activity.gid, pid, "", (ViewGroup)activity.detailLayout);
					break;
				default:
					break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
