/*
 * Plain pair of token and user id; UserDaoImpl.updateUser writes both fields into the account row.
 */
package com.cyvovo.hyper.domain.server;

/**
 * The stored account, kept as JSON by AccountHelper.
 */
public class User {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
