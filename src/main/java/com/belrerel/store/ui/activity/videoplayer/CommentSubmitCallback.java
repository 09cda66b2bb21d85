/*
 * Handles the reply to a posted comment for VideoDetailActivity. A result code of 1000 reloads the
 * comment list from offset zero, hides the keyboard and empties the input. Any other code, or a
 * failed request, shows the send-failure toast and leaves the typed text in place so it can be
 * sent again.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.ViewGroup;
import android.widget.Toast;

import callback.RequestCallback;
import app.navigation.KeyboardUtil;
import app.net.GetTask;

import com.belrerel.store238.R;

class CommentSubmitCallback implements RequestCallback {
    private final GetTask task;
    final VideoDetailActivity activity;

    CommentSubmitCallback(final VideoDetailActivity activity, final GetTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000) {
            // 评论成功则重新加载评论
            activity.loadingComments = true;
            activity.loadComments(0, (ViewGroup) activity.rootLayout, true, true);
            // 隐藏键盘
            KeyboardUtil.hideKeyboard(activity, activity.commentInput);
            // 清空内容
            activity.commentInput.setText("");
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.send_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.send_fail),
                Toast.LENGTH_SHORT).show();
    }
}
