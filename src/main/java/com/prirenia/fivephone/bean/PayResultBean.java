/*
 * Holds a payment order response. The nested PayDataBean groups the fields returned under
 * pay_data, while the top-level fields carry order ids, keys and the callback value.
 */
package com.prirenia.fivephone.bean;

public class PayResultBean {

    public int code;
    public String msg;
    public PayDataBean pay_data;
    public String signkey;
    public String privateKey;
    public String acctId;
    public String callback;
    public String pay_res;
    public String orderid;
    public String yx_orderid;
    public String sellerId;

    public static class PayDataBean {

        public String result_code;
        public String mch_id;
        public String sign;
        public String nonce_str;
        public String appid;
        public String trade_type;
        public String prepay_id;
    }
}
