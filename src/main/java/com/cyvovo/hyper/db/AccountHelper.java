/*
 * Static helpers connect the local user table to JSON. saveToken stores a token, getFirst reads
 * the first user row into a User and returns it as JSON, and updateUser parses JSON into a User
 * and writes it back. Each call builds a new UserDaoImpl from the application instance.
 */
package com.cyvovo.hyper.db;

import android.database.Cursor;

import com.cyvovo.hyper.application.QogirApplication;
import com.cyvovo.hyper.db.dao.impl.UserDaoImpl;
import com.cyvovo.hyper.domain.server.User;
import com.cyvovo.hyper.util.GsonUtil;

public class AccountHelper {

    public static void saveToken(String token) {
        new UserDaoImpl(QogirApplication.getInstance()).saveUserInfo(token);
    }

    public static String getFirst() {
        String param = "";
        UserDaoImpl userDao = new UserDaoImpl(QogirApplication.getInstance());
        Cursor cursor = null;
        User user=new User();
        try {
             cursor = userDao.getFirst();
            // Only the token and userId columns are copied. An empty cursor leaves the User blank,
            // and that blank User is still serialized.
            if (cursor.moveToFirst()) {
                user.setToken(cursor.getString(cursor.getColumnIndex("token")));
                user.setUserId(cursor.getString(cursor.getColumnIndex("userId")));

            }
            cursor.close();
            userDao.close();
        } catch (Exception e) {
            e.printStackTrace();
            param = GsonUtil.getGson().toJson(user);
        }
        // This runs whether or not an exception was caught, so the caller always gets a JSON User,
        // filled only as far as reading got.
        param = GsonUtil.getGson().toJson(user);
        return param;
    }

    public static boolean updateUser(String accountParam) {
        User user = GsonUtil.getGson().fromJson(accountParam,User.class);
        return new UserDaoImpl(QogirApplication.getInstance()).updateUser(user);
    }
}
