/*
 * Handles the share tap by sending a message with what = 1 to the popup's handler, after passing
 * the view and 0.7f to ViewUtils.bounceScale.
 */
package app.ui.dialog;

import android.os.Message;
import android.view.View;

import app.navigation.ViewUtils;

class ShareClickListener implements View.OnClickListener {

  final CartSheetPopup adapter;

  ShareClickListener(CartSheetPopup adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    ViewUtils.bounceScale(v, 0.7f);
    Message msg = new Message();
    msg.what = 1;
    adapter.handler.sendMessage(msg);
  }
}
