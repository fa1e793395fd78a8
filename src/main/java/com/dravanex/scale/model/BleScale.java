/*
 * Parcelable description of a scale: category, algorithm, MAC, model id and a resistance flag.
 * Setters build it, and a CREATOR rebuilds it from a Parcel.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The scale a connection is made to. Categories: 100 BLE, 120 broadcast, 121 broadcast with
 * subsection, 124 SBR (QS1), 130 Wi-Fi dual mode, 131 WSP.
 */
public class BleScale implements Parcelable {
    /**
     * ScaleBroadcastService picks its decoder from this: 124, 121, or the simple one for anything
     * else; ScaleFoodController sets 123.
     */
    private int scaleCategory;
    private int algorithm;
    /**
     * ScaleBroadcastService matches adverts against this MAC, ignoring case.
     */
    private String mac;
    private String modelId;
    private boolean resistanceDisrupt;

    public BleScale() {
    }

    /**
     * Reads in the exact order writeToParcel writes; adding or moving a field means changing both
     * together.
     */
    protected BleScale(Parcel in) {
        scaleCategory = in.readInt();
        algorithm = in.readInt();
        mac = in.readString();
        modelId = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        resistanceDisrupt = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scaleCategory);
        dest.writeInt(algorithm);
        dest.writeString(mac);
        dest.writeString(modelId);
        dest.writeByte(resistanceDisrupt ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the Parcelable framework to rebuild instances through the Parcel constructor.
     */
    public static final Creator<BleScale> CREATOR = new Creator<BleScale>() {
        @Override
        public BleScale createFromParcel(Parcel in) {
            return new BleScale(in);
        }

        @Override
        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };

    public int getScaleCategory() {
        return scaleCategory;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public boolean isResistanceDisrupt() {
        return resistanceDisrupt;
    }

    public void setResistanceDisrupt(boolean resistanceDisrupt) {
        this.resistanceDisrupt = resistanceDisrupt;
    }
}
