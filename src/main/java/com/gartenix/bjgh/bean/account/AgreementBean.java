package com.gartenix.bjgh.bean.account;

/**
 * The user agreement: its text and version.
 */
public class AgreementBean {
    private String content;
    private String version;

    public String getContent() {
        return content;
    }

    public String getVersion() {
        return version;
    }
}
