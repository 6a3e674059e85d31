/*
 * Data holder for the coupon choice; setters store values as given and getters return them
 * unchanged, with no parsing of the text amounts.
 */
package com.cyvovo.hyper.bean;

/**
 * The coupon the server picks for an order. Amounts are kept as text.
 */
public class CouponSelection {

    /**
     * num is an int while every amount is a String, so any arithmetic needs parsing by the caller.
     */
    private int num;
    private String couponCost;
    private String minus;
    private String couponId;
    private String totalPrice;
    private boolean bfEnable;
    private boolean couponEnable;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCouponCost() {
        return couponCost;
    }

    public void setCouponCost(String couponCost) {
        this.couponCost = couponCost;
    }

    public String getMinus() {
        return minus;
    }

    public void setMinus(String minus) {
        this.minus = minus;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * totalPrice, bfEnable and couponEnable have setters only, so nothing in this class reads them
     * back.
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setBfEnable(boolean bfEnable) {
        this.bfEnable = bfEnable;
    }

    public void setCouponEnable(boolean couponEnable) {
        this.couponEnable = couponEnable;
    }
}
