/*
 * Says how to recharge: a type string and a recharge_url. The three predicates each compare type
 * to one literal, so at most one holds; getType exposes any other value raw.
 */
package com.app.model.protocol.bean;

public class Recharge {
    private String type;
    private String recharge_url;

    public String getType() {
        return type;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public boolean isRechargeWeb() {
        return "web".equals(type);
    }

    public boolean isRechargeNormalWeb() {
        return "normal_web".equals(type);
    }

    public boolean isRechargeAndroidDiamond() {
        return "android_diamond".equals(type);
    }
}
