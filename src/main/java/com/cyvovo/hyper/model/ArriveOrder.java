/*
 * Callback receiving the list of orders from a request, or an error signal.
 */
package com.cyvovo.hyper.model;

import com.cyvovo.hyper.bean.OrderBean;

import java.util.List;

public interface ArriveOrder {
    void onResponse(List<OrderBean> orderBeanList);

    void onError();
}
