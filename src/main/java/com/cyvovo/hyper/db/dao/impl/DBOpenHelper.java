/*
 * SQLiteOpenHelper for hyper.db; the DAO classes extend it, so they share its schema and open the
 * same file through it.
 */
package com.cyvovo.hyper.db.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the account row (token, userId) and the granted role/action pairs.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "hyper.db";
    /**
     * onCreate runs only when the file does not exist yet, so schema changes there do not reach
     * databases already created at this version.
     */
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements in both tables; UserDaoImpl and AuthDaoImpl insert rows without giving
        // it.
        db.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT, userId TEXT)");
        db.execSQL("CREATE TABLE auth (id INTEGER PRIMARY KEY AUTOINCREMENT, role_id TEXT, action_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
