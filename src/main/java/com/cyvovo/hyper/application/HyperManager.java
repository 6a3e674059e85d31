package com.cyvovo.hyper.application;

import android.content.Context;
import android.text.TextUtils;

import com.cyvovo.hyper.cache.SharePreCacheHelper;

/**
 * Process-wide state: the current shop, the login check and the pay-result flag.
 */
public class HyperManager {

    private static HyperManager sInstance;

    /**
     * Pay-result flag: 5 while a payment is pending, 0 success, 1 or 2 failure.
     */
    private static int sPayResult = -1;
    /**
     * Set by the order detail's 再来一单 for the tabs to show the menu; -1 when not asked.
     */
    private static int sShopAgain = -1;

    private Context mContext;
    private String mShopId;

    private HyperManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized HyperManager getInstance(Context context) {
        // one per application (a new one when the application is new, as under a test host)
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new HyperManager(context);
        }
        return sInstance;
    }

    public String getShopId() {
        return mShopId;
    }

    public void setShopId(String shopId) {
        mShopId = shopId;
    }

    /**
     * True when a user id is stored.
     */
    public boolean checkLogin() {
        return !TextUtils.isEmpty(SharePreCacheHelper.getUserID(mContext));
    }

    public static void setPayManager(int payResult) {
        sPayResult = payResult;
    }

    public static int getPayManager() {
        return sPayResult;
    }

    public static void setShopAgain(int shopAgain) {
        sShopAgain = shopAgain;
    }

    public static int getShopAgain() {
        return sShopAgain;
    }
}
