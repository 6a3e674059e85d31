/*
 * Generic callback delivering a list of typed results, or an error signal.
 */
package com.cyvovo.hyper.model;

import java.util.List;

public interface MeanModelList<T> {
    void onSuccess(List<T> tList);
    void onError();
}
