/*
 * Writes messages to the platform log under one shared tag, errors through e and info through f.
 */
package com.cyvovo.hyper.util;

import android.util.Log;

public class Slog {

    private static final String TAG = "hyper";

    public static void e(String msg) {
        // String.valueOf logs a null message as "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    /**
     * File log; written to the log here.
     */
    public static void f(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
