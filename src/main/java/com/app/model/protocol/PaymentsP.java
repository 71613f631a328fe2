/*
 * Holds the string values of a payment order, payment_id among them, each read-only through its
 * own getter.
 */
package com.app.model.protocol;

public class PaymentsP extends BaseProtocol {
    private String appid;
    private String noncestr;
    private String package_value;
    private String sign;
    private String partnerid;
    private String prepayid;
    /**
     * Kept as a String like every field here, not as a number.
     */
    private String timestamp;
    private String payment_id;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackage_value() {
        return package_value;
    }

    public String getSign() {
        return sign;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPayment_id() {
        return payment_id;
    }
}
