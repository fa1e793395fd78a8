/*
 * Holds a scale's answer to visiting one user index and passes it through an Android Parcel as two
 * ints.
 */
package com.dravanex.scale.wsp.model.recieve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WSP scale's answer to a user's visit: 1 ok, 4 wrong index, 5 wrong key.
 */
public class UserVisitResult implements Parcelable {
    private int userIndex;
    /**
     * Stored exactly as received; callers read it with getVisitResult and compare it against the
     * codes above.
     */
    private int visitResult;

    public UserVisitResult() {
    }

    protected UserVisitResult(Parcel in) {
        // Reads in the same order as writeToParcel, index first and result second; reordering one
        // side alone swaps the values.
        userIndex = in.readInt();
        visitResult = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeInt(visitResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserVisitResult> CREATOR = new Creator<UserVisitResult>() {
        @Override
        public UserVisitResult createFromParcel(Parcel in) {
            return new UserVisitResult(in);
        }

        @Override
        public UserVisitResult[] newArray(int size) {
            return new UserVisitResult[size];
        }
    };

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getVisitResult() {
        return visitResult;
    }

    public void setVisitResult(int visitResult) {
        this.visitResult = visitResult;
    }
}
