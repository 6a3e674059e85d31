package com.cyvovo.hyper.ui.config;

import android.content.Context;

import com.cyvovo.hyper.R;

public class FoldConstant {
    public static final int SUCCESS = 200;
    public static final int UNKNOWN = 5;
    public static final int SETTINGS_UNKNOWN = 0;
    public static final int SETTINGS_MALE = 1;
    public static final int SETTINGS_FEMALE = 2;

    public static final int PAYMENT_KEY = 300;
    public static final int PAYMENT_WXPAY = 1;
    public static final int PAYMENT_ALIPAY = 2;

    public static final int SETTING_LANG_CHINESE = 0;
    public static final int SETTING_LANG_ENGLISH = 1;
    public static final int SETTING_LANG_TAILAND = 2;

    public static final int PROCESSED_IN_SHOP = 0;
    public static final int PROCESSED_TAKE_AWAY = 1;

    /**
     * Maps an order status code given as a string to a display label. statusId must parse as an
     * integer, because Integer.valueOf throws NumberFormatException on null or non-numeric text.
     * Codes 2 and 3 share one label, and so do 4 and 5. Any other code, including pick-out codes
     * such as 31, gets the unknown label.
     */
    public static String processedStatus(Context context, String statusId) {
        String processed_item_status = "";
        switch (Integer.valueOf(statusId)) {
            case OrderConstants.ORDER_STATUS_PAY_NO:
                processed_item_status = context.getString(R.string.processed_str_no_pay);
                break;
            case OrderConstants.ORDER_STATUS_PAY_COMPLETE:
                processed_item_status = context.getString(R.string.processed_item_status_pay_complete);
                break;
            case OrderConstants.ORDER_STATUS_SHOP_OBTAIN:
            case OrderConstants.ORDER_STATUS_MAKE_COMPLETE:
                processed_item_status = context.getString(R.string.processed_item_status_ready_to_take);
                break;
            case OrderConstants.ORDER_STATUS_END:
            case OrderConstants.ORDER_STATUS_TIME_OUT:
                processed_item_status = context.getString(R.string.processed_item_status_end);
                break;
            default:
                processed_item_status = context.getString(R.string.processed_item_status_unknown);
                break;
        }
        return processed_item_status;
    }

}
