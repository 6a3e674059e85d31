// Stand-in for the Tencent raster map SDK (com.tencent.tencentmap.mapsdk.map; not served by the registry).
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain view in place of the tile renderer: it keeps the centre and the markers and draws each
 * marker as a dot with its title, placed around the centre at a fixed scale.
 */
public class MapView extends View {
    private static final float PX_PER_DEGREE = 20000f;

    LatLng mCenter = new LatLng(39.908823, 116.397470);
    final List<Marker> mMarkers = new ArrayList<>();
    private final TencentMap mMap = new TencentMap(this);
    private final MapController mController = new MapController(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        mPaint.setTextSize(28f);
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

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setColor(Color.BLUE);
        canvas.drawCircle(cx, cy, 6f, mPaint);
        for (Marker marker : mMarkers) {
            LatLng p = marker.getPosition();
            float x = cx + (float) (p.getLongitude() - mCenter.getLongitude()) * PX_PER_DEGREE;
            float y = cy - (float) (p.getLatitude() - mCenter.getLatitude()) * PX_PER_DEGREE;
            mPaint.setColor(Color.RED);
            canvas.drawCircle(x, y, 12f, mPaint);
            if (marker.getTitle() != null) {
                mPaint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), x + 16f, y + 10f, mPaint);
            }
        }
    }
}
