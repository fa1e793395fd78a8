/*
 * Holds the date a WSP scale is set to and passes it through an Android Parcel as epoch
 * milliseconds.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

/**
 * The time a WSP scale is set to.
 */
public class SyncTime implements Parcelable {
    private Date date;

    public SyncTime() {
    }

    protected SyncTime(Parcel in) {
        // Long.MIN_VALUE stands for a null date, so a missing date comes back as null rather than
        // as the epoch.
        long time = in.readLong();
        date = time == Long.MIN_VALUE ? null : new Date(time);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SyncTime> CREATOR = new Creator<SyncTime>() {
        @Override
        public SyncTime createFromParcel(Parcel in) {
            return new SyncTime(in);
        }

        @Override
        public SyncTime[] newArray(int size) {
            return new SyncTime[size];
        }
    };

    public Date getDate() {
        return date;
    }
}
