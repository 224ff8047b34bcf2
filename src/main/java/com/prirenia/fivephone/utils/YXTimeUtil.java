/*
 * Turns a chat message timestamp into a short label relative to the current time, using the
 * device's default time zone and locale. getChatTime1 and getChatTime2 both compare the year,
 * month and day of month of now and of the message. Only when the year and month match do they use
 * the day difference to pick a relative label; otherwise they fall back to a plain date. The
 * private helpers each format the timestamp with a single SimpleDateFormat pattern. getChatTime1
 * gives a compact label, and getChatTime2 always adds the time.
 */
package com.prirenia.fivephone.utils;

import android.content.Context;

import com.prirenia.fivephone.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YXTimeUtil {

    /**
     * Example with now at 15 March: a message on 15 March gives " HH:mm", one on 14 March gives
     * the yesterday string, one on 12 March gives the weekday name, and one on 2 March (difference
     * 13) gives "3-2".
     */
    public static String getChatTime1(Context mContext, long timesamp) {
        String result = "";

        //当前时间
        SimpleDateFormat sdfCurrentDay = new SimpleDateFormat("dd");
        Date nowDate = new Date(System.currentTimeMillis());  //当前时间 系统默认时间格式

        //消息时间
        Date dtDate = new Date(timesamp);//timesamp为聊天记录时间戳
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");//获取年

        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        Date dateDay = new Date(timesamp);
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        Date dateMonth = new Date(timesamp);

        //获取该年是否是今年
        int nowYear = Integer.parseInt(sdfYear.format(nowDate));
        int dtYear = Integer.parseInt(sdfYear.format(dtDate));
        int betweenYear = nowYear - dtYear;

        int myMonth = Integer.parseInt(sdfMonth.format(nowDate));
        int dtMonth = Integer.parseInt(sdfMonth.format(dateMonth));
        int betweenMonth = myMonth - dtMonth;

        if(betweenYear==0&&betweenMonth==0) {
            // This is a plain day-of-month subtraction, which is only meaningful because the year
            // and month are equal here.
            int calDay = Integer.parseInt(sdfCurrentDay.format(nowDate)) - Integer.parseInt(sdfDay.format(dateDay)); //今天日期 - 消息日期 = 差值day
            switch(calDay){
                case 0: //今天
                    result = getHourAndMin(timesamp);
                    break;
                case 1://昨天
                    result = mContext.getString(R.string.time_yesterday);
                    break;
                case 2://前天
                    result = mContext.getString(R.string.time_anteayer);
                    break;
                // Differences from 3 through 7 all show the full weekday name.
                case 3://一周内的星期几
                    result = getWeek(timesamp);
                    break;
                case 4://一周内的星期几
                    result = getWeek(timesamp);
                    break;
                case 5://一周内的星期几
                    result = getWeek(timesamp);
                    break;
                case 6://一周内的星期几
                    result = getWeek(timesamp);
                    break;
                case 7://一周内的星期几
                    result = getWeek(timesamp);
                    break;
                // Covers differences above 7 as well as negative ones, which come from timestamps
                // later in the current month than today.
                default:
                    result = getDate1(timesamp);
                    break;
            }
        }else {
            result = getDate1(timesamp);
        }
        return result;
    }

    /**
     * Example: a message two days ago at 09:05 gives the day-before-yesterday string followed by "
     * 09:05", and anything older or in another month gives "MM-dd HH:mm".
     */
    public static String getChatTime2(Context mContext,long timesamp) {
        String result = "";

        //当前时间
        SimpleDateFormat sdfCurrentDay = new SimpleDateFormat("dd");
        Date nowDate = new Date(System.currentTimeMillis());  //当前时间 系统默认时间格式

        //消息时间
        Date dtDate = new Date(timesamp);//timesamp为聊天记录时间戳
        SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");//获取年

        SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
        Date dateDay = new Date(timesamp);
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
        Date dateMonth = new Date(timesamp);

        //获取该年是否是今年
        int nowYear = Integer.parseInt(sdfYear.format(nowDate));
        int dtYear = Integer.parseInt(sdfYear.format(dtDate));
        int betweenYear = nowYear - dtYear;

        int myMonth = Integer.parseInt(sdfMonth.format(nowDate));
        int dtMonth = Integer.parseInt(sdfMonth.format(dateMonth));
        int betweenMonth = myMonth - dtMonth;

        if(betweenYear==0&&betweenMonth==0) {
            int calDay = Integer.parseInt(sdfCurrentDay.format(nowDate)) - Integer.parseInt(sdfDay.format(dateDay)); //今天日期 - 消息日期 = 差值day

            switch(calDay) {
                case 0: //今天
                    result = mContext.getString(R.string.time_today)+getHourAndMin(timesamp);
                    break;
                case 1://昨天
                    result = mContext.getString(R.string.time_yesterday)+getHourAndMin(timesamp);
                    break;
                case 2://前天
                    result = mContext.getString(R.string.time_anteayer)+getHourAndMin(timesamp);
                    break;

                // Differences of 3 or more, and negative differences, fall back to the full date
                // and time.
                default:
                    result = getDate2(timesamp);
                    break;
            }
        }else {
            result = getDate2(timesamp);
        }
        return result;
    }

    private static String getWeek(long timesamp){//获取周几
        // "EEEE" gives the full weekday name in the default locale.
        SimpleDateFormat sdr = new SimpleDateFormat("EEEE");
        Date date = new Date(timesamp);
        String time = sdr.format(date);
        return time;
    }

    private static String getWeekAndHourAndMin(long timesamp){//获取周几和时分
        // The full weekday name followed by the 24-hour time.
        SimpleDateFormat sdr = new SimpleDateFormat("EEEE HH:mm");
        Date date = new Date(timesamp);
        String time = sdr.format(date);
        return time;
    }

    private static String getHourAndMin(long timesamp){//获取时分

        // The leading space in the pattern separates the time from the label prepended in
        // getChatTime2, and it also starts getChatTime1's result for today.
        SimpleDateFormat sdr = new SimpleDateFormat(" HH:mm");
        Date date = new Date(timesamp);
        String times = sdr.format(date);
        return times;
    }

    private static String getDate1(long timesamp){//获取日期
        // There is no zero padding, so 5 March formats as "3-5".
        SimpleDateFormat sdr = new SimpleDateFormat("M-d");  //只是日期
        Date date = new Date(timesamp);
        String times = sdr.format(date);
        return times;
    }

    private static String getDate2(long timesamp){//获取日期
        // This pattern is zero-padded, so 5 March at 09:07 formats as "03-05 09:07".
        SimpleDateFormat sdr2 = new SimpleDateFormat("MM-dd HH:mm");  //日期加时间
        Date date = new Date(timesamp);
        String times = sdr2.format(date);
        return times;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm". Any parse failure, including null input, is caught and leaves
     * the result at 0.
     */
    private static long getTimestamp(String strData) { //时间变时间戳
        long beginTime = 0l;
        SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            beginTime = timeformat.parse(strData).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beginTime;
    }
}
