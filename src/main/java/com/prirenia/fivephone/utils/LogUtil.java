/*
 * Wraps android.util.Log at five levels. Each level splits text into chunks of at most
 * LOG_MAXLENGTH characters and logs them in order under the tag plus the chunk index ("tag0",
 * "tag1", ...). At most 100 chunks are written, so anything past 200000 characters is dropped. The
 * one-argument overloads use the tag "LogUtil", and isPrintLog turns all output off.
 */
package com.prirenia.fivephone.utils;

import android.util.Log;

public class LogUtil {

    /**
     * Chunk size in characters.
     */
    private static int LOG_MAXLENGTH = 2000;
    private static boolean isPrintLog = true;
    public static void v(String text) { v("LogUtil",text); }
    /**
     * Tracing 4500 characters: "tag0" gets 0–2000, "tag1" gets 2000–4000, "tag2" gets 4000–4500.
     * Exactly 2000 characters gives one chunk, an empty string logs one empty chunk, and null text
     * throws.
     */
    public static void v(String tag, String text) {
        if (isPrintLog) {
            int strLength = text.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                // Strictly greater, so a final chunk of exactly LOG_MAXLENGTH is logged by the
                // else branch and ends the loop.
                if (strLength > end) {
                    Log.v(tag + i, text.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.v(tag + i, text.substring(start, strLength));
                    break;
                }
            }
        }
    }

    public static void d(String text) { d("LogUtil",text); }
    /**
     * Same chunking as v, at debug level.
     */
    public static void d(String tag, String text) {
        if (isPrintLog) {
            int strLength = text.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                if (strLength > end) {
                    Log.d(tag + i, text.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.d(tag + i, text.substring(start, strLength));
                    break;
                }
            }
        }
    }

    public static void i(String text) { i("LogUtil",text); }
    /**
     * Same chunking as v, at info level.
     */
    public static void i(String tag, String text) {
        if (isPrintLog) {
            int strLength = text.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                if (strLength > end) {
                    Log.i(tag + i, text.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.i(tag + i, text.substring(start, strLength));
                    break;
                }
            }
        }
    }


    public static void w(String text) { w("LogUtil",text); }
    /**
     * Same chunking as v, at warning level.
     */
    public static void w(String tag, String text) {
        if (isPrintLog) {
            int strLength = text.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                if (strLength > end) {
                    Log.w(tag + i, text.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.w(tag + i, text.substring(start, strLength));
                    break;
                }
            }
        }
    }

    public static void e(String text) { e("LogUtil",text); }
    /**
     * Same chunking as v, at error level.
     */
    public static void e(String tag, String text) {
        if (isPrintLog) {
            int strLength = text.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            for (int i = 0; i < 100; i++) {
                if (strLength > end) {
                    Log.e(tag + i, text.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.e(tag + i, text.substring(start, strLength));
                    break;
                }
            }
        }
    }

}
