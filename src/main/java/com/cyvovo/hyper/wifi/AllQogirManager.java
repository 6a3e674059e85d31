package com.cyvovo.hyper.wifi;

import android.content.Context;

/**
 * App-wide device helper. Nothing in the code says what it registers or starts, so both calls
 * only keep the context and the requested state.
 */
public class AllQogirManager {

    private static AllQogirManager sInstance;

    private Context mContext;
    private boolean mSkinBle;

    private AllQogirManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AllQogirManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AllQogirManager(context);
        }
        return sInstance;
    }

    public void registerBroadcast(Context context) {
        mContext = context.getApplicationContext();
    }

    public void startSkinBle(boolean start) {
        mSkinBle = start;
    }
}
