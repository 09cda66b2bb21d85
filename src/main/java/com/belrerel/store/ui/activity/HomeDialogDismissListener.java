package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

/**
 * Home 对话框关闭按钮监听。
 * 关闭对话框。
 */
class HomeDialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    HomeDialogDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 对话框按钮点击回调
     * 点击关闭按钮关闭对话框
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only closes the dialog and opens nothing, unlike the confirm button.
        dialogInterface.dismiss();
    }
}
