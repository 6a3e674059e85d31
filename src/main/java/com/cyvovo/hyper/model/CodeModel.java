/*
 * Callback receiving a RegisterBean on success, or a bare error signal.
 */
package com.cyvovo.hyper.model;

import com.cyvovo.hyper.bean.RegisterBean;

public interface CodeModel {
    void onSuccess(RegisterBean bean);
    void onError();
}
