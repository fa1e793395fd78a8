/*
 * Carries one movement record, such as steps, pace, mileage, calories, times and route, as plain
 * strings set and read through getters and setters. Nothing is parsed, converted or checked, so
 * values keep whatever format the caller supplies, and unset fields stay null.
 */
package com.zalmetix.app.body;

public class MovementRecordBody {

    /**
     * Fields have package access, so code in this package can read or write them without the
     * accessors.
     */
    String stride;
    String cadence;
    String type;
    String beginTime;
    String endTime;
    String steps;
    String pace;
    String timeSpent;
    String mileage;
    String calories;
    /**
     * The route is held as one string rather than a list; its encoding is whatever the caller
     * builds.
     */
    String coordinateList;
    /**
     * Owner of the record; it is set separately, and nothing in this class fills it from stored
     * preferences.
     */
    String userId;

    public String getStride() {
        return stride;
    }

    public void setStride(String stride) {
        this.stride = stride;
    }

    public String getCadence() {
        return cadence;
    }

    public void setCadence(String cadence) {
        this.cadence = cadence;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCoordinateList() {
        return coordinateList;
    }

    public void setCoordinateList(String coordinateList) {
        this.coordinateList = coordinateList;
    }


    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }


    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }



    public String getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
