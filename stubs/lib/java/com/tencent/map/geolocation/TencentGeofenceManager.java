// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): geofences, handed on to Android's
// proximity alerts.
package com.tencent.map.geolocation;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;

public class TencentGeofenceManager {
    private final LocationManager mLocationManager;

    public TencentGeofenceManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void addFence(TencentGeofence fence, PendingIntent intent) {
        mLocationManager.addProximityAlert(fence.getLatitude(), fence.getLongitude(), fence.getRadius(),
                fence.getExpirationDuration(), intent);
    }
}
