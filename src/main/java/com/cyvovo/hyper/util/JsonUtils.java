/*
 * Tells whether text is a JSON object or array by letting the org.json tokenizer read its first
 * value.
 */
package com.cyvovo.hyper.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    /**
     * True when the text is a JSON object or array.
     */
    public boolean validate(String text) {
        // Null and empty text return false without parsing.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Object value = new JSONTokener(text).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }
}
