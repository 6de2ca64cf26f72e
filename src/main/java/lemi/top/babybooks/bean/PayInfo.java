/*
 * Holds a created pay order as public string fields, one per key of the server response. Each
 * getter returns its field unchanged, and any key the response lacks leaves its field null.
 */
package lemi.top.babybooks.bean;

/**
 * A created pay order: the WeChat PayReq fields, or pay_info (the Alipay order string).
 */
public class PayInfo {

    public String app_id;
    public String partner_id;
    public String prepay_id;
    public String package_value;
    public String nonce_str;
    public String time_stamp;
    public String sign;
    public String pay_info;

    public String getAppId() {
        return app_id;
    }

    public String getPartnerId() {
        return partner_id;
    }

    public String getPrepayId() {
        return prepay_id;
    }

    public String getPackageValue() {
        return package_value;
    }

    public String getNonceStr() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return time_stamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPay_info() {
        return pay_info;
    }
}
