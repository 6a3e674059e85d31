package com.cyvovo.hyper.db.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvovo.hyper.db.dao.authDao;

/**
 * Role/action pairs granted to the user.
 */
public class AuthDaoImpl extends SQLiteOpenHelper implements authDao {

    private static final String DB_NAME = "hyper_auth.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "auth";

    public AuthDaoImpl(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, role_id TEXT, action_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void saveAuth(String role_id, String action_name) {
        ContentValues values = new ContentValues();
        values.put("role_id", role_id);
        values.put("action_name", action_name);
        getWritableDatabase().insert(TABLE, null, values);
        close();
    }
}
