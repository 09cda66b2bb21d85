/*
 * Handles the reply to sending a chat message. On result code 1000 it reloads the conversation
 * through activity.loadMessages, passing the sent content, the receiver id and the activity's
 * current conversationId, and then clears the input. Any other code, and any request failure,
 * shows the send_fail toast and keeps the typed text.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.GetTask;

class MessageSendCallback implements RequestCallback {

    private final GetTask response;
    private final String content;
    final ShopkeeperMessageDetailsActivity activity;
    private final String receiverId;

    MessageSendCallback(ShopkeeperMessageDetailsActivity activity, GetTask response, String content, String receiverId) {
        this.activity = activity;
        this.response = response;
        this.content = content;
        this.receiverId = receiverId;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            // content was captured when the callback was built, so clearing the input on the next
            // line does not change what is passed here.
            activity.loadMessages(content, receiverId, activity.conversationId);
            activity.messageInput.setText("");
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
    }
}
