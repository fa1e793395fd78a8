package com.yolanda.health.qnblesdk.out;

import java.nio.charset.Charset;

/**
 * The Wi-Fi network a dual-mode scale is to join.
 */
public class QNWiFiConfig {
    private final String ssid;
    private final String pwd;

    public QNWiFiConfig(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * @return whether the name is 1 to 32 bytes long
     */
    public boolean checkSSIDVail() {
        return ssid != null && !ssid.isEmpty() && ssid.getBytes(Charset.forName("UTF-8")).length <= 32;
    }

    /**
     * @return whether the password is at most 64 bytes long
     */
    public boolean checkPWDVail() {
        return pwd == null || pwd.getBytes(Charset.forName("UTF-8")).length <= 64;
    }
}
