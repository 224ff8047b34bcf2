/*
 * Formats call times for display relative to the current day, in the default time zone and locale.
 * Both public methods build on daysAgo, which counts whole local days between midnights.
 */
package com.prirenia.fivephone.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通话记录的日期显示
 */
public class DateUtil {

    /**
     * 通话记录列表的日期: today "HH:mm", yesterday "昨天", this year "MM-dd", else "yyyy-MM-dd".
     */
    public static String dfCallLog(long date) {
        // The list shows the clock time for today's calls and a day label for older ones.
        return daysAgo(date) == 0 ? format("HH:mm", date) : dayLabel(date);
    }

    /**
     * 通话详情的日期: {day, time}, day is "今天", "昨天", "MM-dd" or "yyyy-MM-dd", time is "HH:mm".
     */
    public static String[] dfCallLogd(long date) {
        return new String[]{dayLabel(date), format("HH:mm", date)};
    }

    /** "今天", "昨天", "MM-dd" this year, else "yyyy-MM-dd" */
    private static String dayLabel(long date) {
        int days = daysAgo(date);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (isThisYear(date)) {
            return format("MM-dd", date);
        }
        return format("yyyy-MM-dd", date);
    }

    private static String format(String pattern, long date) {
        // A new SimpleDateFormat on each call, so no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(date));
    }

    /** 相差的自然天数: 0 today, 1 yesterday */
    private static int daysAgo(long date) {
        Calendar today = startOfDay(System.currentTimeMillis());
        Calendar day = startOfDay(date);
        // Rounding absorbs days of 23 or 25 hours around daylight-saving changes: 23 hours gives
        // 0.958, which rounds to 1. A future date gives a negative count and falls through to the
        // year check.
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24 * 3600 * 1000.0));
    }

    private static Calendar startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static boolean isThisYear(long date) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR);
    }
}
