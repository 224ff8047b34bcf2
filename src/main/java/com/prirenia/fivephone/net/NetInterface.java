/*
 * Names the server actions as string constants; callers such as ConfigManager pass one as the
 * first argument of RequestManager.requestAsyn to pick the endpoint. Interface fields are
 * implicitly public static final, so these are compile-time constants.
 */
package com.prirenia.fivephone.net;

public interface NetInterface {
    String REG_CODE = "reg_code";
    String  REGIST = "reg_submit";
    String  CONFIG = "conf";
    String  FIND_PWD_GET_CODE = "find";
    String  CHANGE_PWD = "change_pwd";
    String  UPDATE = "update";
    String  INSERT_PHONE = "service_msg";
    String  FOUND_MENU = "get_mall_conf";
    String  PAY = "card_pay";
    String  PHONE_BALANCE = "money";
    String  USER_INFO = "get_user_stat";
    String  LOGIN = "user_login";
    String  SET_HEAD = "set_head";
    String  SET_NICKNAME = "set_nickname";
    String  AD_CONFIG = "ads_conf";
    String  DIAL_PHONE = "dial";
    String  INCALL_VISIBLE = "set_switch";
    String  DEACTIVATION = "deactivation";
}
