/*
 * Holder for the WeChat payment parameters of the prepay reply; every value is stored as given and
 * returned unchanged, with no conversion.
 */
package com.cyvovo.hyper.bean;

/**
 * WeChat pay parameters from the prepay reply.
 */
public class WXPaymentBean {

    /**
     * code, appid and outTradeNo can be set but have no getter in this class.
     */
    private int code;
    private String appid;
    private String noncestr;
    /**
     * timestamp and noncestr are text, so they are kept exactly as received rather than converted
     * to numbers.
     */
    private String timestamp;
    private String outTradeNo;
    private String sign;
    private String prepayId;
    /**
     * The Java keyword package cannot be a field name, so this field is called packages.
     */
    private String packages;
    private String parentId;

    public void setCode(int code) {
        this.code = code;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
