/*
 * Holds the order fields a payment request needs, filled by name from JSON; getters only.
 */
package com.gartenix.bjgh.bean.mall;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat payment order as the page gives it.
 */
public class WxPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword, so the field has another name and this annotation maps the JSON
     * key to it.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String outTradeNo;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }
}
