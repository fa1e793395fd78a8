/*
 * Holds one broadcast scale reading decoded from a BLE scan result and turns it into measurement
 * data or a unit change. buildData runs first. It records identity fields from the scan, but only
 * for scale types 0x78 and 0x79. It then decodes weight, unit, steadiness and resistance from the
 * raw record and writes the scale's unit into the shared ConfigManager config. generateScaleData
 * combines the stored reading with a user into a QNScaleData, going through BleScaleData,
 * ScaleMeasuredBean and a QNBleDevice built from the same scan result. syncUnit saves a new unit
 * and advertises it back to the scale, using the context, mac and model id that buildData stored.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.BleCodes;
import com.yolanda.health.qnblesdk.config.ConfigManager;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.util.ModelInfo;

import java.util.Date;

/**
 * 描述 QN广播称设备类型
 */
public class QNBleBroadcastDevice implements Parcelable {
    private final String TAG = QNBleBroadcastDevice.class.getSimpleName();
    private String mac, name, modeId, bluetoothName;
    private int rssi, unit, measureCode, resistanceValue;
    /**
     * Boxed, so it stays null until buildData sees scale type 0x78 or 0x79; syncUnit unboxes it
     * for any accepted unit, so that parse must have happened first.
     */
    private Boolean supportUnitChange;
    private double weight;
    private boolean complete;
    /**
     * Kept from buildData; generateScaleData refuses to build data while it is null and reuses it
     * to describe the device.
     */
    private ScanResult scanResult;
    /**
     * Captured by buildData and used only by syncUnit to start advertising.
     */
    private Context context;

    public QNBleBroadcastDevice() {
    }

    /**
     * Reads fields in the order writeToParcel writes them. resistanceValue, scanResult and context
     * are not carried, so generateScaleData on a copy made this way reports
     * ERROR_ILLEGAL_ARGUMENT.
     */
    protected QNBleBroadcastDevice(Parcel in) {
        this.mac = in.readString();
        this.name = in.readString();
        this.modeId = in.readString();
        this.bluetoothName = in.readString();
        this.rssi = in.readInt();
        // readValue pairs with writeValue so a null supportUnitChange survives the round trip.
        this.supportUnitChange = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.unit = in.readInt();
        this.weight = in.readDouble();
        this.complete = in.readByte() != 0;
        this.measureCode = in.readInt();
    }

    /**
     * The one resistance value fills both the raw and true 50 fields, and the method comes from
     * ModelInfo for modeId, which parseData sets.
     */
    private BleScaleData buildScaleData(double weight, long time, int resistance50, int resistance500, boolean isStable) {
        BleScaleData data = new BleScaleData();
        data.setHasMeasured(isStable);
        data.setWeight(weight);
        Date date = new Date(time);
        data.setMeasureTime(date);
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        data.setTrueResistance50(resistance50);
        data.setTrueResistance500(resistance500);
        data.setMac(mac);
        int method = ModelInfo.getModel(modeId).getMethod();
        data.setMethod(method);
        return data;
    }

