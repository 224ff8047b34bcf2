/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here.
 * No WeChat or QQ client can be reached from this stand-in, so share() answers through the
 * listener: onStart, then onError saying the platform's client is not installed.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private Activity activity;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String client = (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) ? "QQ" : "微信";
        listener.onError(platform, new Throwable("未安装" + client + "客户端"));
    }
}
