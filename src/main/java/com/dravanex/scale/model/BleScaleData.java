/*
 * Parcelable holder for one measurement, with a plain getter and setter per field. The raw fields
 * (weight, time, resistances, MAC) are set from outside through the setters.
 * ScaleMeasuredBean.generate then writes the BMI and the body-composition fields in place on the
 * same object. The Parcel constructor and writeToParcel move all 25 fields in one fixed order, so
 * both must change together.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One measurement: what the scale sent (weight in kg, resistances in ohm, time) and the body
 * composition that ScaleMeasuredBean.generate works out from it.
 */
public class BleScaleData implements Parcelable {
    private boolean hasMeasured;
    /**
     * Kilograms; generate leaves the body fields untouched when this is 0 or less.
     */
    private double weight;
    private Date measureTime;
    /**
     * generate uses trueResistance50 when it is above 0, otherwise this value; with neither above
     * 0, only the BMI is filled.
     */
    private int resistance50;
    /**
     * Neither resistance500 nor trueResistance500 is read by generate.
     */
    private int resistance500;
    private int trueResistance50;
    private int trueResistance500;
    private String mac;
    private int method;
    /**
     * Percent of weight, one decimal; generate's clamp on fat-free mass keeps it between 0 and 70.
     */
    private double bodyfat;
    /**
     * Whole number: 370 plus 21.6 times fat-free mass, rounded.
     */
    private int bmr;
    /**
     * Muscle mass as a percent of weight, one decimal.
     */
    private double muscle;
    private double muscleMass;
    /**
     * Fat-free mass in kg, held between 30% and 100% of weight.
     */
    private double lbm;
    /**
     * Percent of weight, taken as 73% of fat-free mass.
     */
    private double water;
    /**
     * 5% of fat-free mass, in kg.
     */
    private double bone;
    /**
     * Whole number, at least 1, rising with fat above 10% and with age over 30.
     */
    private int visfat;
    /**
     * Set to 85% of the body-fat percentage.
     */
    private double subfat;
    /**
     * Percent of weight: 27% of fat-free mass less bone.
     */
    private double protein;
    /**
     * Clamped to 18 to 80 years.
     */
    private int bodyAge;
    /**
     * heartRate, method, bodyShape and heartIndex are not written by generate.
     */
    private int heartRate;
    /**
     * Between 50 and 100, lowered by the distance of fat from the ideal and of BMI from 22.
     */
    private double score;
    private int bodyShape;
    private double heartIndex;
    /**
     * Set whenever weight and height are positive, even without a resistance.
     */
    private double bmi;

    public BleScaleData() {
    }

    protected BleScaleData(Parcel in) {
        hasMeasured = in.readByte() != 0;
        weight = in.readDouble();
        long time = in.readLong();
        // Long.MIN_VALUE is the marker writeToParcel uses for a null time, so null survives the
        // round trip.
        measureTime = time == Long.MIN_VALUE ? null : new Date(time);
        resistance50 = in.readInt();
        resistance500 = in.readInt();
        trueResistance50 = in.readInt();
        trueResistance500 = in.readInt();
        mac = in.readString();
        method = in.readInt();
        bodyfat = in.readDouble();
        bmr = in.readInt();
        muscle = in.readDouble();
        muscleMass = in.readDouble();
        lbm = in.readDouble();
        water = in.readDouble();
        bone = in.readDouble();
        visfat = in.readInt();
        subfat = in.readDouble();
        protein = in.readDouble();
        bodyAge = in.readInt();
        heartRate = in.readInt();
        score = in.readDouble();
        bodyShape = in.readInt();
        heartIndex = in.readDouble();
        bmi = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First of the 25 values; the order here is the contract with the Parcel constructor.
        dest.writeByte(hasMeasured ? (byte) 1 : (byte) 0);
        dest.writeDouble(weight);
        dest.writeLong(measureTime == null ? Long.MIN_VALUE : measureTime.getTime());
        dest.writeInt(resistance50);
        dest.writeInt(resistance500);
        dest.writeInt(trueResistance50);
        dest.writeInt(trueResistance500);
        dest.writeString(mac);
        dest.writeInt(method);
        dest.writeDouble(bodyfat);
        dest.writeInt(bmr);
        dest.writeDouble(muscle);
        dest.writeDouble(muscleMass);
        dest.writeDouble(lbm);
        dest.writeDouble(water);
        dest.writeDouble(bone);
        dest.writeInt(visfat);
        dest.writeDouble(subfat);
        dest.writeDouble(protein);
        dest.writeInt(bodyAge);
        dest.writeInt(heartRate);
        dest.writeDouble(score);
        dest.writeInt(bodyShape);
        dest.writeDouble(heartIndex);
        dest.writeDouble(bmi);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleScaleData> CREATOR = new Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel in) {
            return new BleScaleData(in);
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };

    public boolean isHasMeasured() {
        return hasMeasured;
    }

    public void setHasMeasured(boolean hasMeasured) {
        this.hasMeasured = hasMeasured;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public int getResistance50() {
        return resistance50;
    }

    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public int getTrueResistance50() {
        return trueResistance50;
    }

    public void setTrueResistance50(int trueResistance50) {
        this.trueResistance50 = trueResistance50;
    }

    public int getTrueResistance500() {
        return trueResistance500;
    }

    public void setTrueResistance500(int trueResistance500) {
        this.trueResistance500 = trueResistance500;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public double getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(double bodyfat) {
        this.bodyfat = bodyfat;
    }

    public int getBmr() {
        return bmr;
    }

    public void setBmr(int bmr) {
        this.bmr = bmr;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public double getLbm() {
        return lbm;
    }

    public void setLbm(double lbm) {
        this.lbm = lbm;
    }

    public double getWater() {
        return water;
    }

    public void setWater(double water) {
        this.water = water;
    }

    public double getBone() {
        return bone;
    }

    public void setBone(double bone) {
        this.bone = bone;
    }

    public int getVisfat() {
        return visfat;
    }

    public void setVisfat(int visfat) {
        this.visfat = visfat;
    }

    public double getSubfat() {
        return subfat;
    }

    public void setSubfat(double subfat) {
        this.subfat = subfat;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(int bodyShape) {
        this.bodyShape = bodyShape;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(double heartIndex) {
        this.heartIndex = heartIndex;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }
}
