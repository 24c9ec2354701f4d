/*
 * Copies the three entries of a payment result map into fields, once, in the constructor; the
 * getters and toString only read them.
 */
package com.velbelia.readingclub.data.alipay;

import java.util.Map;

/**
 * The map returned by PayTask.payV2: resultStatus ("9000" means paid), result and memo.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves every field null, so all getters return null.
     */
    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Example: status 9000, memo empty and result r give resultStatus={9000};memo={};result={r}.
     */
    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
