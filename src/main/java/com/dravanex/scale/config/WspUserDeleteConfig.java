/*
 * Process-wide singleton holding one list of VisitUser entries.
 */
package com.dravanex.scale.config;

import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a WSP scale is to delete on the next connection.
 */
public class WspUserDeleteConfig {
    private static final WspUserDeleteConfig INSTANCE = new WspUserDeleteConfig();
    private final List<VisitUser> deleteUser = new ArrayList<>();

    public static WspUserDeleteConfig getInstance() {
        return INSTANCE;
    }

    public List<VisitUser> getDeleteUser() {
        return deleteUser;
    }

    /**
     * The same list object is refilled, so a list obtained from getDeleteUser sees the new users;
     * null leaves it empty.
     */
    public void setDeleteUser(List<VisitUser> users) {
        deleteUser.clear();
        if (users != null) {
            deleteUser.addAll(users);
        }
    }
}
