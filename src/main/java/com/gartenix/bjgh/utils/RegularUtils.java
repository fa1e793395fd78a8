/*
 * Validates user input with full-string regex matches. The length checks count UTF-16 chars and
 * use '.', which does not match line terminators, so multi-line input fails them. Only isMobileNO
 * checks for null or empty input; every other method passes its argument straight to
 * Pattern.matcher. Each call compiles its pattern anew.
 */
package com.gartenix.bjgh.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtils {

    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Exactly 11 digits: a 1, then one of 3 to 9, then nine more digits. A number starting 12
        // fails.
        return mobiles.matches("[1][3456789]\\d{9}");
    }

    /**
     * 验证密码是否是6-12位字母和数字组合
     */
    public static boolean isPassWordNO(String passWord) {
        // 6 to 12 ASCII letters or digits; it does not require both kinds, so "123456" passes.
        String regexPassWord = "^[a-zA-Z0-9]{6,12}$";
        Pattern pPassWord = Pattern.compile(regexPassWord);
        Matcher mPassWord = pPassWord.matcher(passWord);
        return mPassWord.matches();
    }

    public static boolean isName(String name) {
        // Any 2 to 20 chars except line terminators; spaces and punctuation are allowed.
        String regexName = "^.{2,20}$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(name);
        return mName.matches();
    }


    public static boolean planNameSpecialType(String planName) {
        // The * quantifier lets an empty string pass. The range covers the basic CJK Unified
        // Ideographs block plus ASCII letters and digits.
        String regexName = "^[a-zA-Z0-9\\u4e00-\\u9fa5]*$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(planName);
        return mName.matches();
    }

    public static boolean planNameLength(String planName) {
        String regexName = "^.{1,50}$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(planName);
        return mName.matches();
    }

    public static boolean registerIdLength(String name) {
        String regexName = "^[A-Za-z0-9]{1,64}$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(name);
        return mName.matches();
    }

    public static boolean numLength(String num) {
        String regexName = "^[0-9]{1,5}$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(num);
        return mName.matches();
    }

    public static boolean addressSpecialType(String address) {
        // The trailing hyphen in the class is literal, so addresses may also contain '-'.
        String regexName = "^[a-zA-Z0-9\\u4e00-\\u9fa5-]*$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(address);
        return mName.matches();
    }

    public static boolean addressLength(String address) {
        String regexName = "^.{1,400}$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(address);
        return mName.matches();
    }


    public static boolean specialType(String planName) {
        String regexName = "^[a-zA-Z0-9\\u4e00-\\u9fa5]*$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(planName);
        return mName.matches();
    }

    public static boolean ImportBatchType(String batch) {
        // Letters, digits and underscore only; an empty string passes.
        String regexName = "^[a-zA-Z0-9_]*$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(batch);
        return mName.matches();
    }

    public static boolean ImportBatchLength(String batch) {
        // Length is counted in UTF-16 chars, so a character outside the Basic Multilingual Plane
        // counts as two.
        String regexName = "^.{1,2000}$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(batch);
        return mName.matches();
    }

    public static boolean userNameType(String userName) {
        // Like specialType, but also allows '_' and '-'.
        String regexName = "^[a-zA-Z0-9\\u4e00-\\u9fa5_-]*$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(userName);
        return mName.matches();
    }

    public static boolean userNamePattern(String name) {
        String regexName = "^.{1,50}$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(name);
        return mName.matches();
    }

    public static boolean namePattern(String name) {
        String regexName = "^.{2,20}$";
        Pattern pName = Pattern.compile(regexName);
        Matcher mName = pName.matcher(name);
        return mName.matches();
    }

    /**
     * 验证密码是否是6-12位字母和数字组合
     */
    public static boolean passWordPattern(String passWord) {
        String regexPassWord = "^[a-zA-Z0-9]{6,12}$";
        Pattern pPassWord = Pattern.compile(regexPassWord);
        Matcher mPassWord = pPassWord.matcher(passWord);
        return mPassWord.matches();
    }

    public static boolean mailFormat(String mail) {
        String regexMail = "^[a-z0-9A-Z]([-.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern pMail = Pattern.compile(regexMail);
        Matcher mMail = pMail.matcher(mail);
        return mMail.matches();
    }

    public static boolean mailLengthFormat(String mail) {
        // Any 1 to 120 chars except line terminators; used apart from mailFormat, which sets no
        // length limit.
        String regexMail = "^.{1,120}$";
        Pattern pMail = Pattern.compile(regexMail);
        Matcher mMail = pMail.matcher(mail);
        return mMail.matches();
    }
}
