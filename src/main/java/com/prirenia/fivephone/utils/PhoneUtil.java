/*
 * Static helpers for Chinese phone numbers. filterNumber strips known prefixes and separators and
 * returns only digits, or null. isMobile7 and isAreaNumber build on it to produce lookup keys: a
 * 7-digit mobile prefix, or an area code without its leading zero. The formatting and validation
 * methods work on the raw string without filtering.
 */
package com.prirenia.fivephone.utils;

import android.text.TextUtils;

public class PhoneUtil {

    /**
     * 根据手机号码长度插入空格
     */
    public static String phoneSubsection(String phone) {
        // Null becomes "", and strings of three characters or fewer are returned unchanged.
        if (phone == null) return "";

        String phoneFirstTwo;
        int length;
        StringBuilder sb = new StringBuilder(phone);

        length = phone.length();
        if (length > 3) {
            phoneFirstTwo = phone.substring(0, 2);
            // For example, "02112345678" becomes "021 12345678".
            if (phoneFirstTwo.matches("^0[1,2]$")) {// 可能是010、021、022等国内固定电话，
                phone = sb.insert(3, " ").toString();
            } else if (phoneFirstTwo.matches("^0[3-9]$")) {// 可能是0+二或三位码的电话
                // For example, "057112345678" becomes "0571 12345678".
                phone = sb.insert(4, " ").toString();
            } else if (phoneFirstTwo.matches("^1[3-8]$")) { // 可能是13-18开头的手机号码
                // The second index counts the first inserted space, so "13812345678" becomes "138
                // 1234 5678".
                if (length > 7)
                    phone = sb.insert(3, " ").insert(8, " ").toString();
                else
                    phone = sb.insert(3, " ").toString();
            }
        }
        return phone;
    }

    /**
     * 检查是否是电话号码或者手机号码格式
     */
    public static boolean checkPhone(String phone) {
        if ("10089".equals(phone)) {
            return true;
        }
        // 在检查手机号码格式上面，万一手机号码不是1开头的，比如说,202开头的,
        // 那么他就不符合手机号码格式,但是又符合固话的格式，下面的校验方式，可能这种情况不管用
        if (isMobilePhone(phone)) {
            return true;
        }
        if (isLocalPhone(phone)) {
            return true;
        }
        // Also accepts 7- or 8-digit local numbers starting with 2–9, with no area code.
        if(phone.matches("[2-9]\\d{6,7}")){
            return true;
        }
        return false;
    }

    /**
     * 国内手机号码检查，
     */
    public static boolean isMobilePhone(String content) {
        if ("10089".equals(content)) {
            return true;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // Exactly 11 digits: a 1, then one of 3, 4, 5, 7, 8, then nine more.
        return content.matches("^1[34578]\\d{9}$"); // 手机
    }

    /**
     * 国内电话号码检查，区号
     */
    public static boolean isLocalPhone(String content) {
        if ("10089".equals(content)) {
            return true;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        // A 0, a digit from 1 to 9, then 8 to 10 digits, so 10 to 12 characters in total.
        return content.matches("^0[1-9]\\d{8,10}");
    }

    /**
     * 从通话记录里读的号码可能是不同格式的，需要过滤一下<br>
     * 注意本函数中所有操作均假定参数为非快码号码，快码号码应在外部过滤
     */
    public static String filterNumber(final String originNumber) {
        if (originNumber == null) {
            return null;
        }

        String phoneNumber = originNumber;

        // A country code 86 only stands before a full number; a local number may itself begin with 86.
        if (phoneNumber.startsWith("86") && phoneNumber.length() > 8) {
            phoneNumber = phoneNumber.substring(2);
        }
        // Prefixes are checked in this order and each is removed at most once, before separators
        // are stripped.
        if (phoneNumber.startsWith("12593")) {
            phoneNumber = phoneNumber.substring(5);
        }
        if (phoneNumber.startsWith("17951")) {
            phoneNumber = phoneNumber.substring(5);
        }

        phoneNumber = phoneNumber.replace("+86", "");
        phoneNumber = phoneNumber.replace("tel:", "");
        phoneNumber = phoneNumber.replaceAll("-", "");
        phoneNumber = phoneNumber.replaceAll(" ", "");
        phoneNumber = phoneNumber.replaceAll("%20", "");
        phoneNumber = phoneNumber.replaceAll("%", "");

        // A leading 0 before a mobile number is dropped, e.g. "013812345678" becomes
        // "13812345678".
        if (phoneNumber.matches("^01[34578]\\d+")) {
            phoneNumber = phoneNumber.substring(1);
        }

        // An empty result, or anything still holding non-digits, yields null.
        if (!phoneNumber.matches("\\d+")) {
            return null;
        }

        return phoneNumber;
    }

    /**
     * 非手机号码判断为 "xxx";手机号码判断为NULL
     */
    public static String isAreaNumber(String number) {
        final String phoneNumber = filterNumber(number);

        if (phoneNumber != null && phoneNumber.matches("^0[0-9]{2,3}\\d*")) {
            // A second digit of 0–2 means a two-digit code: "01012345678" gives "10". Otherwise
            // three digits are taken: "057112345678" gives "571". "057" alone is too short and
            // gives null.
            if (phoneNumber.charAt(1) <= '2') {
                return phoneNumber.substring(1, 3);
            } else if (phoneNumber.length() > 3) {
                return phoneNumber.substring(1, 4);
            }
        }

        return null;
    }
    //end of isAreaNumber

    /**
     * 号码归属地仅识别非快码的移动号码
     */
    public static String isMobile7(String number) {
        final String phoneNumber = filterNumber(number);

        // Null or fewer than seven digits after filtering gives null.
        if (phoneNumber == null || phoneNumber.length() < 7) {
            return null;
        }
        if (phoneNumber.matches("^1[34578]\\d+")) {
            // For example, "13812345678" gives "1381234".
            return phoneNumber.substring(0, 7);
        } else if (phoneNumber.matches("^01[34578]\\d+")) {
            return phoneNumber.substring(1, 8);
        }

        return null;
    }

    /**
     * 检测是否为手机号(11位)，并去掉开头的0
     *
     * 如果不是手机号，则返回null
     */
    public static String isMobile(String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        // No filtering is applied; only an exact 11-digit mobile number, or one with a single
        // leading 0, is accepted.
        if (phoneNumber.matches("^1[34578]\\d{9}$")) {
            return phoneNumber;
        }

        if (phoneNumber.matches("^01[34578]\\d{9}$")) {
            return phoneNumber.substring(1);
        }

        return null;
    }
}
