package com.cyvovo.hyper.bean;

/**
 * Reply of writing an order: its id, amount to pay and time.
 */
public class OrderReturnBean {

    private String orderId;
    private String price;
    private String time;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
