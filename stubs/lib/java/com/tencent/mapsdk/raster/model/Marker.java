// Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster.model; not served by the registry).
package com.tencent.mapsdk.raster.model;

/** A marker placed on the map from its options. */
public class Marker {
    private final LatLng mPosition;
    private final String mTitle;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
