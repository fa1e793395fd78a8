/*
 * Carries the licence file's fields: its version, the app id and package names, a check mode, a
 * flag named connectOtherFlag, and the models it lists. The constructor sets every field and
 * nothing changes them afterwards. toString prints only the number of models, so models must not
 * be null there.
 */
package com.yolanda.health.qnblesdk.model;

import java.util.List;

/**
 * The content of the SDK's licence ("first data") file once it is decrypted.
 */
public class FileData {
    private int version;
    private String appId;
    private String packageNames;
    private int checkMode;
    private int connectOtherFlag;
    /**
     * Each entry: internal model id, name, calculation method.
     */
    private List<String[]> models;

    public FileData(int version, String appId, String packageNames, int checkMode, int connectOtherFlag, List<String[]> models) {
        this.version = version;
        this.appId = appId;
        this.packageNames = packageNames;
        this.checkMode = checkMode;
        this.connectOtherFlag = connectOtherFlag;
        this.models = models;
    }

    public int getVersion() {
        return version;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageNames() {
        return packageNames;
    }

    public int getCheckMode() {
        return checkMode;
    }

    public int getConnectOtherFlag() {
        return connectOtherFlag;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show here.
     */
    public List<String[]> getModels() {
        return models;
    }

    @Override
    public String toString() {
        return "FileData{version=" + version + ", appId='" + appId + "', packageNames='" + packageNames
                + "', checkMode=" + checkMode + ", connectOtherFlag=" + connectOtherFlag + ", models=" + models.size() + "}";
    }
}
