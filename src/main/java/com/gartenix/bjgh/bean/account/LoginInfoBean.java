/*
 * Built with setters and read only through its fields when serialized, so each field name is the
 * key it is sent under.
 */
package com.gartenix.bjgh.bean.account;

/**
 * A log-in request, sent RSA-encrypted: the device, the session key ("key,iv") and the credentials.
 */
public class LoginInfoBean {
    private String deviceId;
    /**
     * The upper-case name is the key that is sent, so renaming it changes the request.
     */
    private String KEY;
    private String userName;
    private String password;
    private String phoneNumber;
    private String smsCode;
    private String userId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
