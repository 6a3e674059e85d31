/*
 * No-op base for ClientCallback, so subclasses override only the outcome they need.
 */
package com.cyvovo.hyper.server;

public abstract class ClientCallbackImpl implements ClientCallback {
    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onFailure(String errorMsg) {

    }
}
