/*
 * Pairs a BleScaleData with its BleUser and a protocol marker, parcelled as two nested parcelables
 * and an int. generate reads the weight, height, gender, birthday and a resistance. It writes the
 * results back into the same BleScaleData and returns this for chaining. Data and user must both
 * be set before it is called.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * A measurement with the user it was made for. generate() works out the body composition from the
 * weight and the 50 kHz resistance with published bioimpedance equations: fat-free mass after Sun
 * et al. (2003), skeletal muscle after Janssen et al. (2000), water as 73% of fat-free mass, BMR
 * after Katch-McArdle. Without a resistance only the BMI is given.
 */
public class ScaleMeasuredBean implements Parcelable {
    private BleScaleData data;
    private BleUser user;
    /**
     * 1: a WSP record, whose user carries the index the scale keeps it under.
     */
    private int scaleProtocolType;

    public ScaleMeasuredBean() {
    }

    protected ScaleMeasuredBean(Parcel in) {
        // Each nested object is read with its own class loader, in the order writeToParcel wrote
        // them.
        data = in.readParcelable(BleScaleData.class.getClassLoader());
        user = in.readParcelable(BleUser.class.getClassLoader());
        scaleProtocolType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(scaleProtocolType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            return new ScaleMeasuredBean(in);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };

    public BleScaleData getData() {
        return data;
    }

    public void setData(BleScaleData data) {
        this.data = data;
    }

    public BleUser getUser() {
        return user;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

    public int getScaleProtocolType() {
        return scaleProtocolType;
    }

    public void setScaleProtocolType(int scaleProtocolType) {
        this.scaleProtocolType = scaleProtocolType;
    }

    /**
     * Fills the data's body composition from its weight, resistance and the user.
     */
    public ScaleMeasuredBean generate() {
        double weight = data.getWeight();
        double height = user.getHeight();
        if (weight <= 0 || height <= 0) {
            return this;
        }
        // height/100*height/100 evaluates left to right to the squared height in metres: 70 kg at
        // 175 cm gives 70/3.0625, rounded to 22.9.
        data.setBmi(round(weight / (height / 100 * height / 100)));
        // A positive trueResistance50 wins; otherwise resistance50 is used, and 0 or less stops
        // after the BMI.
        int resistance = data.getTrueResistance50() > 0 ? data.getTrueResistance50() : data.getResistance50();
        if (resistance <= 0) {
            return this;
        }
        boolean male = user.getGender() == 1;
        int age = age();
        // Example, male aged 30, 175 cm, 70 kg, 500 ohm: index 61.25, fat-free mass 57.33, fat
        // 18.1%, muscle 31.4 kg, water 59.8%, BMR 1608, visceral fat 4, body age 32, score 92.0.
        double index = height * height / resistance;
        double ffm = male ? -10.68 + 0.65 * index + 0.26 * weight + 0.02 * resistance
                : -9.53 + 0.69 * index + 0.17 * weight + 0.02 * resistance;
        // Keeps fat-free mass between 30% and 100% of weight, so body fat stays within 0 to 70%.
        ffm = Math.max(weight * 0.3, Math.min(weight, ffm));
        double fat = (weight - ffm) / weight * 100;
        double muscleMass = 0.401 * index + (male ? 3.825 : 0) - 0.071 * age + 5.102;
        double bone = ffm * 0.05;
        double idealFat = male ? 15 : 22;
        data.setLbm(round(ffm));
        data.setBodyfat(round(fat));
        data.setSubfat(round(fat * 0.85));
        data.setWater(round(0.73 * ffm / weight * 100));
        data.setMuscleMass(round(muscleMass));
        data.setMuscle(round(muscleMass / weight * 100));
        data.setBone(round(bone));
        data.setProtein(round((0.27 * ffm - bone) / weight * 100));
        data.setBmr((int) Math.round(370 + 21.6 * ffm));
        // Age counts only above 30, one point per ten years.
        data.setVisfat((int) Math.max(1, Math.round((fat - 10) / 2 + Math.max(0, age - 30) / 10.0)));
        data.setBodyAge((int) Math.max(18, Math.min(80, Math.round(age + (fat - idealFat) / 2))));
        // Uses the already rounded BMI, not the raw ratio.
        data.setScore(round(Math.max(50, Math.min(100, 100 - Math.abs(fat - idealFat) * 2 - Math.abs(data.getBmi() - 22) * 2))));
        return this;
    }

    private int age() {
        if (user.getBirthday() == null) {
            // Without a birthday, every age-based term assumes 30.
            return 30;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(user.getBirthday());
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Whole years: one less when this year's birthday, by month and day, has not come yet.
        return now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) ? age - 1 : age;
    }

    private static double round(double value) {
        // One decimal with halves rounded up: 22.857 becomes 229/10 = 22.9.
        return Math.round(value * 10) / 10.0;
    }
}
