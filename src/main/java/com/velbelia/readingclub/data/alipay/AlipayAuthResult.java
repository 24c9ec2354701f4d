/*
 * Reads the map an Alipay authorisation returns into five text fields, keeping resultStatus,
 * result and memo as given and picking result_code and auth_code out of the result text.
 * Everything happens in the constructor, so the getters only return what it stored, and any field
 * it could not fill stays null.
 */
package com.velbelia.readingclub.data.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map returned by an Alipay authorisation: resultStatus and memo, and in result the
 * "&amp;"-separated fields result_code ("200" means granted) and auth_code.
 */
public class AlipayAuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * removeBrackets strips the quotes around field values, e.g. auth_code="abc" gives abc.
     */
    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all five fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // With no result text there is nothing to split, so resultCode and authCode stay null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example: result_code=200&auth_code="abc" with removeBrackets true gives resultCode 200
        // and authCode abc.
        for (String field : result.split("&")) {
            // Splits at the first '=', so a value may itself contain '='; a piece with no '=' is
            // skipped.
            int eq = field.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = field.substring(0, eq);
            String value = field.substring(eq + 1);
            // The length check keeps a lone quote from being cut, since substring(1, 0) would
            // throw.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // Other keys are ignored, and when a key repeats the later value wins.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
