/*
 * Holds the measured user's data. The id, birthday, height and gender are filled through setters.
 * The shape, goal, athlete type and clothes weight have only getters, so they stay at 0 unless set
 * some other way.
 */
package com.zalmetix.app.mobel;

import java.util.Date;

/**
 * The user the scales measure: id, birthday, height (cm), gender and the scale SDK's options.
 */
public class UserManage {
    private String userId;
    /**
     * The birthday is kept as a Date, and an age in full years can be derived from it, for example
     * with DateUtils.getAge.
     */
    private Date birthDay;
    private int height;
    /**
     * The gender is free text, and no value is checked here.
     */
    private String gender;
    private int choseShape;
    private int choseGoal;
    private int athleteType;
    private double clothesWeight;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(Date birthDay) {
        this.birthDay = birthDay;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getChoseShape() {
        return choseShape;
    }

    public int getChoseGoal() {
        return choseGoal;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }
}
