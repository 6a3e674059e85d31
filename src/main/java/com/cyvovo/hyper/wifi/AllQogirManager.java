package com.cyvovo.hyper.wifi;

import android.content.Context;

/**
 * App-wide device helper. Nothing in the code says what it registers or starts, so both calls
 * do nothing.
 */
public class AllQogirManager {

    private static AllQogirManager sInstance;

    public static synchronized AllQogirManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AllQogirManager();
        }
        return sInstance;
    }

    public void registerBroadcast(Context context) {
    }

    public void startSkinBle(boolean start) {
    }
}
