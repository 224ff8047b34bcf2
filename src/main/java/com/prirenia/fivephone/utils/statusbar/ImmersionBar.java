/*
 * Lets the activity draw under a transparent status bar and pushes the given title view down by
 * the status bar's height. The height is read from the system "status_bar_height" dimension.
 */
package com.prirenia.fivephone.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * 沉浸式状态栏：页面内容画到透明状态栏下面，标题控件加上状态栏高度的顶部内边距。
 */
public class ImmersionBar {

    public static void setTitleBar(Activity activity, View view) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int statusBarHeight = 0;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing resource gives id 0, which leaves the height at 0 and the padding unchanged.
        if (resId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        }
        // The height is added to the existing top padding, e.g. 8 px plus 72 px gives 80 px, so
        // calling this twice on one view adds it twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
