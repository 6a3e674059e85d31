/*
 * Generic callback delivering one typed result on success, or an error signal.
 */
package com.cyvovo.hyper.model;

public interface MeanModel<T> {
    void onSuccess(T t);
    void onError();
}
