/*
 * Small string checks and a lookup of the app's version name.
 */
package com.prirenia.fivephone.utils;

import android.content.Context;
import android.text.TextUtils;

public class StringUtils {
    public static boolean isBlank(String text) {
        // Only null or zero length counts; a string of spaces returns false.
        return text == null || text.isEmpty();
    }

    public static boolean isPhoneNumber(String input) {
        // Checks the length only: any 11 characters, digits or not, pass.
        if (!TextUtils.isEmpty(input) && input.length() == 11) {
            return true;
        }
        return false;
    }

    public static String getAppVersion(Context context) {
        // Returned unchanged if the package lookup throws.
        String versionName = "1.0.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

}
