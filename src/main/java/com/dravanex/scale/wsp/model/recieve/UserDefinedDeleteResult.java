/*
 * Holds whether a scale deleted a list of users and carries that flag through an Android Parcel as
 * one byte.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WSP scale's answer to deleting a list of users.
 */
public class UserDefinedDeleteResult implements Parcelable {
    /**
     * It is false until setDeleteSuccess sets it.
     */
    private boolean deleteSuccess;

    public UserDefinedDeleteResult() {
    }

    protected UserDefinedDeleteResult(Parcel in) {
        // Any non-zero byte reads back as true, matching the 1 or 0 that writeToParcel writes, so
        // the two must stay in step.
        deleteSuccess = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(deleteSuccess ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserDefinedDeleteResult> CREATOR = new Creator<UserDefinedDeleteResult>() {
        @Override
        public UserDefinedDeleteResult createFromParcel(Parcel in) {
            return new UserDefinedDeleteResult(in);
        }

        @Override
        public UserDefinedDeleteResult[] newArray(int size) {
            return new UserDefinedDeleteResult[size];
        }
    };

    public void setDeleteSuccess(boolean deleteSuccess) {
        this.deleteSuccess = deleteSuccess;
    }
}
