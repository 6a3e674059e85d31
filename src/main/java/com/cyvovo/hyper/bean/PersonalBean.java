/*
 * Holder for the profile reply; values pass through unchanged, so fields that look numeric, such
 * as level, must be parsed by the caller.
 */
package com.cyvovo.hyper.bean;

/**
 * User profile as the server sends it; every field is text.
 */
public class PersonalBean {

    private String userId;
    private String gender;
    private String nickname;
    private String level;
    private String coupon;
    private String cut;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    /**
     * cut has a getter but no setter in this class, so none of the shown setters can change it and
     * it returns null until it is filled some other way.
     */
    public String getCut() {
        return cut;
    }
}
