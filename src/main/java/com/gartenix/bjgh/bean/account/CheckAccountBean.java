/*
 * Holds the id, user name and email of the matched account; getters only, filled by field name.
 */
package com.gartenix.bjgh.bean.account;

/**
 * The account a forgotten password belongs to.
 */
public class CheckAccountBean {
    private String id;
    private String userName;
    private String email;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }
}
