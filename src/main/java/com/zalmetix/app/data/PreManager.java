/*
 * Stores user profile values, login tokens and UI flags in the app's default SharedPreferences
 * through one shared instance. Each save method writes a single key with apply, and each getter
 * reads the same key back with a fixed default when nothing was saved. Keys are literal strings,
 * so a save and its getter only pair up while both use the same spelling.
 */
package com.zalmetix.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 将数据保存在手机应用内部的存储动态读取
 */

public class PreManager {

    /**
     * Default preferences for the context given on the first instance call; every later read and
     * write goes through it.
     */
    private SharedPreferences mShare;
    /**
     * Lazily created single instance shared by all callers in the process.
     */
    private static PreManager preManager;

    private PreManager(Context context) {
        mShare = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance; the context
     * argument is used only on the first call and ignored afterwards.
     */
    public static synchronized PreManager instance(Context context) {
        if (preManager == null) {
            preManager = new PreManager(context);
        }
        return preManager;
    }


    /**
     * 用户userId
     */
    public void saveUserId(String data) {
        // apply updates the in-memory value at once, so getUserId right after sees it, while the
        // disk write happens later without blocking.
        mShare.edit().putString("userId", data).apply();
    }

    public String getUserId() {
        // Returns an empty string when no userId was ever saved, the same default every string
        // getter here uses.
        return mShare.getString("userId", "");
    }

    /**
     * 年龄
     */
    public void saveAge(String data) {
        mShare.edit().putString("age", data).apply();
    }

    public String getAge() {
        return mShare.getString("age", "");
    }

    /**
     * 生日
     */
    public void saveBirth(String data) {
        mShare.edit().putString("birth", data).apply();
    }

    public String getBirth() {
        return mShare.getString("birth", "");
    }

    /**
     * 身高
     */
    public void saveHight(String data) {
        // The key is spelled hight; getHight reads the same key, and changing either spelling
        // would leave earlier saved heights unread.
        mShare.edit().putString("hight", data).apply();
    }

    public String getHight() {
        return mShare.getString("hight", "");
    }

    /**
     * 体重
     */
    public void saveWeight(String data) {
        mShare.edit().putString("weight", data).apply();
    }

    public String getWeight() {
        return mShare.getString("weight", "");
    }

    /**
     * 头像
     */
    public void savePhoto(String data) {
        mShare.edit().putString("photo", data).apply();
    }

    public String getPhoto() {
        return mShare.getString("photo", "");
    }

    /**
     * 手机
     */
    public void savePhone(String data) {
        mShare.edit().putString("phone", data).apply();
    }

    public String getPhone() {
        return mShare.getString("phone", "");
    }

    /**
     * 性别
     */
    public void saveSex(String data) {
        mShare.edit().putString("sex", data).apply();
    }

    public String getSex() {
        return mShare.getString("sex", "");
    }

    /**
     * 身份证
     */
    public void saveIdCard(String data) {
        mShare.edit().putString("idCard", data).apply();
    }

    public String getIdCard() {
        return mShare.getString("idCard", "");
    }

    /**
     * 姓名
     */
    public void saveName(String data) {
        mShare.edit().putString("name", data).apply();
    }

    public String getName() {
        return mShare.getString("name", "");
    }

    /**
     * 蓝牙设备名称
     */
    public void saveDeviceName(String data) {
        mShare.edit().putString("deviceName", data).apply();
    }

    public String getDeviceName() {
        return mShare.getString("deviceName", "");
    }

    /**
     * 发票信息
     */
    public void saveInvoiceData(String data) {
        mShare.edit().putString("invoiceData", data).apply();
    }

    public String getInvoiceData() {
        return mShare.getString("invoiceData", "");
    }

    /**
     * 邮箱
     */
    public void saveEmail(String data) {
        mShare.edit().putString("email", data).apply();
    }

    public String getEmail() {
        return mShare.getString("email", "");
    }

    /**
     * 是否第一次启动app
     */
    public void saveFristApp(boolean data) {
        mShare.edit().putBoolean("firstApp", data).apply();
    }

    public boolean getFristApp() {
        // Defaults to true, so a fresh install reads as first launch until saveFristApp(false) is
        // called.
        return mShare.getBoolean("firstApp", true);
    }


    /**
     * 是否打开通知栏
     */
    public void saveIsOpenNotifcation(boolean data) {
        mShare.edit().putBoolean("isOpenNotifcation", data).apply();
    }

    public boolean getIsOpenNotifcation() {
        // Defaults to false; the boolean flags below also read false until saved.
        return mShare.getBoolean("isOpenNotifcation", false);
    }

    /**
     * deviceToken
     */
    public void saveDeviceToken(String data) {
        mShare.edit().putString("deviceToken", data).apply();
    }

    public String getDeviceToken() {
        return mShare.getString("deviceToken", "");
    }

    /**
     * token
     */
    public void saveToken(String data) {
        mShare.edit().putString("token", data).apply();
    }

    public String getToken() {
        return mShare.getString("token", "");
    }

    /**
     * 是否连接IM
     */
    public void saveIsConnectIM(boolean data) {
        mShare.edit().putBoolean("isConnectIM", data).apply();
    }

    public boolean getIsConnectIM() {
        return mShare.getBoolean("isConnectIM", false);
    }


    /**
     * 弹框（首页）
     */
    public void saveIsShowHomeDialog(boolean data) {
        mShare.edit().putBoolean("isShowHomeDialog", data).apply();
    }

    public boolean getIsShowHomeDialog() {
        return mShare.getBoolean("isShowHomeDialog", false);
    }

    /**
     * 是否新弹框（体检）
     */
    public void saveIsShowMedicalExaminationDialog(boolean data) {
        mShare.edit().putBoolean("isShowMedicalExaminationDialog", data).apply();
    }

    public boolean getIsShowMedicalExaminationDialog() {
        return mShare.getBoolean("isShowMedicalExaminationDialog", false);
    }

    //高光图标
    public void saveIsShowHighLight(boolean data) {
        // Stored under isShowHigLight, which differs from the method name; the getter uses the
        // same key, so both must change together.
        mShare.edit().putBoolean("isShowHigLight", data).apply();
    }

    public boolean getIsShowHighLight() {
        return mShare.getBoolean("isShowHigLight", false);
    }

    /**
     * 上次用的体重秤的型号
     */
    public void saveLastWeightEquipmentUsed(int data) {
        // Stored under the generic key type as an int; no other key here uses it.
        mShare.edit().putInt("type", data).apply();
    }

    public int getLastWeightEquipmentUsed() {
        // Returns -1 when no scale model has been saved yet.
        return mShare.getInt("type", -1);
    }
}
