/*
 * Stores one body-composition reading as a LitePal table row. Extending DataSupport lets each
 * instance be saved and queried. Every field except id is a String, so callers parse the numbers
 * themselves. The static finder loads all stored rows of this class.
 */
package com.zalmetix.app.mobel.oml;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BodyfatDataInfo extends DataSupport {

    /**
     * Row key. LitePal treats a field named id as the primary key and fills it in on save.
     */
    private int id;
    private String mMeasureTime;    // 测量时间
    private String mBodyfatType;       // 主数据类型
    /**
     * Held as text, so any ordering on this column compares strings, and "10" sorts before "9".
     */
    private String mBodyfatIndex;      // 测量索引（用户的第N次测量：排序用）
    /**
     * Kept apart from id, which the database assigns. This value is set only through its setter.
     */
    private String mBodyfatId;
    private String mWeight ;      //体重
    private String mPercentage ;         //体脂率
    private String mSkeletal ;  // 骨骼肌
    private String mBasal ;        //基础代谢
    private String mBmi ;        //bmi
    private String mAge ;        //基础年龄
    private String mVisceral ;        //内脏脂肪等级



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getmMeasureTime() {
        return mMeasureTime;
    }

    public void setmMeasureTime(String mMeasureTime) {
        this.mMeasureTime = mMeasureTime;
    }

    public String getmBodyfatType() {
        return mBodyfatType;
    }

    public void setmBodyfatType(String mBodyfatType) {
        this.mBodyfatType = mBodyfatType;
    }

    public String getmBodyfatIndex() {
        return mBodyfatIndex;
    }

    public void setmBodyfatIndex(String mBodyfatIndex) {
        this.mBodyfatIndex = mBodyfatIndex;
    }

    public String getmBodyfatId() {
        return mBodyfatId;
    }

    public void setmBodyfatId(String mBodyfatId) {
        this.mBodyfatId = mBodyfatId;
    }

    public String getmWeight() {
        return mWeight;
    }

    public void setmWeight(String mWeight) {
        this.mWeight = mWeight;
    }

    public String getmPercentage() {
        return mPercentage;
    }

    public void setmPercentage(String mPercentage) {
        this.mPercentage = mPercentage;
    }

    public String getmSkeletal() {
        return mSkeletal;
    }

    public void setmSkeletal(String mSkeletal) {
        this.mSkeletal = mSkeletal;
    }

    public String getmBasal() {
        return mBasal;
    }

    public void setmBasal(String mBasal) {
        this.mBasal = mBasal;
    }

    public String getmBmi() {
        return mBmi;
    }

    public void setmBmi(String mBmi) {
        this.mBmi = mBmi;
    }

    public String getmAge() {
        return mAge;
    }

    public void setmAge(String mAge) {
        this.mAge = mAge;
    }

    public String getmVisceral() {
        return mVisceral;
    }

    public void setmVisceral(String mVisceral) {
        this.mVisceral = mVisceral;
    }



    /**
     * Loads every row of this table with no filter or ordering. The list it returns holds these
     * body-fat records.
     */
    public static List<BodyfatDataInfo> getAllDeviceInfo() {
        return DataSupport.findAll(BodyfatDataInfo.class);
    }

}
