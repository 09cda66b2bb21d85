/*
 * Handles a tap on a goods row's remove button. Goods whose attribute flag parses to 1 are not
 * removed here; a toast with the_delete_goods text is shown instead. Other goods are passed to
 * cartManager.updateCartGoods with a first argument of 0 and a last argument of false. The
 * category menu is then refreshed and a fly animation plays from a button.
 */
package shopkeeper.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrerel.store238.R;

class RemoveClickListener implements View.OnClickListener{
	final GoodsAdapter adapter;
	private final int position;
	private final GoodsAdapter.GoodsViewHolder holder;
	private final float price;
	private final float discountPrice;
	RemoveClickListener(GoodsAdapter adapter, int position, GoodsAdapter.GoodsViewHolder holder, float price, float discountPrice){
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.price = price;
		this.discountPrice = discountPrice;
	}
	@Override
	public void onClick(View view) {
		if(adapter.goods.get(position).getAttributeFlag() != null && !adapter.goods.get(position).getAttributeFlag().equals("")
				&& Float.parseFloat(adapter.goods.get(position).getAttributeFlag()) == 1){
			Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.the_delete_goods), Toast.LENGTH_SHORT).show();
		}else{
			int quantity = adapter.goods.get(position).getQuantity();
			Log.i("dev", "iv_remove" + String.valueOf(quantity));
			// Quantity is read before the update, so a row at 1 or 0 hides the count and remove
			// button with the exit animation, while a quantity of 3 leaves them visible.
			if (quantity < 2) {
				holder.removeButton.setAnimation(adapter.createExitAnimation());
				holder.removeButton.setVisibility(View.GONE);
				holder.countView.setVisibility(View.GONE);
			}
			int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
			// When the remove button is being hidden, the animation starts from the add button
			// instead.
			if (quantity < 2) {
				holder.addButton.getLocationInWindow(start_location);
			} else {
				view.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
			}
			adapter.cartManager.updateCartGoods(0, position, adapter.goods.get(position), "", "", price, discountPrice, false);
			adapter.menuAdapter.notifyDataSetChanged();
			ImageView img = new ImageView(adapter.context);
			img.setImageResource(R.drawable.ksgw_jy);// 设置img的图片
			adapter.cartManager.playFlyAnimation(img, start_location, 0);
		}
	}
}
