package com.dortano.multicriteriasdk.bean;

/**
 * A reading of the glucose and uric-acid meter: glucose in mmol/L, uric acid in μmol/L (0 when
 * the reading is of the other kind).
 */
public class SnDataEaka {
    private final float glucose;
    private final float uaResult;

    public SnDataEaka(float glucose, float uaResult) {
        this.glucose = glucose;
        this.uaResult = uaResult;
    }

    public float getGlucose() {
        return glucose;
    }

    public float getUaResult() {
        return uaResult;
    }

    @Override
    public String toString() {
        return "SnDataEaka{glucose=" + glucose + ", uaResult=" + uaResult + "}";
    }
}
