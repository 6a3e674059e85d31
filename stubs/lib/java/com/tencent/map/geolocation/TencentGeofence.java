// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a circular geofence and its builder.
package com.tencent.map.geolocation;

public class TencentGeofence {
    private String mTag;
    private double mLatitude;
    private double mLongitude;
    private float mRadius;
    private long mExpiration;

    public String getTag() {
        return mTag;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public long getExpirationDuration() {
        return mExpiration;
    }

    public static class Builder {
        private final TencentGeofence mFence = new TencentGeofence();

        public Builder setTag(String tag) {
            mFence.mTag = tag;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mFence.mLatitude = latitude;
            mFence.mLongitude = longitude;
            mFence.mRadius = radius;
            return this;
        }

        public Builder setExpirationDuration(long millis) {
            mFence.mExpiration = millis;
            return this;
        }

        public TencentGeofence build() {
            return mFence;
        }
    }
}
