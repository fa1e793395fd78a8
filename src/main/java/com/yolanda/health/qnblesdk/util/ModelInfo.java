package com.yolanda.health.qnblesdk.util;

import com.yolanda.health.qnblesdk.model.FileData;

import java.util.HashMap;
import java.util.Map;

/**
 * The scale models, appId and version of the licence file that initSdk accepted.
 */
public class ModelInfo {
    public static String appId = "";
    public static int version;
    /**
     * 1: scales whose model isn't listed may be used too.
     */
    public static int connectOtherFlag;
    private static final Map<String, Model> MODELS = new HashMap<>();
    private static final Model UNKNOWN = new Model("Scale", 0);

    public static synchronized void save(FileData fileData) {
        appId = fileData.getAppId();
        version = fileData.getVersion();
        connectOtherFlag = fileData.getConnectOtherFlag();
        MODELS.clear();
        for (String[] model : fileData.getModels()) {
            MODELS.put(model[0], new Model(model[1], Integer.parseInt(model[2])));
        }
    }

    /**
     * @return the model with this internal id, or a plain "Scale" of method 0 when it isn't listed
     */
    public static synchronized Model getModel(String modeId) {
        Model model = MODELS.get(modeId);
        return model == null ? UNKNOWN : model;
    }

    public static synchronized boolean containsModel(String modeId) {
        return MODELS.containsKey(modeId);
    }

    public static class Model {
        private final String name;
        private final int method;

        Model(String name, int method) {
            this.name = name;
            this.method = method;
        }

        public String getName() {
            return name;
        }

        /**
         * The body-composition calculation method of the model.
         */
        public int getMethod() {
            return method;
        }
    }
}
