/*
 * Checked exception for a code agreed with the server: the constructor passes the message to
 * Exception and stores code and message through getErrorDesc.
 */
package com.gartenix.bjgh.callback.exception;

/**
 * desc: 用于和服务器约定的code异常
 */
public class APIException extends Exception {
    private String mCode;
    private String mMsg;

    public APIException(String code, String msg) {
        super(msg);
        getErrorDesc(code, msg);
    }

    protected String getErrorDesc(String code, String msg) {
        mMsg = msg;
        mCode = code;
        return msg;
    }

    public String getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

}
