package com.prirenia.fivephone.bean;

public class AdBean {
    public int id;
    public String img; //: 广告图片地址

    public String ad_type; //：广告形式

    public String name; //: 功能名称

    public String jar; //: 功能标识

    public String url; //: 跳转链接

    public String des; //: 广告备注
}
