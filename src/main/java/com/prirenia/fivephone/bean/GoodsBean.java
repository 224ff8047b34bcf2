package com.prirenia.fivephone.bean;

public class GoodsBean {

    /**
     * goodsid : 10
     * name : 100币
     * des : 100币
     * price : 7.00
     * paytype : 1,2
     */

    public String goodsid;
    public String name;
    public String des;
    public String price;
    public String paytype;
    public boolean isSelect;

}
