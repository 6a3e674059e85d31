/*
 * Queues radar requests until the bound service's binder arrives, then hands each one to it.
 * Callers get the shared instance from getInstance, call bindServer, and may call startServerData
 * before or after the connection; requests made while no binder is held are stored in mPending and
 * replayed in order by onServiceConnected. The binder field and the queue are guarded by the
 * instance's lock, which the connection callbacks also take, and after a disconnect new requests
 * queue again until the next connection.
 */
package com.cyvovo.hyper.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Client side of RadarService: binds it and hands it the requests; requests made before the
 * service is connected wait for it.
 */
public class RadarProxy {

    private static RadarProxy sInstance;

    private Context mContext;
    private RadarService.RadarBinder mBinder;
    /**
     * Each entry is {params, callback}; onServiceConnected casts index 0 and 1 back to those
     * types.
     */
    private final List<Object[]> mPending = new ArrayList<>();

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (!(service instanceof RadarService.RadarBinder)) {
                return;
            }
            List<Object[]> pending;
            synchronized (RadarProxy.this) {
                mBinder = (RadarService.RadarBinder) service;
                // The queue is copied and cleared under the lock but replayed outside it, so a
                // request arriving meanwhile goes straight to the now-set binder instead of being
                // lost or run twice.
                pending = new ArrayList<>(mPending);
                mPending.clear();
            }
            for (Object[] p : pending) {
                mBinder.startServerData((ServerRequestParams) p[0], (ClientCallback) p[1]);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (RadarProxy.this) {
                mBinder = null;
            }
        }
    };

    private RadarProxy(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized RadarProxy getInstance(Context context) {
        // one per application (a new one when the application is new, as under a test host)
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new RadarProxy(context);
        }
        return sInstance;
    }

    public void bindServer() {
        mContext.bindService(new Intent(mContext, RadarService.class), mConnection,
                Context.BIND_AUTO_CREATE);
    }

    public void startServerData(ServerRequestParams params, ClientCallback callback) {
        RadarService.RadarBinder binder;
        synchronized (this) {
            binder = mBinder;
            if (binder == null) {
                mPending.add(new Object[]{params, callback});
                return;
            }
        }
        binder.startServerData(params, callback);
    }
}
