package com.cyvovo.hyper.util;

import java.util.Locale;

/**
 * Shared helpers for the shop lists.
 */
public class Constants {

    private static final double EARTH_RADIUS = 6378137.0; // metres

    /**
     * Straight-line distance between two points as display text: "850m" below 1 km, else "1.2km".
     */
    public static String getDirectDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        double metres = s * EARTH_RADIUS;
        if (metres < 1000) {
            return Math.round(metres) + "m";
        }
        return String.format(Locale.US, "%.1fkm", metres / 1000);
    }
}
