/*
 * Callback delivering a server message string tagged with the event id it answers.
 */
package com.cyvovo.hyper.server;

public interface HttpCallback {

    void onServerMessage(String result, int eventId);
}
