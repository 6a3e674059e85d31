/*
 * Handles two actions on the IntentService worker thread. The add action, sent through startMe,
 * registers each fence in QogirApplication.getFence() whose tag matches. The event action, fired
 * later by the geofence manager through a PendingIntent, records the fence tag in
 * QogirApplication.getEvents().
 */
package com.cyvovo.hyper.location.fence;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyvovo.hyper.application.QogirApplication;
import com.tencent.map.geolocation.TencentGeofence;
import com.tencent.map.geolocation.TencentGeofenceManager;

import java.util.ArrayList;

/**
 * Registers the geofences that ActivityShopDetails puts into QogirApplication.getFence().
 */
public class DemoGeofenceService extends IntentService {

    private static final String ACTION_ADD = "com.tencent.map.geolocation.add";
    private static final String ACTION_EVENT = "com.tencent.map.geolocation.event";
    private static final String EXTRA_TAG = "tag";

    /**
     * Static, so one manager is reused across intents and service instances; it is created lazily
     * on the worker thread.
     */
    private static TencentGeofenceManager sGeofenceManager;

    public DemoGeofenceService() {
        super("DemoGeofenceService");
    }

    public static void startMe(Context context, String action, String tag) {
        Intent intent = new Intent(context, DemoGeofenceService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_TAG, tag);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent can receive a null intent when the service is restarted.
        if (intent == null) {
            return;
        }
        String tag = intent.getStringExtra(EXTRA_TAG);
        if (ACTION_ADD.equals(intent.getAction())) {
            // a copy: the screen adds fences on the main thread
            for (TencentGeofence fence : new ArrayList<>(QogirApplication.getFence())) {
                // Every fence carrying the requested tag is added, so duplicate tags register more
                // than once.
                if (fence.getTag().equals(tag)) {
                    addFence(fence);
                }
            }
        } else if (ACTION_EVENT.equals(intent.getAction())) {
            // The SDK fires this intent when the fence is entered or left.
            QogirApplication.getEvents().add(tag);
        }
    }

    private void addFence(TencentGeofence fence) {
        if (sGeofenceManager == null) {
            sGeofenceManager = new TencentGeofenceManager(getApplicationContext());
        }
        Intent event = new Intent(this, DemoGeofenceService.class);
        event.setAction(ACTION_EVENT);
        event.putExtra(EXTRA_TAG, fence.getTag());
        // The request code is the tag's hashCode, so each tag gets its own PendingIntent, and
        // re-adding a tag updates its extras through FLAG_UPDATE_CURRENT; two tags with equal hash
        // codes would share one.
        PendingIntent pi = PendingIntent.getService(this, fence.getTag().hashCode(), event,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        sGeofenceManager.addFence(fence, pi);
    }
}
