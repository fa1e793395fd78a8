/*
 * Pairs a user's index on a scale with its key and passes both through an Android Parcel as ints.
 * WspCommandSender sends the index as one byte and the key as two bytes, low first;
 * definedDeleteUsers uses only the index.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user of a WSP scale: its index there and its key.
 */
public class VisitUser implements Parcelable {
    private int userIndex;
    private int key;

    public VisitUser() {
    }

    protected VisitUser(Parcel in) {
        // Reads the index first and the key second, as writeToParcel writes them.
        userIndex = in.readInt();
        key = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userIndex);
        dest.writeInt(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VisitUser> CREATOR = new Creator<VisitUser>() {
        @Override
        public VisitUser createFromParcel(Parcel in) {
            return new VisitUser(in);
        }

        @Override
        public VisitUser[] newArray(int size) {
            return new VisitUser[size];
        }
    };

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    @Override
    public String toString() {
        // Index 2 and key 4660 print as VisitUser{userIndex=2, key=4660}.
        return "VisitUser{" + "userIndex=" + userIndex + ", " + "key=" + key + "}";
    }
}
