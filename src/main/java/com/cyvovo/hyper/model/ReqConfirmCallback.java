/*
 * Callback where confirming passes a function name and id, and cancelling passes only the id.
 */
package com.cyvovo.hyper.model;

public interface ReqConfirmCallback {
    void onConfirm(String function, String id);

    void onCancel(String id);
}
