package com.zalmetix.app.mobel;

import com.zalmetix.app.net.IModel;

import java.io.Serializable;

/**
 * The server's answer to the health module: whether it succeeded, with its message. A refused
 * request is still an answer, which the screens read through isSuccess.
 */
public class BaseModel implements IModel, Serializable {
    private boolean success;
    private String msg;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message != null ? message : msg;
    }

    @Override
    public boolean isBizError() {
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public boolean isAuthError() {
        return false;
    }

    @Override
    public String getErrorMsg() {
        return getMessage();
    }
}