    private ScaleMeasuredBean buildMeasuredBean(BleScaleData scaleData, BleUser bleUser) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(scaleData);
        bean.setUser(bleUser);
        return bean;
    }

    /**
     * The display name is looked up in ModelInfo by the decoded model id, and the Bluetooth name
     * falls back to the advertised local name when the system device reports none.
     */
    private void parseData(ScanResult mScanResult, boolean supportUnitChange) {
        this.scanResult = mScanResult;
        this.mac = mScanResult.getMac();
        this.modeId = ScaleBleUtils.decodeInternalModel(mScanResult);
        this.name = ModelInfo.getModel(this.modeId).getName();
        String tmpBluetoothName = mScanResult.getDevice().getName();
        if (tmpBluetoothName == null) {
            tmpBluetoothName = mScanResult.getTruthLocalName();
        }
        this.bluetoothName = tmpBluetoothName;
        this.rssi = mScanResult.getRssi();
        this.supportUnitChange = supportUnitChange;
    }

    /**
     * When decoding returns null this returns early, leaving the previous unit, weight and
     * completion state in place.
     */
    private void parseBroadcastData(byte[] broadcastData) {
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(broadcastData, 0x79);
        if (baseBroadcastData == null) {
            return;
        }
        boolean isStable = baseBroadcastData.isSteady();
        this.unit = BleCodes.toIndex(baseBroadcastData.getUnitType());

        //以设备当前的单位同步配置
        QNConfig qnConfig = new QNConfig();
        qnConfig.setUnit(BleCodes.toBitMask(unit));
        // Going through the ConfigManager singleton means each parsed broadcast replaces the
        // shared configured unit with the scale's current one.
        ConfigManager.getInstance().saveConfig(qnConfig);

        this.weight = baseBroadcastData.getWeight();
        // Measure code and resistance are refreshed only on a steady reading; an unsteady one
        // clears complete but keeps the last steady values.
        if (isStable) {
            this.measureCode = baseBroadcastData.getMeasureCode();
            this.resistanceValue = baseBroadcastData.getResistanceValue();
            this.complete = true;
        } else {
            this.complete = false;
        }
    }

    /**
     * Scan types other than 0x78 and 0x79 skip parseData, leaving mac, modeId, scanResult and
     * supportUnitChange unset. The raw record is still decoded for weight and unit.
     */
    public void buildData(Context context, ScanResult scanResult) {
        this.context = context;
        byte[] broadcastData = scanResult.getScanRecord().getBytes();
        int scaleType = ScaleBleUtils.checkScaleType(scanResult);
        if (scaleType == 0x78) {
            parseData(scanResult, false);
        } else if (scaleType == 0x79) {
            parseData(scanResult, true);
        }
        parseBroadcastData(broadcastData);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Checks run in a fixed order: null user, incomplete measurement, then no scan result. Each
     * failure reports its CheckStatus through callback and returns null. callback is called on
     * every path, so it must not be null.
     */
    public QNScaleData generateScaleData(QNUser qnUser, QNResultCallback callback) {
        if (qnUser == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            QNLogUtils.error(TAG, "generateScaleData(),QNUser为null");
            return null;
        }
        if (!complete) {
            callback.onResult(CheckStatus.ERROR_NOCOMPLETE_MEASURE.getCode(), CheckStatus.ERROR_NOCOMPLETE_MEASURE.getMsg());
            QNLogUtils.error(TAG, "generateScaleData(),未完成测量");
            return null;
        }
        if (this.scanResult == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            QNLogUtils.error(TAG, "generateScaleData(),scanResult未获取数据");
            return null;
        }

        // The timestamp is the call time, not the broadcast time; the second resistance is 0 and
        // hasMeasured is passed as false.
        BleScaleData scaleData = buildScaleData(weight, System.currentTimeMillis(), resistanceValue, 0, false);
        ScaleMeasuredBean bean = buildMeasuredBean(scaleData, qnUser.toBleUser(qnUser));

        // Rebuilt from the stored scan result, so it carries that scan's RSSI and screen state.
        QNBleDevice qnBleDevice = new QNBleDevice().getBleDevice(this.scanResult);

        QNScaleData qnData = new QNScaleData().convertData(qnBleDevice, bean.generate().getData(), qnUser);
        // OK is reported before the data is returned.
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        QNLogUtils.log(TAG, "generateScaleData(),数据生成成功");
        QNLogUtils.log(TAG, toString());
        return qnData;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getMac() {
        return mac;
    }

    public int getMeasureCode() {
        return measureCode;
    }

    public String getModeId() {
        return modeId;
    }

    public String getName() {
        return name;
    }

    public int getRSSI() {
        return rssi;
    }

    public Boolean getSupportUnitChange() {
        return supportUnitChange;
    }

    public int getUnit() {
        return unit;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Only units 0 to 3 are accepted; any other value reports ERROR_ILLEGAL_ARGUMENT. A scale
     * without unit change support gets ERROR_NOSUPPORT_MODIFY, and nothing is saved.
     */
    public void syncUnit(int unit, QNResultCallback callback) {
        if (unit == 0 || unit == 1 || unit == 2 || unit == 3) {
            if (this.supportUnitChange) {
                QNConfig config = new QNConfig();
                config.setUnit(BleCodes.toBitMask(unit));
                ConfigManager.getInstance().saveConfig(config);

                // Success is reported as soon as the config is saved; the advertising outcome is
                // only logged and never passed to callback.
                callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                if (config != null) {
                    // Advertises to the scale named by mac and modeId with the context from
                    // buildData, after converting the saved bit-mask unit to its broadcast form.
                    QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
                        @Override
                        public void onStartFailure() {
                            QNLogUtils.log(TAG, "AdvertiseStatusCallback(),设置失败");
                        }

                        @Override
                        public void onStartSuccess() {
                            QNLogUtils.log(TAG, "AdvertiseStatusCallback(),设置成功");
                        }
                    }).advertise(context, mac, modeId, UnitTransform.bleToBroadcast(config.getUnit()));
                }
                QNLogUtils.log(TAG, "syncUnit(),设置成功");
            } else {
                callback.onResult(CheckStatus.ERROR_NOSUPPORT_MODIFY.getCode(), CheckStatus.ERROR_NOSUPPORT_MODIFY.getMsg());
                QNLogUtils.error(TAG, "不支持修改广播秤单位");
            }
        } else {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            QNLogUtils.error(TAG, "syncUnit(),unit=" + unit);
        }
    }


    @Override
    public String toString() {
        return "QNBleBroadcastDevice{" +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", modeId='" + modeId + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", RSSI=" + rssi +
                ", supportUnitChange=" + supportUnitChange +
                ", unit=" + unit +
                ", weight=" + weight +
                ", isComplete=" + complete +
                ", measureCode=" + measureCode +
                ", resistanceValue=" + resistanceValue +
                '}';
    }

    public static final Creator<QNBleBroadcastDevice> CREATOR = new Creator<QNBleBroadcastDevice>() {
        @Override
        public QNBleBroadcastDevice createFromParcel(Parcel in) {
            return new QNBleBroadcastDevice(in);
        }

        @Override
        public QNBleBroadcastDevice[] newArray(int size) {
            return new QNBleBroadcastDevice[size];
        }
    };

    /**
     * Writes ten fields in the order the Parcel constructor reads them; a new field must go into
     * both at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.name);
        dest.writeString(this.modeId);
        dest.writeString(this.bluetoothName);
        dest.writeInt(this.rssi);
        dest.writeValue(this.supportUnitChange);
        dest.writeInt(this.unit);
        dest.writeDouble(this.weight);
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.measureCode);
    }
}
