/*
 * Holds a menu list response: each func_list entry carries a title, icon, url, type and id, while
 * mall_list elements stay untyped.
 */
package com.prirenia.fivephone.bean;

import java.util.List;

public class FoundMenu {

    public int code;
    public String msg;
    public List<FuncListBean> func_list;
    public List<?> mall_list;

    public static class FuncListBean {

        public String title;
        public String icon;
        public String ext;
        public String url;
        public String type;
        public int id;
    }
}
