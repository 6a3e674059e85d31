/*
 * Wraps one single-fix request. start marks the helper as running and asks for a fresh location on
 * the main looper. onLocationChanged clears the flag, keeps a good fix and runs the stored
 * callback once.
 */
package com.cyvovo.hyper.location.fence;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

/**
 * Asks the Tencent location manager for one fresh fix and keeps it.
 */
public class LocationHelper implements TencentLocationListener {

    private TencentLocationManager mLocationManager;
    private TencentLocation mLastLocation;
    private boolean mStarted;
    /**
     * Cleared after it runs so that a later fix does not repeat it; a new start sets it again.
     */
    private Runnable mOnFirstFix;

    public LocationHelper(Context context) {
        mLocationManager = TencentLocationManager.getInstance(context);
    }

    public TencentLocation getLastLocation() {
        return mLastLocation;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * onFirstFix runs on the main thread once a fix has arrived.
     */
    public void start(Runnable onFirstFix) {
        mOnFirstFix = onFirstFix;
        mStarted = true;
        // Passing the main looper makes onLocationChanged run on the main thread.
        mLocationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        mStarted = false;
        // On an error the flag still clears, but the old fix and the pending callback stay, so a
        // retry with start replaces the callback.
        if (error == TencentLocation.ERROR_OK && location != null) {
            mLastLocation = location;
            if (mOnFirstFix != null) {
                mOnFirstFix.run();
                mOnFirstFix = null;
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }
}
