/*
 * Holds a response with a code, notice text and a list of built-in numbers; im_msg and service_msg
 * stay untyped.
 */
package com.prirenia.fivephone.bean;

import java.util.List;

public class InsertPhone {

    public int code;
    public String in_number;
    public String built_in_name;
    public String lasttime;
    public String notice;
    public List<String> built_in_number;
    public List<?> im_msg;
    public List<?> service_msg;
}
