/*
 * Holds a balance query response in which every amount and date is a String. The data list holds
 * name/value rows that PhoneBalanceAdpater shows one per item.
 */
package com.prirenia.fivephone.bean;

import java.util.List;

public class PhoneBalance {

    public int code;
    public String msg;
    public String uid;
    public String balance;
    public String pkg_money;
    public String left_day;
    public String valid_date;
    public String calltime;
    public String video_time;
    public String exp_time;
    public List<DataBean> data;

    public static class DataBean {

        public String name;
        public String value;
    }
}
