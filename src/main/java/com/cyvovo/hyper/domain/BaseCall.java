/*
 * Callback that receives a typed result and inherits a cancel flag.
 */
package com.cyvovo.hyper.domain;

public abstract class BaseCall<T> extends BaseCallNode {

    public abstract void call(T value);
}
