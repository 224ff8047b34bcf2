/*
 * Parses the Alipay synchronous result string and keeps only resultStatus; a null string leaves it
 * null.
 */
package com.prirenia.fivephone.bean;

/**
 * 支付宝同步返回的结果: resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // For "resultStatus={x}" this takes the text between "resultStatus={" and the last "}",
        // giving "x".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
