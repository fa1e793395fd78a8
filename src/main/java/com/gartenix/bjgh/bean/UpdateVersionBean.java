package com.gartenix.bjgh.bean;

/**
 * A newer build of the app: its file, whether it must be installed (1) and its notes.
 */
public class UpdateVersionBean {
    private String appAttachId;
    private int isForce;
    private String msg;

    public String getAppAttachId() {
        return appAttachId;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getMsg() {
        return msg;
    }
}
