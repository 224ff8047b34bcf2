/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private Context context;
    private int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
