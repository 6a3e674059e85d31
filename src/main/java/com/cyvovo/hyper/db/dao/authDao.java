/*
 * Contract for persisting one pair of role id and action name.
 */
package com.cyvovo.hyper.db.dao;

public interface authDao {
    void saveAuth(String role_id,String action_name);
}
