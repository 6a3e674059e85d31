/*
 * Copies resultStatus and result from the pay map; a null map leaves both null, so comparing as
 * "9000".equals(status) avoids a NullPointerException.
 */
package com.cyvovo.hyper.framework.alipay;

import java.util.Map;

/**
 * The map returned by PayTask.payV2: resultStatus ("9000" = paid), result and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
