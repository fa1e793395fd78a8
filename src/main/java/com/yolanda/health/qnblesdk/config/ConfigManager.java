/*
 * Keeps one process-wide QNConfig in a singleton; setConfig and saveConfig both just replace the
 * reference, and getConfig returns null until either is called.
 */
package com.yolanda.health.qnblesdk.config;

import com.yolanda.health.qnblesdk.out.QNConfig;

/**
 * Holds the SDK's current QNConfig.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private QNConfig config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public QNConfig getConfig() {
        return config;
    }

    public void setConfig(QNConfig config) {
        this.config = config;
    }

    public void saveConfig(QNConfig config) {
        this.config = config;
    }
}
