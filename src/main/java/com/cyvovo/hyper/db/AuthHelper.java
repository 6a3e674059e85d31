/*
 * Parses a JSON array of objects that have role and action strings, and saves each pair through
 * AuthDaoImpl.
 */
package com.cyvovo.hyper.db;

import com.cyvovo.hyper.application.QogirApplication;
import com.cyvovo.hyper.db.dao.impl.AuthDaoImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthHelper {

    public static void saveAuthForList(String authJson) {
        try {
            JSONArray authArray = new JSONArray(authJson);
            AuthDaoImpl authDaoImpl = new AuthDaoImpl(QogirApplication.getInstance());
            // Pairs are saved in array order. A malformed element throws JSONException, which is
            // printed and ends the loop, so the remaining elements go unsaved.
            for (int i = 0; i < authArray.length(); i++) {
                JSONObject auth = authArray.getJSONObject(i);
                authDaoImpl.saveAuth(auth.getString("role"), auth.getString("action"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
