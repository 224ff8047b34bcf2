/*
 * Holds an update check response; the nested Data block carries the new version's details as
 * strings.
 */
package com.prirenia.fivephone.bean;

public class UpdateBean {

    public int code;
    public String msg;
    public Data data;

    public static class Data {

        public String version;
        public String forced_flag;
        public String tips;
        public String down_url;
    }
}
