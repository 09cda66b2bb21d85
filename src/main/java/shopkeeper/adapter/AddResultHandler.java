/*
 * Receives the outcome of attribute selection for one goods row and adds the chosen variant to the
 * cart. Only a message whose what is 1 and which carries a Bundle is acted on. The variant is
 * added only when pid and val are non-empty and price is above zero. After the add, the row's
 * count and remove button are shown, the category menu is refreshed and the fly animation starts
 * from the tapped add button.
 */
package shopkeeper.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.belrerel.store238.R;

class AddResultHandler extends Handler{
	final AddClickListener listener;
	private final int position;
	private final GoodsAdapter.GoodsViewHolder holder;
	private final View view;
	AddResultHandler(AddClickListener listener, int position, GoodsAdapter.GoodsViewHolder holder, View view){
		this.listener = listener;
		this.position = position;
		this.holder = holder;
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			switch(msg.what){
				case 1:
					Bundle bundle = msg.getData();
					if(bundle != null){
						String pid = bundle.getString("pid");
						String val = bundle.getString("val");
						float price = bundle.getFloat("price", 0);
						float dprice = bundle.getFloat("dprice", 0);
						int go_id = 0;
						if(listener.adapter.goods.get(position).getGid() != null && !listener.adapter.goods.get(position).getGid().equals("")){
							if(Float.parseFloat(listener.adapter.goods.get(position).getGid()) != 0){
								go_id = (int)Float.parseFloat(listener.adapter.goods.get(position).getGid());
							}
						}
						int go_pid_new = 0;
						if(pid != null && !pid.equals("")){
							if(Float.parseFloat(pid) != 0){
								go_pid_new = (int)Float.parseFloat(pid);
							}
						}
						// The cart index sums row position, goods id and variant id, so position
						// 3, gid "12" and pid "5" give 20; an empty or zero gid or pid contributes
						// 0.
						int index = position + go_id + go_pid_new;
						if(pid !=null && !pid.equals("") && val != null && !val.equals("") && price > 0){
							int quantity = listener.adapter.goods.get(position).getQuantity();
							holder.countView.setVisibility(View.VISIBLE);
							holder.removeButton.setVisibility(View.VISIBLE);
							listener.adapter.cartManager.updateCartGoods(1, index, listener.adapter.goods.get(position), pid, val, price, dprice, true);
							listener.adapter.menuAdapter.notifyDataSetChanged();
							int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
							view.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
							ImageView img = new ImageView(listener.adapter.context);
							img.setImageResource(R.drawable.ksgw_jy);// 设置img的图片
							listener.adapter.cartManager.playFlyAnimation(img, start_location, 1);
						}
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			// A non-numeric gid or pid makes Float.parseFloat throw NumberFormatException before
			// updateCartGoods runs, so it is printed here and nothing is added.
			e.printStackTrace();
		}
	}
}
