/*
 * Hands out one Gson instance, built once when the class loads.
 */
package com.cyvovo.hyper.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson sGson = new Gson();

    public static Gson getGson() {
        return sGson;
    }
}
