/*
 * Reads and writes boolean, string, long and int values in one private SharedPreferences file
 * named "config", fetched again by every call. Writes go through commit(), which saves
 * synchronously on the calling thread, and its success result is discarded. Getters without a
 * default return false, "" or 0.
 */
package com.prirenia.fivephone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharedpreference步骤：
 * 创建xml文件；
 * 创建sharedpreference对象
 * 调用edit()函数；
 * 调用put相关函数保存数据 ；
 * 调用commit()提交数据；不提交数据的话其实没有数据保存到文件的
 */
public class SpUtil {

    private static final String TAG = "SpUtil";

    /**
     * Every method opens the same file name in private mode, so all keys share one store.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * 保存boolean类型数据
     */
    public static void putBoolean(Context context, String key, boolean value) {
        // Each put starts its own editor and commit, so saving several values costs one
        // synchronous write per call.
        getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 获取保存的数据
     *
     * @return boolean 获取到的值 默认为false
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * 获取保存的数据
     *
     * @return boolean 获取到的值 默认为defValue
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = getSp(context);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default.
        return sp.getBoolean(key, defValue);
    }

    /**
     *  保存String类型数据
     */
    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * 获取保存的String 类型数据
     *
     * @return String 获取到的值
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * 获取保存的String 类型数据
     *
     * @return String 获取到的值
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = getSp(context);
        return sp.getString(key, defValue);
    }

    /**
     * 保存Long类型数据
     */
    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).commit();
    }

    /**
     * 获取Long类型数据
     */
    public static long getLong(Context context, String key) {
        // Missing keys read as 0.
        return getLong(context, key, 0);
    }

    /**
     * 获取Long类型数据
     */
    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    /**
     * 保存Int类型数据
     */
    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    /**
     * 获取int类型数据
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * 获取int类型数据
     */
    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

}
