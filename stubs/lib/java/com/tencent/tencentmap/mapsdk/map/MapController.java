// Stand-in for the Tencent raster map SDK (com.tencent.tencentmap.mapsdk.map; not served by the registry).
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;

/** Moves the centre of a MapView; there is no animation, so animateTo moves at once. */
public class MapController {
    private final MapView mMapView;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    public void animateTo(LatLng center) {
        setCenter(center);
    }

    public void setCenter(LatLng center) {
        mMapView.mCenter = center;
    }
}
