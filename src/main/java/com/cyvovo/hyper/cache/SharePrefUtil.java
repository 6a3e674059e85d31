/*
 * Central access to one private SharedPreferences file; every read and write in
 * SharePreCacheHelper goes through getPrefs, so the file name is fixed in one place.
 */
package com.cyvovo.hyper.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one preference file of the app.
 */
public class SharePrefUtil {

    private static final String PREF_NAME = "hyper_config";

    /**
     * Package-private, so only the cache classes reach the file directly.
     */
    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * Clears every stored value (logout).
     */
    public static void clear(Context context) {
        // Also removes the user id, so checkLogin reports not logged in afterwards.
        getPrefs(context).edit().clear().apply();
    }
}
