package com.kotlin.net.entity;

/**
 * The server's envelope: a code, a message and the data.
 */
public class ResultData<T> {
    /**
     * Success is 200 (see ResultCallback). A request with no answer carries -1.
     */
    private int code;
    private String msg;
    private T data;

    public ResultData(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /**
     * The server's message, or the failure's message. Either may be null.
     */
    public String error() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
