/*
 * Wraps a raw payment result string. parseResult must run before getResultStatus, which returns
 * null until then, and also when the key is absent.
 */
package com.zennoria.yzjapplication.pay;

/**
 * 解析支付宝返回的 resultStatus={..};memo={..};result={..}
 */
public class AlipayResult {
    private String rawResult;
    private String resultStatus;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        resultStatus = getValue("resultStatus");
    }

    //取 key={...} 大括号里的值，没有时为 null
    private String getValue(String key) {
        if (rawResult == null) {
            return null;
        }
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // The value ends at the first closing brace after the prefix: for
        // resultStatus={abc};memo={} the value is abc.
        int end = rawResult.indexOf("}", start);
        return end < 0 ? null : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
