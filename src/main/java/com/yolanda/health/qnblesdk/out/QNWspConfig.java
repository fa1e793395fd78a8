package com.yolanda.health.qnblesdk.out;

import java.util.ArrayList;
import java.util.List;

/**
 * How a WSP scale is to be used: the user and what to do with it (visit as a guest, register,
 * change), users to delete, and the Wi-Fi and server settings.
 */
public class QNWspConfig {
    private QNUser curUser;
    private boolean visitor;
    private boolean change;
    private boolean regist;
    private final List<Integer> deleteUsers = new ArrayList<>();
    private QNWiFiConfig wifiConfig;
    private String dataUrl = "";
    private String otaUrl = "";
    private String encryption = "";

    public QNUser getCurUser() {
        return curUser;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public boolean isChange() {
        return change;
    }

    public boolean isRegist() {
        return regist;
    }

    public List<Integer> getDeleteUsers() {
        return deleteUsers;
    }

    public QNWiFiConfig getWifiConfig() {
        return wifiConfig;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getOtaUrl() {
        return otaUrl;
    }

    public String getEncryption() {
        return encryption;
    }
}
