/*
 * Both methods show msg through the ToastUtils library in exactly the same way, and neither uses
 * the context argument.
 */
package com.prirenia.fivephone.utils;

import android.content.Context;

import com.hjq.toast.ToastUtils;

public class ToastUtil {
    public static void showLong(Context context, String msg) {
        ToastUtils.show(msg);
    }

    public static void showShort(Context context, String msg) {
        ToastUtils.show(msg);
    }
}
