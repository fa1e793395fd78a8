/*
 * Has getters only; its fields are filled by name from the JSON, with T the type of data.
 */
package com.gartenix.bjgh.bean;

/**
 * The server's answer: {code, msg, data}.
 */
public class HttpBean<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
