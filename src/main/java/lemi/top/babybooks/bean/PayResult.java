/*
 * Keeps only the resultStatus entry of the raw result map; a null map or a missing key leaves the
 * status null.
 */
package lemi.top.babybooks.bean;

import java.util.Map;

/**
 * Alipay payV2 result. resultStatus: "9000" paid, "8000" confirming, "6001" cancelled.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
