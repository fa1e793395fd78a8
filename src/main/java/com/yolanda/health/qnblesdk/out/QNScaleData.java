/*
 * Turns a BleScaleData into named values. convertData clears the list, then adds weight always,
 * BMI only when positive, the eleven body-composition items only when body fat is positive, and
 * heart rate only when positive. It returns this object, and getAllItem hands out the list itself,
 * so a later convertData call changes a list a caller still holds.
 */
package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleScaleData;

import java.util.ArrayList;
import java.util.List;

/**
 * A measurement as the host app gets it: a list of named values. The body composition items are
 * there when the scale measured a resistance, the heart rate when it measured one.
 */
public class QNScaleData {
    private final List<QNScaleItemData> items = new ArrayList<>();

    public QNScaleData convertData(QNBleDevice device, BleScaleData data, QNUser user) {
        items.clear();
        items.add(new QNScaleItemData("weight", data.getWeight()));
        if (data.getBmi() > 0) {
            items.add(new QNScaleItemData("BMI", data.getBmi()));
        }
        // Body fat gates the whole group: with body fat 0 none of the eleven items appear, even
        // those with nonzero values.
        if (data.getBodyfat() > 0) {
            items.add(new QNScaleItemData("body fat rate", data.getBodyfat()));
            items.add(new QNScaleItemData("subcutaneous fat", data.getSubfat()));
            items.add(new QNScaleItemData("visceral fat", data.getVisfat()));
            items.add(new QNScaleItemData("body water rate", data.getWater()));
            items.add(new QNScaleItemData("muscle rate", data.getMuscle()));
            items.add(new QNScaleItemData("bone mass", data.getBone()));
            items.add(new QNScaleItemData("BMR", data.getBmr()));
            items.add(new QNScaleItemData("protein", data.getProtein()));
            items.add(new QNScaleItemData("muscle mass", data.getMuscleMass()));
            items.add(new QNScaleItemData("metabolic age", data.getBodyAge()));
            items.add(new QNScaleItemData("lean body weight", data.getLbm()));
        }
        if (data.getHeartRate() > 0) {
            items.add(new QNScaleItemData("heart rate", data.getHeartRate()));
        }
        return this;
    }

    public List<QNScaleItemData> getAllItem() {
        return items;
    }
}
