/*
 * Callback reporting a delivery request's boolean result, or an error signal.
 */
package com.cyvovo.hyper.model;

public interface RespDeliverOrder {
    void onResponse(boolean result);

    void onError();
}
