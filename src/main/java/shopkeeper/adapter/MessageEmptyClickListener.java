/*
 * Click handler whose onClick does nothing. Setting it still marks the target view clickable, so
 * taps on that view are consumed without effect.
 */
package shopkeeper.adapter;

import android.view.View;

class MessageEmptyClickListener implements View.OnClickListener {

	final MessageListAdapter adapter;

	MessageEmptyClickListener(MessageListAdapter _adapter) {
		adapter = _adapter;
	}

	public void onClick(View v) {
		
	}
}
