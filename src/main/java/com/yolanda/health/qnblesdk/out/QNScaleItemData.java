package com.yolanda.health.qnblesdk.out;

/**
 * One value of a measurement, by name ("weight", "BMI", "body fat rate", ...).
 */
public class QNScaleItemData {
    private final String name;
    private final double value;

    QNScaleItemData(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
