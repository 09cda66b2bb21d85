/*
 * Click listener set on a withdrawal row's layout; its onClick performs no action.
 */
package shopkeeper.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
	final WithdrawalsAdapter adapter;
	EmptyClickListener(final WithdrawalsAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
	}
}
