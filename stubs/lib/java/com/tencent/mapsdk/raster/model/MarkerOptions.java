// Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster.model; not served by the registry).
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {
    LatLng mPosition;
    String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    // A marker's snippet is shown by the renderer alone, which the stand-in has not.
    public MarkerOptions snippet(String snippet) {
        return this;
    }
}
