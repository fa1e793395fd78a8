/*
 * Holds a scale's delete answer for one user index and sends it through an Android Parcel as two
 * ints.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WSP scale's answer to deleting a user: 1 ok.
 */
public class UserDeleteResult implements Parcelable {
    private int userIndex;
    /**
     * Per the class comment, 1 means ok; any other value is stored as given.
     */
    private int deleteResult;

    public UserDeleteResult() {
    }

    protected UserDeleteResult(Parcel in) {
        // Reads in the order writeToParcel writes, index then result; swapping either side alone
        // would exchange the two values.
        userIndex = in.readInt();
        deleteResult = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeInt(deleteResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserDeleteResult> CREATOR = new Creator<UserDeleteResult>() {
        @Override
        public UserDeleteResult createFromParcel(Parcel in) {
            return new UserDeleteResult(in);
        }

        @Override
        public UserDeleteResult[] newArray(int size) {
            return new UserDeleteResult[size];
        }
    };

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getDeleteResult() {
        return deleteResult;
    }

    public void setDeleteResult(int deleteResult) {
        this.deleteResult = deleteResult;
    }
}
