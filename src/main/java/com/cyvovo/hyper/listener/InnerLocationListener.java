/*
 * Receives Tencent location fixes and, while the weakly held object is still reachable, writes
 * longitude, latitude and city as strings through SharePreCacheHelper, then notifies an optional
 * FeedCallback. The weak reference keeps the listener from holding that object in memory. The
 * Context is held strongly, and the cache writes use it.
 */
package com.cyvovo.hyper.listener;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.cyvovo.hyper.cache.SharePreCacheHelper;

import java.lang.ref.WeakReference;

public class InnerLocationListener<T> implements TencentLocationListener {
    /**
     * Only whether this is still reachable is checked; the referent itself is never used.
     */
    private WeakReference<T> mActivityRef;

    private Context mContext;

    private FeedCallback callback;

    public InnerLocationListener(Context context, WeakReference<T> activityWeakReference) {
        mContext = context;
        mActivityRef = activityWeakReference;
    }

    public void setFeedCallback(FeedCallback feedCallback) {
        this.callback = feedCallback;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Nothing is stored once the referent is gone.
        if (mActivityRef != null && mActivityRef.get() != null) {
            SharePreCacheHelper.setLongitude(mContext, String.valueOf(tencentLocation.getLongitude()));
            SharePreCacheHelper.setLatitude(mContext, String.valueOf(tencentLocation.getLatitude()));
            // String.valueOf turns a null city into the text "null" rather than throwing.
            SharePreCacheHelper.setCity(mContext, String.valueOf(tencentLocation.getCity()));
            // onSuccess fires only after all three values are written, and only if a callback was
            // set.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    public interface FeedCallback{
        void onSuccess();
        void onError();
    }
}
