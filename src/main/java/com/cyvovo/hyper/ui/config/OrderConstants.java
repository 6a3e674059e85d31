/*
 * Constants for order handling: payment notify strings, shop mode flags, order status codes,
 * delivery codes, pick-out codes and order source codes. SystemManager compares pick-out codes
 * with >=, so their numeric order carries meaning.
 */
package com.cyvovo.hyper.ui.config;

public class OrderConstants {

    public static final String PAYMENT_WX_NOTIFY = "com.cyvovo.hyper.wxpay";
    public static final String PAYMENT_WX_NOTIFY_FAIL= "com.cyvovo.hyper.wxpay.fail";
    public static final String PAYMENT_ALIPAY_NOTIFY = "com.cyvovo.hyper.wxpay";
    
    /* 餐店状态 */
    public static final int RES_SHOP_IN_SHOP = 1;
    /**
     * These are numbered opposite to FoldConstant, where in-shop is 0 and take-away is 1, so one
     * set can't stand in for the other.
     */
    public static final int RES_SHOP_TAKE_AWAY = 0;

    /* 订单状态 */

    public static final int ORDER_STATUS_PAY_NO = 0;
    public static final int ORDER_STATUS_PAY_COMPLETE = 1;
    public static final int ORDER_STATUS_SHOP_OBTAIN = 2;
    public static final int ORDER_STATUS_MAKE_COMPLETE = 3;
    public static final int ORDER_STATUS_END = 4;
    public static final int ORDER_STATUS_TIME_OUT = 5;

    //配送状态
    public static final int ORDER_STATUS_DELIVERY_OBTAIN = 3;
    /**
     * Delivery codes 3 and 4 equal ORDER_STATUS_MAKE_COMPLETE and ORDER_STATUS_END. One switch
     * can't list both as case labels, and a stored 3 or 4 must be read alongside the field it came
     * from.
     */
    public static final int ORDER_STATUS_DELIVERY_COMPLETE = 4;

    public static final int ORDER_PICK_OUT_PAY_NO = 30;
    public static final int ORDER_PICK_OUT_PAY = 31;
    public static final int ORDER_PICK_OUT_SHOP_ATTAIN = 32;
    public static final int ORDER_PICK_OUT_MAKE_COMPLETE = 33;
    public static final int ORDER_PICK_OUT_TAKE_OUT = 34;
    public static final int ORDER_PICK_OUT_END = 35;
    public static final int ORDER_PICK_OUT_TIME_OUT = 39;


    //订单来源
    public static final int ORDER_FROM_MINI = 1;
    public static final int ORDER_FROM_APP = 2;

}
