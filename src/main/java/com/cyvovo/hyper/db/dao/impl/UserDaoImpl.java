/*
 * Keeps the account in the user table. saveUserInfo and updateUser both go through write, which
 * updates every existing row and inserts only when there is none, so the table stays at one row as
 * long as writes go through it.
 */
package com.cyvovo.hyper.db.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvovo.hyper.db.dao.UserDao;
import com.cyvovo.hyper.domain.server.User;

/**
 * One-row account table: the login token and the user id.
 */
public class UserDaoImpl extends DBOpenHelper implements UserDao {

    private static final String TABLE = "user";

    public UserDaoImpl(Context context) {
        super(context);
    }

    /**
     * Stores the token in the single account row.
     */
    @Override
    public void saveUserInfo(String token) {
        ContentValues values = new ContentValues();
        values.put("token", token);
        write(values);
        close();
    }

    @Override
    public Cursor getFirst() {
        // Orders by id and limits to one row, so it returns the oldest row; the caller owns the
        // cursor and must close it, and the database is left open for it.
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "id", "1");
    }

    @Override
    public boolean updateUser(User user) {
        ContentValues values = new ContentValues();
        values.put("token", user.getToken());
        values.put("userId", user.getUserId());
        boolean ok = write(values);
        close();
        return ok;
    }

    @Override
    public boolean deleteUserId(long id) {
        // True only when a row with that id was removed.
        return getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    @Override
    public boolean deleteUserAll() {
        // Returns true whether or not any row existed.
        getWritableDatabase().delete(TABLE, null, null);
        return true;
    }

    private boolean write(ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // An update with no where clause changes all rows; insert runs only when it touched none,
        // and insert returns -1 on failure.
        if (db.update(TABLE, values, null, null) > 0) {
            return true;
        }
        return db.insert(TABLE, null, values) != -1;
    }
}
