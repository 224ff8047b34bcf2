/*
 * Holds an image upload response: a status code, a message and the pic string.
 */
package com.prirenia.fivephone.bean;

public class UploadImag {

    public int code;
    public String msg;
    public String pic;
}
