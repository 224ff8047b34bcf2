/*
 * Carries a user's account and statistics values as plain public fields with no behavior of its
 * own; callers read and assign the fields directly. Most values are strings, while the int fields
 * stay 0 until set.
 */
package com.prirenia.fivephone.bean;

import java.util.List;

public class UserInfo {

    public String cash_money;
    public String feedback_url;
    public String help_desc;
    public String video_time;
    public String stat_detail;
    public String qr_code;
    public String wechat;
    public String invite_msg;
    public String money;
    public String vid_url;
    public String air_money;
    public String father_nickname;
    public int code;
    public String invite_url;
    public List<?> mall_list;
    public int reg_two;
    public String order_logs;
    public String mall_url;
    public String channel_agent;
    public String balance;
    public String tips;
    public String cash_order;
    public String msg;
    public String head;
    public String father_uid;
    public int reg_three;
    public int pay_one;
    public String account_order;
    public int iccid;
    public int pay_two;
    public int pay_three;
    public String qr_code_tip;
    public int reg_one;
    /**
     * Starts as an empty string rather than null, so a nickname read before any assignment can be
     * shown or compared without a null check.
     */
    public String nickname = "";
    public String agent_url;
    public String rent_status;
    public String allmoney;
}
