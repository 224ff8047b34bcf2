/*
 * Called by BaseActivity.baseTipDialog after the confirm button dismisses the dialog.
 */
package com.prirenia.fivephone.presenter;

/**
 * 弹窗确定按钮点击回调
 */
public interface OnDialogClick {
    void onOkClick();
}
