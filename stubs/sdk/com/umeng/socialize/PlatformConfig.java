/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here.
 * Only the members the app calls; the keys are kept but nothing uses them.
 */
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId, weixinSecret, qqId, qqKey;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
        weixinSecret = appSecret;
    }

    public static void setQQZone(String appId, String appKey) {
        qqId = appId;
        qqKey = appKey;
    }
}
