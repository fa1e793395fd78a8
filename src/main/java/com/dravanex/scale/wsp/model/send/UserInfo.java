/*
 * Holds the profile that WspCommandSender.modifyUserInfo writes to a scale for one user index;
 * UserInfoConverter fills it, and it passes through an Android Parcel. The seven fields are
 * written and read in one fixed order, with a null birthday encoded as Long.MIN_VALUE.
 */
package com.dravanex.scale.wsp.model.send;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

/**
 * What a WSP scale is told of a user: gender 0 male, 1 female; height in cm.
 */
public class UserInfo implements Parcelable {
    /**
     * The index on the scale; every write in modifyUserInfo is tagged with it.
     */
    private int userIndex;
    private int gender;
    /**
     * Sent as two bytes, low first.
     */
    private int height;
    /**
     * May be null; modifyUserInfo then sends the current date as the birth date.
     */
    private Date birthday;
    /**
     * Sent as one byte; UserInfoConverter fills it only when a birthday exists, and otherwise it
     * stays 0.
     */
    private int age;
    /**
     * Athlete type and algorithm go out together as the two bytes of the vendor field.
     */
    private int athleteType;
    private int algorithm;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        userIndex = in.readInt();
        gender = in.readInt();
        height = in.readInt();
        long time = in.readLong();
        birthday = time == Long.MIN_VALUE ? null : new Date(time);
        age = in.readInt();
        athleteType = in.readInt();
        algorithm = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: index, gender, height, birthday, age,
        // athlete type, then algorithm.
        dest.writeInt(userIndex);
        dest.writeInt(gender);
        dest.writeInt(height);
        dest.writeLong(birthday == null ? Long.MIN_VALUE : birthday.getTime());
        dest.writeInt(age);
        dest.writeInt(athleteType);
        dest.writeInt(algorithm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }
}
