/*
 * Holder for one timeline step: an int id plus the status text and the time text, both stored as
 * given with no parsing or format check.
 */
package com.cyvovo.hyper.bean;

/**
 * One step of an order timeline.
 */
public class OrderDeliverStatus {

    private int id;
    private String status;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
