/*
 * Handles taps on an order row's action label. In mode "1" it stores the row's type under the
 * ShopkeeperCTYPE preference and routes a logged-in user by bind state to the binding,
 * audit-status or information screen. In modes "3" and "4" it opens the goods details for the
 * row's gid. bindStatus and bindshenhe are the row's values captured by OrderListAdapter at bind
 * time, while type is read from the items list at click time.
 */
package shopkeeper.adapter;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperAuditStatusActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperBindingProductActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperPerfectInformationActivity;

class OrderItemClickListener implements View.OnClickListener {

	private final int position;
	private final String bindStatus;
	private final String bindshenhe;
	final OrderListAdapter adapter;

	OrderItemClickListener(OrderListAdapter _adapter,int position,String bindStatus,String bindshenhe) {
		adapter = _adapter;
		this.position = position;
		this.bindStatus=bindStatus;
		this.bindshenhe=bindshenhe;
	}

	public void onClick(View v) {
		// The preference is cleared with a synchronous commit on every tap in every mode. Only a
		// logged-in tap in mode "1" leaves a type stored.
		PrefsManager.getInstance().getEditor().putString("ShopkeeperCTYPE", "").commit();
		String type="";
		if(adapter.items.get(position).get("type")!=null&&!adapter.items.get(position).get("type").equals(""))
		{
			type=adapter.items.get(position).get("type").toString();
		}
		if(adapter.mode.equals("1"))
		{
			ViewUtils.bounceScale(v,0.8f);
			// A non-empty token in AppState.user counts as logged in. Without it the click
			// goes to LoginActivity.
			if(AppState.user!=null&&!AppState.user.equals("")&&AppState.user.get("token")!=null&&!AppState.user.get("token").equals(""))
			{
				PrefsManager.getInstance().getEditor().putString("ShopkeeperCTYPE", type).commit();
				// bindStatus "1" with bindshenhe "2" opens the binding screen with the type.
				// bindStatus "1" with any other bindshenhe opens the audit-status screen with that
				// value. Any other bindStatus opens the information form.
				if(bindStatus.equals("1"))
				{
					if(bindshenhe.equals("2"))
					{
						Intent intent=new Intent(adapter.context,ShopkeeperBindingProductActivity.class);
						intent.putExtra("type", type);
						adapter.context.startActivity(intent);
					}else
					{
						Intent intent=new Intent(adapter.context,ShopkeeperAuditStatusActivity.class);
						intent.putExtra("bindshenhe", bindshenhe);
						adapter.context.startActivity(intent);
					}
				}else
				{
					Intent intent=new Intent(adapter.context,ShopkeeperPerfectInformationActivity.class);
					adapter.context.startActivity(intent);
				}
			}else
			{
				Intent intent=new Intent(adapter.context,LoginActivity.class);
				adapter.context.startActivity(intent);
			}
		}else if(adapter.mode.equals("3")||adapter.mode.equals("4"))
		{
			if(adapter.items.get(position).get("gid")!=null&&!adapter.items.get(position).get("gid").equals(""))
			{
				ViewUtils.bounceScale(v,0.8f);
				String gid=adapter.items.get(position).get("gid").toString();
				Intent intent=new Intent(adapter.context,GoodsDetailsActivity.class);
				intent.putExtra("gid", gid);
				adapter.context.startActivity(intent);
			}		
		}
	}
}
