package com.belrerel.store.ui.activity;

import android.content.Context;
import android.content.DialogInterface;

import app.navigation.NavigationHelper;

/**
 * Home 对话框确认按钮监听。
 * 关闭对话框并按类型跳转。
 */
class HomeDialogConfirmListener implements DialogInterface.OnClickListener {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;
    /**
     * 上下文
     */
    private final Context context;
    /**
     * 导航类型
     */
    private final int actionType;
    /**
     * 导航参数
     */
    private final String actionArg;

    /**
     * 构造方法，注入 Activity、上下文、导航类型与参数
     * @param activity Activity 引用
     * @param context 上下文
     * @param actionType 导航类型
     * @param actionArg 导航参数
     */
    HomeDialogConfirmListener(HomeActivity activity, Context context, int actionType, String actionArg) {
        this.activity = activity;
        this.context = context;
        this.actionType = actionType;
        this.actionArg = actionArg;
    }

    /**
     * 对话框按钮点击回调
     * 关闭对话框并按类型跳转
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before navigating. The type and argument are passed on
        // unchanged, using the stored context rather than the activity.
        dialogInterface.dismiss();
        NavigationHelper.openByType(this.context, this.actionType, this.actionArg);
    }
}
