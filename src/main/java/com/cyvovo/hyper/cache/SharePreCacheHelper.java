/*
 * Typed access to user and location values in the app's shared preference file: each getter reads
 * a string under a fixed key through SharePrefUtil, and each setter writes one. The key constants
 * are the whole contract with the stored file, so renaming one loses the value saved under the old
 * key. Getters return an empty string, not null, for a missing key, because SharePrefUtil passes
 * "" as the default.
 */
package com.cyvovo.hyper.cache;

import android.content.Context;

/**
 * User and location values kept in the preference file of SharePrefUtil. Strings default to "".
 */
public class SharePreCacheHelper {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_CITY = "city";
    private static final String KEY_BINDED_EMAIL = "binded_email";
    private static final String KEY_USER_ICON_URL = "user_icon_url";
    private static final String KEY_USER_MS_NUM = "user_ms_num";
    private static final String KEY_USER_AGE = "user_age";
    private static final String KEY_USER_GENDER = "user_gender";
    private static final String KEY_LEVEL = "level";

    /**
     * An empty result means no user id is stored; HyperManager.checkLogin treats that as not
     * logged in.
     */
    public static String getUserID(Context context) {
        return SharePrefUtil.getString(context, KEY_USER_ID);
    }

    /**
     * Writes with apply, so readers in this process see the value at once while the disk write
     * finishes later.
     */
    public static void setUserID(Context context, String value) {
        SharePrefUtil.putString(context, KEY_USER_ID, value);
    }

    public static String getUserName(Context context) {
        return SharePrefUtil.getString(context, KEY_USER_NAME);
    }

    public static void setUserName(Context context, String value) {
        SharePrefUtil.putString(context, KEY_USER_NAME, value);
    }

    public static String getNickname(Context context) {
        return SharePrefUtil.getString(context, KEY_NICKNAME);
    }

    public static void setNickname(Context context, String value) {
        SharePrefUtil.putString(context, KEY_NICKNAME, value);
    }

    public static String getUserToken(Context context) {
        return SharePrefUtil.getString(context, KEY_USER_TOKEN);
    }

    public static void setUserToken(Context context, String value) {
        SharePrefUtil.putString(context, KEY_USER_TOKEN, value);
    }

    /**
     * Latitude and longitude are kept as text, so callers parse them; an empty string means no
     * location is stored yet, and Double.parseDouble on it throws NumberFormatException.
     */
    public static String getLatitude(Context context) {
        return SharePrefUtil.getString(context, KEY_LATITUDE);
    }

    public static void setLatitude(Context context, String value) {
        SharePrefUtil.putString(context, KEY_LATITUDE, value);
    }

    public static String getLongitude(Context context) {
        return SharePrefUtil.getString(context, KEY_LONGITUDE);
    }

    public static void setLongitude(Context context, String value) {
        SharePrefUtil.putString(context, KEY_LONGITUDE, value);
    }

    public static String getCity(Context context) {
        return SharePrefUtil.getString(context, KEY_CITY);
    }

    public static void setCity(Context context, String value) {
        SharePrefUtil.putString(context, KEY_CITY, value);
    }

    /**
     * This setter and the four after it write values that have no getter in this class.
     */
    public static void setBindedEmail(Context context, String value) {
        SharePrefUtil.putString(context, KEY_BINDED_EMAIL, value);
    }

    public static void setUserIconUrl(Context context, String value) {
        SharePrefUtil.putString(context, KEY_USER_ICON_URL, value);
    }

    public static void setUserMsNum(Context context, String value) {
        SharePrefUtil.putString(context, KEY_USER_MS_NUM, value);
    }

    public static void setUserAge(Context context, String value) {
        SharePrefUtil.putString(context, KEY_USER_AGE, value);
    }

    public static void setUserGender(Context context, String value) {
        SharePrefUtil.putString(context, KEY_USER_GENDER, value);
    }

    /**
     * The level is stored as an int through the raw preferences, not as a string, so it must be
     * read back with getInt; getString on this key would throw ClassCastException.
     */
    public static void setLevel(Context context, int level) {
        SharePrefUtil.getPrefs(context).edit().putInt(KEY_LEVEL, level).apply();
    }
}
