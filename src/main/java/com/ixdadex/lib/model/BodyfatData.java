package com.ixdadex.lib.model;

/**
 * One body-composition reading, as text: time "yyyy-MM-dd HH:mm:ss", weight kg, body fat %,
 * skeletal muscle %, basal metabolism kcal, BMI, age, visceral fat level ("" when the scale gives
 * none).
 */
public class BodyfatData {
    private final String mMeasureTime;
    private final String mWeight;
    private final String mPercentage;
    private final String mSkeletal;
    private final String mBasal;
    private final String mBmi;
    private final String mAge;
    private final String mVisceral;

    public BodyfatData(String measureTime, String weight, String percentage, String skeletal, String basal, String bmi, String age,
                       String visceral) {
        mMeasureTime = measureTime;
        mWeight = weight;
        mPercentage = percentage;
        mSkeletal = skeletal;
        mBasal = basal;
        mBmi = bmi;
        mAge = age;
        mVisceral = visceral;
    }

    public String getmMeasureTime() {
        return mMeasureTime;
    }

    public String getmWeight() {
        return mWeight;
    }

    public String getmPercentage() {
        return mPercentage;
    }

    public String getmSkeletal() {
        return mSkeletal;
    }

    public String getmBasal() {
        return mBasal;
    }

    public String getmBmi() {
        return mBmi;
    }

    public String getmAge() {
        return mAge;
    }

    public String getmVisceral() {
        return mVisceral;
    }
}
