// Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster.model; not served by the registry).
package com.tencent.mapsdk.raster.model;

public class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    String mSnippet;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }
}
