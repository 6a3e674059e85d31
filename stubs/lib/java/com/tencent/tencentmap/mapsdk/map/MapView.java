// Stand-in for the Tencent raster map SDK (com.tencent.tencentmap.mapsdk.map; not served by the registry).
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;

import java.util.ArrayList;
import java.util.List;

/** A plain view in place of the tile renderer: it keeps the centre and the markers it is given. */
public class MapView extends View {
    LatLng mCenter = new LatLng(39.908823, 116.397470);
    final List<Marker> mMarkers = new ArrayList<>();
    private final TencentMap mMap = new TencentMap(this);
    private final MapController mController = new MapController(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
    }

    public TencentMap getMap() {
        return mMap;
    }

    public MapController getController() {
        return mController;
    }

    // No tiles or render thread to start or stop.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mMarkers.clear();
    }
}
