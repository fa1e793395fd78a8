/*
 * Stores one blood pressure reading as a LitePal row. Pressures, pulse, status flags and the user
 * slot are ints, the time is a long and the device type is a string. Instances are filled through
 * the setters, saved through DataSupport, and read back with the static finder, which returns
 * every stored row.
 */
package com.zalmetix.app.mobel.oml;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BpDataInfo extends DataSupport {

    /**
     * Row key. LitePal treats a field named id as the primary key and fills it in on save.
     */
    private int id;
    private int mSystolic;					    // 缩期压
    private int mDiastolic;				        // 舒张压
    private int mPulse;            		        // 脉率
    private int mArrhythmiaFlg;         		// 心脏不整脉搏标识
    private int mBmFlg; 					    // 身体移动脉搏标识
    private int mCwsFlg; 					    // Cuff Wrapping Status标志(手环的位置状态)
    private int mMeasureUser; 			        // 测量用户（0固定数值错误，1-6 对应用户序号）
    private long mMeasureTime;       		        // 测量时间（unix时间戳）
    /**
     * Starts as an empty string rather than null, so a reading saved without calling
     * setmDeviceType still holds a non-null value.
     */
    private String mDeviceType = "";	        // 设备类型

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getmSystolic() {
        return mSystolic;
    }

    public void setmSystolic(int mSystolic) {
        this.mSystolic = mSystolic;
    }

    public int getmDiastolic() {
        return mDiastolic;
    }

    public void setmDiastolic(int mDiastolic) {
        this.mDiastolic = mDiastolic;
    }

    public int getmPulse() {
        return mPulse;
    }

    public void setmPulse(int mPulse) {
        this.mPulse = mPulse;
    }

    public int getmArrhythmiaFlg() {
        return mArrhythmiaFlg;
    }

    public void setmArrhythmiaFlg(int mArrhythmiaFlg) {
        this.mArrhythmiaFlg = mArrhythmiaFlg;
    }

    public int getmBmFlg() {
        return mBmFlg;
    }

    public void setmBmFlg(int mBmFlg) {
        this.mBmFlg = mBmFlg;
    }

    public int getmCwsFlg() {
        return mCwsFlg;
    }

    public void setmCwsFlg(int mCwsFlg) {
        this.mCwsFlg = mCwsFlg;
    }

    public int getmMeasureUser() {
        return mMeasureUser;
    }

    public void setmMeasureUser(int mMeasureUser) {
        this.mMeasureUser = mMeasureUser;
    }

    public long getmMeasureTime() {
        return mMeasureTime;
    }

    public void setmMeasureTime(long mMeasureTime) {
        this.mMeasureTime = mMeasureTime;
    }

    public String getmDeviceType() {
        return mDeviceType;
    }

    public void setmDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    /**
     * Returns all stored readings, with no filter or ordering applied.
     */
    public static List<BpDataInfo> getAllBpDataInfo() {
      return  DataSupport.findAll(BpDataInfo.class);
    }
}
