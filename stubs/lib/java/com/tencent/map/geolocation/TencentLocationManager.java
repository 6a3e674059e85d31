// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), whose served build loads Android
// native code and so cannot run under Robolectric. It hands each request on to Android's location service
// and names the city through Android's Geocoder.
package com.tencent.map.geolocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Geocoder mGeocoder;
    private final Map<TencentLocationListener, LocationListener> mRequests = new HashMap<>();

    private TencentLocationManager(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(mContext, Locale.CHINA);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        // one manager for the application (a new one when the application is new, as under a test host)
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new TencentLocationManager(context);
        }
        return sInstance;
    }

    // Android's locations are in one system already.
    public void setCoordinateType(int type) {
    }

    /** Returns 0 when the request went to the location service, 1 when no provider is on. */
    @SuppressLint("MissingPermission")
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        String provider = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!mLocationManager.isProviderEnabled(provider)) {
            return 1;
        }
        LocationListener single = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                mRequests.remove(listener);
                listener.onLocationChanged(new Fix(location, cityOf(location)), TencentLocation.ERROR_OK, "OK");
            }
        };
        mRequests.put(listener, single);
        mLocationManager.requestSingleUpdate(provider, single, looper);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener single = mRequests.remove(listener);
        if (single != null) {
            mLocationManager.removeUpdates(single);
        }
    }

    private String cityOf(Location location) {
        try {
            List<Address> found = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? "" : found.get(0).getLocality();
        } catch (Exception e) {
            return "";
        }
    }

    private static class Fix implements TencentLocation {
        private final Location mLocation;
        private final String mCity;

        Fix(Location location, String city) {
            mLocation = location;
            mCity = city;
        }

        public double getLatitude() {
            return mLocation.getLatitude();
        }

        public double getLongitude() {
            return mLocation.getLongitude();
        }

        public String getCity() {
            return mCity;
        }
    }
}
