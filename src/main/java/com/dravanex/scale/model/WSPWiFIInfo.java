/*
 * Plain holder for the network name and password, the server and fota URLs, and a key a WSP scale
 * is configured with.
 */
package com.dravanex.scale.model;

/**
 * The Wi-Fi and server settings a WSP scale is given.
 */
public class WSPWiFIInfo {
    private String wifiName;
    private String wifiPassword;
    private String serverUrl;
    private String fotaUrl;
    /**
     * Stored as given; nothing here checks, trims or encodes any field, and each stays null until
     * set.
     */
    private String encryptionKey;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getFotaUrl() {
        return fotaUrl;
    }

    public void setFotaUrl(String fotaUrl) {
        this.fotaUrl = fotaUrl;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }
}
