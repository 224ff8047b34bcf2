/*
 * The constructor is private, so a loading dialog can only be built through createDialog. It sets
 * the loading layout and turns off cancelling by outside taps; the back key can still cancel it.
 */
package com.prirenia.fivephone.widget;

import android.app.Dialog;
import android.content.Context;

import com.prirenia.fivephone.R;

/**
 * 加载中弹窗：转圈和一行提示，点击外部不关闭
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, R.style.base_dialog);
    }

    public static LoadingDialog createDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
