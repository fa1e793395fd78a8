/*
 * Parcelable profile of the person being measured, built through setters and carried between
 * components by Parcel. ScaleMeasuredBean.generate reads its height, gender and birthday. The
 * index and key start at -1 and keep that value through a Parcel round trip unless set.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * The user a measurement is made for. Gender: 1 male, 0 female. Index and key -1: not set.
 */
public class BleUser implements Parcelable {
    private String userId;
    /**
     * generate divides it by 100 to get metres for the BMI, so it is in centimetres; 0 or less
     * makes generate skip everything.
     */
    private int height;
    /**
     * generate checks only for 1; any other value takes the female equations.
     */
    private int gender;
    /**
     * May be null: writeToParcel then writes Long.MIN_VALUE, the Parcel constructor turns it back
     * into null, and generate assumes age 30.
     */
    private Date birthday;
    private int athleteType;
    /**
     * Held and parcelled only; generate does not subtract it from the weight.
     */
    private double clothesWeight;
    private int algorithm;
    /**
     * The defaults of -1 apply only to new BleUser(); the Parcel constructor overwrites them with
     * whatever was written.
     */
    private int userIndex = -1;
    private int userKey = -1;
    private boolean visitorMode;
    private boolean needSyncUserInfo;

    public BleUser() {
    }

    /**
     * Field order must mirror writeToParcel exactly, since a Parcel carries no names.
     */
    protected BleUser(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        gender = in.readInt();
        long time = in.readLong();
        birthday = time == Long.MIN_VALUE ? null : new Date(time);
        athleteType = in.readInt();
        clothesWeight = in.readDouble();
        algorithm = in.readInt();
        userIndex = in.readInt();
        userKey = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        visitorMode = in.readByte() != 0;
        needSyncUserInfo = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeInt(gender);
        dest.writeLong(birthday == null ? Long.MIN_VALUE : birthday.getTime());
        dest.writeInt(athleteType);
        dest.writeDouble(clothesWeight);
        dest.writeInt(algorithm);
        dest.writeInt(userIndex);
        dest.writeInt(userKey);
        dest.writeByte(visitorMode ? (byte) 1 : (byte) 0);
        dest.writeByte(needSyncUserInfo ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel rebuild users through the protected constructor.
     */
    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    public void setClothesWeight(double clothesWeight) {
        this.clothesWeight = clothesWeight;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getUserKey() {
        return userKey;
    }

    public void setUserKey(int userKey) {
        this.userKey = userKey;
    }

    public boolean isVisitorMode() {
        return visitorMode;
    }

    public void setVisitorMode(boolean visitorMode) {
        this.visitorMode = visitorMode;
    }

    public boolean isNeedSyncUserInfo() {
        return needSyncUserInfo;
    }

    public void setNeedSyncUserInfo(boolean needSyncUserInfo) {
        this.needSyncUserInfo = needSyncUserInfo;
    }
}
