/*
 * Contract for storing, reading, updating and deleting the locally kept user record and its token.
 */
package com.cyvovo.hyper.db.dao;

import android.database.Cursor;

import com.cyvovo.hyper.domain.server.User;

public interface UserDao {

    void saveUserInfo(String token);

    Cursor getFirst();

    boolean updateUser(User user);

    boolean deleteUserId(long id);

    boolean deleteUserAll();
}
