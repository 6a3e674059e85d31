/*
 * Callback reporting an order's payment outcome as a result string and amount.
 */
package com.cyvovo.hyper.listener;

public interface HandleOrder {
    void onHandle(String payResult, String payMoney);
}
