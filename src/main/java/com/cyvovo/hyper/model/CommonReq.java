/*
 * Callback for requests whose outcome is only success or error, with no payload.
 */
package com.cyvovo.hyper.model;

public interface CommonReq {
    void onSuccess();

    void onError();
}
