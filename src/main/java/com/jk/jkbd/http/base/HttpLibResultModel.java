package com.jk.jkbd.http.base;

/**
 * The server's reply envelope: code 200 means success and data holds the payload; any other code
 * carries a message, and result may hold a payload for the failure case.
 */
public class HttpLibResultModel<T> {
    private int code;
    private String message;
    private T data;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }
}
