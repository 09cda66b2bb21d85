/*
 * Handles a tap on a goods row's add button. Goods whose attribute flag parses to 1 go through
 * attribute selection: the goods id and a new AddResultHandler are handed to
 * RequestHelper.selectAttribute, and that handler performs the add when it receives a matching
 * message. Any other goods are added at once through the adapter's cartManager. The category menu
 * is then refreshed and a fly animation starts from the tapped button.
 */
package shopkeeper.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.belrerel.store238.R;
import app.navigation.RequestHelper;

class AddClickListener implements View.OnClickListener{
	final GoodsAdapter adapter;
	private final int position;
	private final GoodsAdapter.GoodsViewHolder holder;
	private final float price;
	private final float discountPrice;
	AddClickListener(GoodsAdapter adapter, int position, GoodsAdapter.GoodsViewHolder holder, float price, float discountPrice){
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.price = price;
		this.discountPrice = discountPrice;
	}
	@Override
	public void onClick(final View view) {
		// A flag of "1" or "1.0" counts as 1, while null or empty means no attributes; a
		// non-numeric flag makes Float.parseFloat throw out of onClick.
		if(adapter.goods.get(position).getAttributeFlag() != null && !adapter.goods.get(position).getAttributeFlag().equals("")
				&& Float.parseFloat(adapter.goods.get(position).getAttributeFlag()) == 1){
			AddResultHandler resultHandler = new AddResultHandler(this, position, holder, view);
			RequestHelper.selectAttribute(adapter.context, adapter.goods.get(position).getGid(), resultHandler);
		}else{
			Log.i("dev", "iv_add" + String.valueOf(adapter.goods.get(position).getQuantity()));
			holder.countView.setVisibility(View.VISIBLE);
			holder.removeButton.setVisibility(View.VISIBLE);
			adapter.cartManager.updateCartGoods(1, position, adapter.goods.get(position), "", "", price, discountPrice, true);
			adapter.menuAdapter.notifyDataSetChanged();
			int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
			view.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
			ImageView img = new ImageView(adapter.context);
			img.setImageResource(R.drawable.ksgw_jy);// 设置img的图片
			adapter.cartManager.playFlyAnimation(img, start_location, 1);
		}
	}
}
