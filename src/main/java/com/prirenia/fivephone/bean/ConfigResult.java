/*
 * Holds the app's configuration response: a status code, a message, an etag string, and nested
 * groups for settings strings, dial test parameters, dial result messages, goods and ads.
 */
package com.prirenia.fivephone.bean;

import java.util.List;

public class ConfigResult {

    public int code;
    public String msg;
    public String etag;
    public DataBean data;
    public String ios_pay;
    /**
     * flow_goods is an untyped list, so its elements have no declared fields here.
     */
    public List<?> flow_goods;
    public String online_pay;
    public List<GoodsBean> goods;
    public DialTestBean dial_test;
    public DialMsgBean dial_msg;
    public String pay_pwd;
    public String rent_status;
    public AdsBean ads;

    /**
     * AdsBean declares no fields, so nothing under ads is kept in this object.
     */
    public static class AdsBean {

    }

    /**
     * Parameters for the dial test: interval and timeout are plain ints, and the code states no
     * unit for them.
     */
    public static class DialTestBean {

        /**
         * interval : 24
         * timeout : 3
         * url : www.baidu.com
         */

        public int interval;
        public int timeout;
        public String url;
    }

    /**
     * Holds one message String per dial result code, each field named c followed by the code
     * digits, so supporting a new code means adding a field.
     */
    public static class DialMsgBean {

        /**
         * c612 : 走网络拨打
         * c616 : 号码被停机，请换个号码试试。
         * c615 : 号码空号，请换个号码试试。
         * c614 : 系统故障，服务不可用。
         * c613 : 请注意网络和号码，或稍后再试。
         * c629 : 暂时无法接通，请稍候再试。
         * c628 : 用户不在服务区，请稍后再试。
         * c623 : 用户无应答，请稍后再试。
         * c622 : 无用户占线，请稍后再试。
         * c621 : 暂时无法接通，请稍后再试。
         * c620 : 挂断不存在的通话。
         * c619 : 暂时无法接通，请稍后再试。
         * c618 : 无用户占线，请稍后再试。
         * c617 : 系统拒绝，请稍后再试。
         * c487 : 拨打已由本端取消，请稍后再试。
         * c486 : 你拨打的电话内部忙，请稍后再试。
         * c480 : 用户暂时无应答，请稍后再试。
         * c403 : 无法接通，拨打号码错误。
         * c200 : 通话结束。
         */

        public String c612;
        public String c616;
        public String c615;
        public String c614;
        public String c613;
        public String c629;
        public String c628;
        public String c623;
        public String c622;
        public String c621;
        public String c620;
        public String c619;
        public String c618;
        public String c617;
        public String c487;
        public String c486;
        public String c480;
        public String c403;
        public String c200;
    }

    /**
     * Every value here is a String, numbers and flags included, so callers reading values such as
     * sip_port or day_limit must parse them.
     */
    public static class DataBean {

        public String sip_port;
        public String sip_proxy;
        public String sip_realm;
        public String sip_protocol;
        public String balance_gold_limit;
        public String video_vip_url;
        public String sip_lib;
        public String show_prefix;
        public String sip_proxy_bk;
        public String send_balance;
        public String wxopen;
        public String copyright;
        public String cs_qq;
        public String mobile_regexp;
        public String wap;
        public String hide_prefix;
        public String company;
        public String www;
        public String cs_phone;
        public String day_limit;
        public String explain_url;
        public String direct_dial;

        public String share_wx_id;
        public String share_wx_key;
        public String share_qq_id_ios;
        public String share_qq_key_ios;
        public String share_qq_id;
        public String share_qq_key;

        public String rule_des;
        public String exchange_gold;
        public String built_in_name;

        public String mall_url;

        public String exchange_video;

        public String ios_version;
        public String msg;
        public String tips;

        public String wifitoggle;

    }
}
