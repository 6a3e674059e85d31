/*
 * Parses the auth map once in the constructor; a null map or an empty result leaves the fields it
 * could not read null.
 */
package com.cyvovo.hyper.framework.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map returned by AuthTask.authV2: resultStatus, result and memo. result holds
 * "&"-separated key="value" pairs; result_code ("200" = ok) is read from it.
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example: result a=1&result_code="200"&b=2 yields "200" with its quotes, or 200 when
        // removeBrackets is true; a later result_code pair overwrites an earlier one.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // The length check stops a single quote character, which both starts and ends with
                // a quote, from reaching substring(1, 0) and throwing.
                if (removeBrackets && resultCode.length() >= 2
                        && resultCode.startsWith("\"") && resultCode.endsWith("\"")) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
