/*
 * Data holder for one coupon, read and written through getters and setters that do no checks. Its
 * natural order sorts coupons by cut price through compareTo. Amounts and dates are kept as raw
 * strings. Only couponCutPrice is ever parsed, and only when two coupons are compared.
 */
package com.cyvovo.hyper.bean;

public class CouponBean implements Comparable<CouponBean>{

    private int couponBrandId;

    /**
     * The minimum price is kept as text, and nothing in this class parses it.
     */
    private String couponMeetPrice;

    private String couponBrand;

    /**
     * The int fields default to 0 until their setters are called.
     */
    private int couponDiscount;

    private String couponType;

    private String couponIssueDate;

    private String couponId;

    /**
     * The status is an int code; this class assigns its values no meaning.
     */
    private int couponStatusId;

    private int couponDeliveOut;

    private String couponNote;

    private int couponRuleId;

    /**
     * This must hold a number such as "30" or "12.5" whenever coupons are sorted, because
     * compareTo parses it; a null value throws NullPointerException there.
     */
    private String couponCutPrice;

    private String couponBrandLogo;

    private String couponDiscountItem;

    /**
     * The end date is stored exactly as given; no date parsing or expiry check happens in this
     * class.
     */
    private String couponEndDate;

    private int couponTypeId;

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public int getCouponTypeId() {
        return couponTypeId;
    }

    public void setCouponTypeId(int couponTypeId) {
        this.couponTypeId = couponTypeId;
    }

    public int getCouponStatusId() {
        return couponStatusId;
    }

    public void setCouponStatusId(int couponStatusId) {
        this.couponStatusId = couponStatusId;
    }

    public String getCouponEndDate() {
        return couponEndDate;
    }

    public void setCouponEndDate(String couponEndDate) {
        this.couponEndDate = couponEndDate;
    }

    public int getCouponRuleId() {
        return couponRuleId;
    }

    public void setCouponRuleId(int couponRuleId) {
        this.couponRuleId = couponRuleId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(int couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getCouponMeetPrice() {
        return couponMeetPrice;
    }

    public void setCouponMeetPrice(String couponMeetPrice) {
        this.couponMeetPrice = couponMeetPrice;
    }

    public int getCouponBrandId() {
        return couponBrandId;
    }

    public void setCouponBrandId(int couponBrandId) {
        this.couponBrandId = couponBrandId;
    }

    public String getCouponBrandLogo() {
        return couponBrandLogo;
    }

    public void setCouponBrandLogo(String couponBrandLogo) {
        this.couponBrandLogo = couponBrandLogo;
    }

    public String getCouponNote() {
        return couponNote;
    }

    public void setCouponNote(String couponNote) {
        this.couponNote = couponNote;
    }

    public String getCouponDiscountItem() {
        return couponDiscountItem;
    }

    public void setCouponDiscountItem(String couponDiscountItem) {
        this.couponDiscountItem = couponDiscountItem;
    }

    public int getCouponDeliveOut() {
        return couponDeliveOut;
    }

    public void setCouponDeliveOut(int couponDeliveOut) {
        this.couponDeliveOut = couponDeliveOut;
    }

    public String getCouponCutPrice() {
        return couponCutPrice;
    }

    /**
     * Any string is accepted here, and a non-numeric value fails only later, in compareTo.
     */
    public void setCouponCutPrice(String couponCutPrice) {
        this.couponCutPrice = couponCutPrice;
    }

    public String getCouponIssueDate() {
        return couponIssueDate;
    }

    public void setCouponIssueDate(String couponIssueDate) {
        this.couponIssueDate = couponIssueDate;
    }

    public String getCouponBrand() {
        return couponBrand;
    }

    public void setCouponBrand(String couponBrand) {
        this.couponBrand = couponBrand;
    }

    /**
     * Descending by amount: o is compared against this. With "30" on this and "20" on o, the result
     * is negative, so "30" sorts first, and "12" sorts before "5". Both cut prices must be numbers,
     * or an exception is thrown.
     */
    @Override
    public int compareTo(CouponBean o) {
        // Equal amounts such as "20" and "20.0" both parse to 20.0 and return 0, so
        // Collections.sort, being stable, keeps their original relative order.
        return Double.compare(Double.parseDouble(o.getCouponCutPrice()), Double.parseDouble(couponCutPrice));
    }
}
