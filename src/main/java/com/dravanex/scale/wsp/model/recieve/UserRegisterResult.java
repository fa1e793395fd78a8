/*
 * Holds the outcome of registering a user on a scale, which is a success flag, the index the scale
 * gave and a user id, and carries all three through an Android Parcel.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WSP scale's answer to registering a user: the index it gave the user.
 */
public class UserRegisterResult implements Parcelable {
    private boolean success;
    private int userIndex;
    /**
     * It is set only through setUserId and the parcel; Parcel writes a null string and reads it
     * back as null.
     */
    private String userId;

    public UserRegisterResult() {
    }

    protected UserRegisterResult(Parcel in) {
        // The field order here, byte then int then string, must match writeToParcel, and a
        // non-zero byte reads as true.
        success = in.readByte() != 0;
        userIndex = in.readInt();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(success ? (byte) 1 : (byte) 0);
        dest.writeInt(userIndex);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserRegisterResult> CREATOR = new Creator<UserRegisterResult>() {
        @Override
        public UserRegisterResult createFromParcel(Parcel in) {
            return new UserRegisterResult(in);
        }

        @Override
        public UserRegisterResult[] newArray(int size) {
            return new UserRegisterResult[size];
        }
    };

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
