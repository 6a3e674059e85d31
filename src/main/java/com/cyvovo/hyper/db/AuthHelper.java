package com.cyvovo.hyper.db;

import com.cyvovo.hyper.application.QogirApplication;
import com.cyvovo.hyper.db.dao.impl.AuthDaoImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthHelper {

    /**
     * Expects a JSON array of objects with "role" and "action" strings. On a parse error the loop
     * stops, and entries already saved stay saved.
     */
    public static void saveAuthForList(String server) {
        try {
            JSONArray mJSONArray = new JSONArray(server);
            AuthDaoImpl authDaoImpl = new AuthDaoImpl(QogirApplication.getInstance());
            for (int i = 0; i < mJSONArray.length(); i++) {
                JSONObject mJSONObject = mJSONArray.getJSONObject(i);
                authDaoImpl.saveAuth(mJSONObject.getString("role"), mJSONObject.getString("action"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
