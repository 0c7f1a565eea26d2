package com.melritix.ds.event;

/**
 * Result of a payment: status 0 paid, 1 not paid.
 */
public class PayResultEvent {
    private int status;
    private String msg;

    public PayResultEvent(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
