/*
 * Holds a login response: a status code, a message and account details as strings.
 */
package com.prirenia.fivephone.bean;

public class LoginResult {

    public int code;
    public String msg;
    public String phone;
    public String imid;
    public String vcode;
    public String display;
    public String video_time;
    public String online_pay;
}
