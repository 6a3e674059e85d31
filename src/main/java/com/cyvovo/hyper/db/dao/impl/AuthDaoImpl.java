/*
 * Writes granted role/action pairs into the auth table that DBOpenHelper creates.
 */
package com.cyvovo.hyper.db.dao.impl;

import android.content.ContentValues;
import android.content.Context;

import com.cyvovo.hyper.db.dao.authDao;

/**
 * Role/action pairs granted to the user.
 */
public class AuthDaoImpl extends DBOpenHelper implements authDao {

    private static final String TABLE = "auth";

    public AuthDaoImpl(Context context) {
        super(context);
    }

    @Override
    public void saveAuth(String role_id, String action_name) {
        // Each call inserts a new row, so saving the same pair twice leaves duplicates; the
        // database is closed after every insert.
        ContentValues values = new ContentValues();
        values.put("role_id", role_id);
        values.put("action_name", action_name);
        getWritableDatabase().insert(TABLE, null, values);
        close();
    }
}
