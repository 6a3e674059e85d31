/*
 * Serializable base for domain results; subclasses add their own payload fields and keep
 * serialVersionUID fixed so that their serialized form stays readable.
 */
package com.cyvovo.hyper.domain;

import java.io.Serializable;

/**
 * Common result fields of a domain call; pairs with BaseReq.
 */
public class BaseResp implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * success, statusCode and status are separate fields, and this class never derives one from
     * another.
     */
    private boolean success;
    private int statusCode;
    private String message;
    private String status;

    public BaseResp() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
