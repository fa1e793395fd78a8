package com.zalmetix.app.mobel;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper that extends BaseModel and carries a list of UserWeightTarget records in data.
 * Both the wrapper and the record type implement Serializable, and neither has any logic beyond
 * plain getters and setters.
 */
public class UserWeightTargetBean extends BaseModel implements Serializable {
    /**
     * Null until setData is called; the getter returns the stored list itself, so changes made
     * through it change this object.
     */
    private List<UserWeightTarget> data;

    public List<UserWeightTarget> getData() {
        return data;
    }

    public void setData(List<UserWeightTarget> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each instance holds a reference to an enclosing UserWeightTargetBean
     * and can only be created through one, so serializing an instance also serializes that outer
     * object.
     */
    public class UserWeightTarget implements Serializable {

        /**
         * The only double in the record; result and newResult are kept as strings, and the code
         * does not convert between them.
         */
        private double targetResult;
        private String newResult;
        private String result;
        /**
         * An int defaulting to 0 when unset; the code attaches no meaning to particular values.
         */
        private int state;//数据状态
        private int id;
        private String endTime;
        private int type;//类型
        private String uuid;
        private String oftenPersonName;
        private String endPrice;
        private String userId;
        /**
         * Stored as a long with no unit or conversion applied here.
         */
        private long dotime;
        private int sex;
        private String oftenPersonId;
        /**
         * A plain int that defaults to 0 when unset; nothing in this class derives it from endTime
         * or dotime.
         */
        private int dayNum;

        public String getEndPrice() {
            return endPrice;
        }

        public void setEndPrice(String endPrice) {
            this.endPrice = endPrice;
        }

        public String getNewResult() {
            return newResult;
        }

        public void setNewResult(String newResult) {
            this.newResult = newResult;
        }

        public String getOftenPersonId() {
            return oftenPersonId;
        }

        public void setOftenPersonId(String oftenPersonId) {
            this.oftenPersonId = oftenPersonId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public long getDotime() {
            return dotime;
        }

        public void setDotime(long dotime) {
            this.dotime = dotime;
        }

        public double getTargetResult() {
            return targetResult;
        }

        public void setTargetResult(double targetResult) {
            this.targetResult = targetResult;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getDayNum() {
            return dayNum;
        }

        public void setDayNum(int dayNum) {
            this.dayNum = dayNum;
        }

        public String getOftenPersonName() {
            return oftenPersonName;
        }

        public void setOftenPersonName(String oftenPersonName) {
            this.oftenPersonName = oftenPersonName;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
