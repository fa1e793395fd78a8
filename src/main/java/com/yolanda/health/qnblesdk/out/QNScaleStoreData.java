package com.yolanda.health.qnblesdk.out;

import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;

/**
 * A measurement the scale kept while no phone was connected. generateScaleData gives its values
 * once a user is attached.
 */
public class QNScaleStoreData {
    private QNUser user;
    private boolean hasUser;
    private double weight;
    private Date measureTime = new Date();
    private int resistance50;
    private int resistance500;
    private int heartRate;
    private QNBleDevice bleDevice;

    public void setUser(QNUser user) {
        this.user = user;
    }

    /**
     * Whether the scale kept the record under a user of its own.
     */
    void a(boolean hasUser) {
        this.hasUser = hasUser;
    }

    /**
     * Takes the record's values and the scale it came from.
     */
    QNScaleStoreData a(BleScaleData data, QNBleDevice device) {
        this.weight = data.getWeight();
        if (data.getMeasureTime() != null) {
            this.measureTime = data.getMeasureTime();
        }
        this.resistance50 = data.getTrueResistance50();
        this.resistance500 = data.getTrueResistance500();
        this.heartRate = data.getHeartRate();
        this.bleDevice = device;
        return this;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setBleDevice(QNBleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    /**
     * @return the record's values for its user, or null while no user (or one without a valid gender) is attached
     */
    public QNScaleData generateScaleData() {
        BleUser bleUser = user == null ? null : user.toBleUser(user);
        if (bleUser == null) {
            return null;
        }
        BleScaleData data = new BleScaleData();
        data.setWeight(weight);
        data.setMeasureTime(measureTime);
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        data.setTrueResistance50(resistance50);
        data.setTrueResistance500(resistance500);
        data.setHeartRate(heartRate);
        data.setMac(bleDevice == null ? null : bleDevice.getMac());
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(data);
        bean.setUser(bleUser);
        return new QNScaleData().convertData(bleDevice, bean.generate().getData(), user);
    }
}
