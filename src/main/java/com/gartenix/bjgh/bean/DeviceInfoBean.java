/*
 * Carries device facts (model, version, port, screen and status-bar sizes). It has setters and no
 * getters, so its fields are read only by reflection, as a JSON serializer does.
 */
package com.gartenix.bjgh.bean;

/**
 * What the page is told of the device (getDeviceInfo).
 */
public class DeviceInfoBean {
    private String model;
    private String version;
    private int port;
    private int screenHeight;
    private int screenWidth;
    private int statusBarHeight;

    public void setModel(String model) {
        this.model = model;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }
}
