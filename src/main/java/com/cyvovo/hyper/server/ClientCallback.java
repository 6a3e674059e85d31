/*
 * Callback receiving a raw result string on success, or an error message on failure.
 */
package com.cyvovo.hyper.server;

public interface ClientCallback {
    void onSuccess(String result);

    void onFailure(String errorMsg);
}
