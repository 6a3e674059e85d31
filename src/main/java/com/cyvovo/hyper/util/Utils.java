/*
 * Formats prices, coordinates and geofences as text and turns a location fix into a map point.
 */
package com.cyvovo.hyper.util;

import com.tencent.map.geolocation.TencentGeofence;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.mapsdk.raster.model.LatLng;

import java.math.BigDecimal;
import java.util.Locale;

public class Utils {

    /**
     * Price text rounded to 2 decimals, e.g. "37.50"; Float.parseFloat reads it back.
     */
    public static String floatRound(float value) {
        // Starting from Float.toString rounds the shortest decimal, not the float's binary value:
        // 37.495f gives "37.495", then half-up gives "37.50".
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Coordinate text with 6 decimals.
     */
    public static String fmt(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.6f", value);
    }

    public static LatLng of(TencentLocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static String toString(TencentGeofence fence) {
        return fence.getTag() + ": " + fmt(fence.getLatitude()) + "," + fmt(fence.getLongitude())
                + "," + fence.getRadius() + "m";
    }
}
