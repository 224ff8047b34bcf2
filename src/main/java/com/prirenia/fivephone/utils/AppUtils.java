/*
 * Decides the logged-in state from two values stored through SpUtil.
 */
package com.prirenia.fivephone.utils;

import android.content.Context;
import android.text.TextUtils;

public class AppUtils {

    /**
     * 已登录: 账号和保存的密码都在 (退出登录和注销会把密码清空)
     */
    public static boolean isLogin(Context context) {
        // Both values must be non-empty, so clearing only the password already counts as logged
        // out.
        return !TextUtils.isEmpty(SpUtil.getString(context, "user_id"))
                && !TextUtils.isEmpty(SpUtil.getString(context, "user_account_pwd"));
    }
}
