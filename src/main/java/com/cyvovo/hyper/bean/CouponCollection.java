/*
 * Carries two CouponBean lists between the code that fills them and the code that reads them, and
 * prints both in toString.
 */
package com.cyvovo.hyper.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupons split into two lists. Both lists are empty until set.
 */
public class CouponCollection {

    private List<CouponBean> validateCoupon = new ArrayList<>();

    private List<CouponBean> invalidateCoupon = new ArrayList<>();

    public List<CouponBean> getValidateCoupon() {
        return validateCoupon;
    }

    /**
     * Both setters keep the caller's list itself and accept null, which replaces the empty default
     * and then prints as "null".
     */
    public void setValidateCoupon(List<CouponBean> validateCoupon) {
        this.validateCoupon = validateCoupon;
    }

    public List<CouponBean> getInvalidateCoupon() {
        return invalidateCoupon;
    }

    public void setInvalidateCoupon(List<CouponBean> invalidateCoupon) {
        this.invalidateCoupon = invalidateCoupon;
    }

    @Override
    public String toString() {
        return "CouponCollection{" +
                "validateCoupon=" + validateCoupon +
                ", invalidateCoupon=" + invalidateCoupon +
                '}';
    }
}
