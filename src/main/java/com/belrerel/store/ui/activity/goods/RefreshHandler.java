/*
 * On message what 1, marks the spec as chosen and shows the activity's spec popup. Other codes are
 * ignored, and exceptions are printed rather than thrown.
 */
package com.belrerel.store.ui.activity.goods;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
	final GoodsDetailsActivity activity;
	
	RefreshHandler(GoodsDetailsActivity activity)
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
					activity.showSpecPopup();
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
