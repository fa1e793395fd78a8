/*
 * Stores app settings and the logged-in user's data in one private SharedPreferences file named
 * "config", cached in a static field by getSp. Generic put and get methods take a key. The named
 * accessors map fixed keys to user profile, login state, server address parts, network flag and
 * token, and most of them use App.getInstance() as the Context. Every write uses commit, which
 * saves to disk synchronously on the calling thread. putUserInfo fills the profile keys after
 * login, and removeUserInfoAll deletes profile keys one commit at a time.
 */
package com.gartenix.bjgh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartenix.bjgh.bean.LecturerDetailBean;

public class PrefUtils {
    /**
     * Set on the first getSp call; after that the Context passed in later calls is ignored.
     */
    private static SharedPreferences sp;

    public static SharedPreferences getSp(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static void putString(Context context, String key, String value) {
        // commit blocks until the value is written and returns a success flag, which is ignored
        // here.
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    /**
     * Returns defValue when the key is absent. SharedPreferences throws ClassCastException if the
     * key holds a non-int value.
     */
    public static int getint(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean ddValue) {
        return getSp(context).getBoolean(key, ddValue);
    }

    public static void remove(Context context, String key) {
        getSp(context).edit().remove(key).commit();
    }

    /**
     * 获取用户id
     */
    public static String getUserId() {
        // Empty string when no user id has been stored, for example before login or after
        // removeUserInfoAll.
        return getString(App.getInstance(), "user_id", "");
    }

    public static String getWxCode() {
        return getString(App.getInstance(), "wx_code", "");
    }

    /**
     * 获取用户名
     */
    public static String getUserName() {
        // Reads "user_word", which putUserInfo fills from the bean's user name; "user_name" holds
        // the real name instead.
        return getString(App.getInstance(), "user_word", "");
    }

    /**
     * 设置用户id
     */
    public static void setUserId(String user_id) {
        putString(App.getInstance(), "user_id", user_id);
    }

    public static void setWxCode(String code) {
        putString(App.getInstance(), "wx_code", code);
    }

    /**
     * 退出登录移除用户信息
     */
    public static void removeUserInfoAll(Context context) {
        // Each key is removed in its own commit, so this performs nine separate disk writes rather
        // than one batch.
        getSp(context).edit().remove("user_id").commit();
        getSp(context).edit().remove("user_icon").commit();
        getSp(context).edit().remove("user_name").commit();
        getSp(context).edit().remove("user_company_id").commit();
        getSp(context).edit().remove("sex").commit();
        getSp(context).edit().remove("user_is_teacher").commit();
        getSp(context).edit().remove("user_is_company").commit();
        getSp(context).edit().remove("user_pass_word").commit();
        getSp(context).edit().remove("wx_code").commit();
    }

    /**
     * 获取用户密码
     *
     * @return String user_pass_word 密码
     */
    public static String getPassword() {
        return getString(App.getInstance(), "user_pass_word", "");
    }


    /**
     * 移除网络状态
     */
    public static void removeNetWorkStatus(Context context) {
        getSp(context).edit().remove("is_fast_mobile_network").commit();
    }

    /**
     * 网络状态
     */
    public static void setNetWorkStatus(boolean is) {
        // Key shared with getNetWorkStatus and removeNetWorkStatus; it reads false when unset.
        putBoolean(App.getInstance(), "is_fast_mobile_network", is);
    }

    /**
     * 获取网络状态
     */
    public static boolean getNetWorkStatus() {
        return getBoolean(App.getInstance(), "is_fast_mobile_network", false);
    }

    /**
     * 设置登录状态
     */
    public static void putLoginStatus(Context context, int status) {
        // Stores the raw int; the meaning of each value is decided by the callers.
        getSp(context).edit().putInt("isLogin", status).commit();
    }

    /**
     * 获取登录状态
     */
    public static int getLoginStatus(Context context, int status) {
        // The status argument is the default returned when "isLogin" has never been written.
        return getSp(context).getInt("isLogin", status);
    }

    /**
     * 获取用户性别
     */
    public static String getUserSex() {
        return getString(App.getInstance(), "sex", "");
    }

    /**
     * 设置用户性别
     */
    public static void putUserSex(String sex) {
        putString(App.getInstance(), "sex", sex);
    }

    /**
     * 设置用户头像
     */
    public static void putUserImg(Context context, String img_url) {
        // Uses the same "user_icon" key that getUserImg reads and putUserInfo writes.
        getSp(context).edit().putString("user_icon", img_url).commit();
    }

    /**
     * 获取用户头像
     */
    public static String getUserImg() {
        return getString(App.getInstance(), "user_icon", "");
    }

    /**
     * 设置用户是否是培训公司人员
     */
    public static void setIsCompany(boolean isCompany) {
        putBoolean(App.getInstance(), "user_is_company", isCompany);
    }

    /**
     * 获取是否是培训公司人员
     */
    public static boolean getIsCompany() {
        return getBoolean(App.getInstance(), "user_is_company", false);
    }

    /**
     * 设置用户是否是讲师
     */
    public static void setIsTeacher(boolean isTeacher) {
        putBoolean(App.getInstance(), "user_is_teacher", isTeacher);
    }

    /**
     * 获取是否是讲师
     */
    public static boolean getIsTeacher() {
        return getBoolean(App.getInstance(), "user_is_teacher", false);
    }

    /**
     * 设置是否进入学而
     */
    public static void setIsStudy(boolean isStudy) {
        putBoolean(App.getInstance(), "enter_study", isStudy);
    }

    /**
     * 获取是否进入学而
     */
    public static boolean getIsStudy() {
        return getBoolean(App.getInstance(), "enter_study", false);
    }

    /**
     * 设置是否是计划进入学而
     */
    public static void setIsStudyFromPlan(boolean isFromPlan) {
        putBoolean(App.getInstance(), "enter_study_from_plan", isFromPlan);
    }

    /**
     * 获取计划是否进入学而
     */
    public static boolean getIsStudyFromPlan() {
        return getBoolean(App.getInstance(), "enter_study_from_plan", false);
    }

    /**
     * 获取url
     */
    public static String getHttpUrlIp() {
        return getString(App.getInstance(), "url_ip", "");
    }

    /**
     * 获取url
     */
    public static String getHttpUrlPath() {
        return getString(App.getInstance(), "url_path", "");
    }

    /**
     * 设置url
     */
    public static void setHttpUrlIp(String ip, String path) {
        // The two parts are saved in separate commits; getHttpUrlIp and getHttpUrlPath read them
        // back independently.
        putString(App.getInstance(), "url_ip", ip);
        putString(App.getInstance(), "url_path", path);
    }

    /**
     * 获取端口
     */
    public static String getPort() {
        return getString(App.getInstance(), "url_port", "");
    }

    /**
     * 获取端口
     */
    public static String getPort2() {
        // "url_port2" is a separate key from "url_port", set through setPort2.
        return getString(App.getInstance(), "url_port2", "");
    }

    /**
     * 获取h5路径
     */
    public static String getWebPaht() {
        // Reads the "web_path" key written by setWebPath; returns an empty string if it was never
        // set.
        return getString(App.getInstance(), "web_path", "");
    }

    /**
     * 设置h5路径
     */
    public static void setWebPath(String h5) {
        putString(App.getInstance(), "web_path", h5);
    }

    public static String getSDSUrl() {
        return getString(App.getInstance(), "sds_url", "");
    }

    public static void setSDSUrl(String url) {
        putString(App.getInstance(), "sds_url", url);
    }

    /**
     * 设置端口
     */
    public static void setPort(String url) {
        putString(App.getInstance(), "url_port", url);
    }

    /**
     * 设置端口
     */
    public static void setPort2(String url) {
        putString(App.getInstance(), "url_port2", url);
    }

    public static String getApprove() {
        return getString(App.getInstance(), "approve", "");
    }

    public static void putUserInfo(LecturerDetailBean.RowsBean userInfo, String token) {
        // Each field is committed separately. With SharedPreferences, putting a null string
        // removes the key, so a null bean field clears that entry.
        putString(App.getInstance(), "user_id", userInfo.getId());
        putString(App.getInstance(), "user_pass_word", userInfo.getPassword());
        putString(App.getInstance(), "user_word", userInfo.getUserName());
        putString(App.getInstance(), "user_icon", userInfo.getUserHeadImg());
        putString(App.getInstance(), "user_name", userInfo.getUserRealName());
        putString(App.getInstance(), "user_company_id", userInfo.getCompanyId());
        putString(App.getInstance(), "sex", userInfo.getSex());
        // Uses the same Const.TTSX_AUTH_TOKEN key as setToken and getToken.
        putString(App.getInstance(), Const.TTSX_AUTH_TOKEN, token);
        // Teacher is true only when the bean reports exactly 2; for example, 1 stores false.
        setIsTeacher(userInfo.getIsTeacher() == 2);
        // Company is true only for the string "1". A null value gives false, because equals is
        // called on the literal.
        setIsCompany("1".equals(userInfo.getIsCompany()));
    }

    public static String getAgreementVersion() {
        return getString(App.getInstance(), "agreement_version", "");
    }

    public static void setAgreementVersion(String newVersion) {
        putString(App.getInstance(), "agreement_version", newVersion);
    }

    public static String getKey() {
        // Empty string when no communication key has been stored through setKey.
        return getString(App.getInstance(), "communication_key", "");
    }

    public static void setKey(String key) {
        putString(App.getInstance(), "communication_key", key);
    }

    public static void putDeviceId(String deviceId) {
        putString(App.getInstance(), "device_id", deviceId);
    }

    public static String getDeviceId() {
        return getString(App.getInstance(), "device_id", "");
    }

    public static void setToken(String token) {
        putString(App.getInstance(), Const.TTSX_AUTH_TOKEN, token);
    }

    public static String getToken() {
        return getString(App.getInstance(), Const.TTSX_AUTH_TOKEN, "");
    }

}
