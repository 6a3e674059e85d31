// Stand-in for the Tencent raster map SDK (com.tencent.tencentmap.mapsdk.map; not served by the registry).
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

/** The map model of a MapView: its centre and markers. */
public class TencentMap {
    private final MapView mMapView;

    TencentMap(MapView mapView) {
        mMapView = mapView;
    }

    public LatLng getMapCenter() {
        return mMapView.mCenter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMapView.mMarkers.add(marker);
        return marker;
    }
}
