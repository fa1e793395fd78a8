/*
 * Describes one scanned scale: its address, model id, names, signal strength, screen state and
 * capability flags. buildFromScan parses a raw advertisement and rejects anything that
 * ScaleBleUtils.isQNScale or ScaleUtils.isQNDevice refuse. It then hands the scan result to
 * getBleDevice, which fills the fields and derives deviceType, valid and supportWifi from the
 * scale type. buildFromInfo fills only identity fields and the model method from a known model id
 * and mac. Instances move between components through writeToParcel and the Parcel constructor.
 */
package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.util.ModelInfo;
import com.yolanda.health.qnblesdk.util.ScaleUtils;

public class QNBleDevice implements Parcelable {
    private String mac;
    /**
     * These defaults hold until getBleDevice or buildFromInfo runs; buildFromInfo leaves
     * deviceType at 100 and rssi at 0 on a new instance.
     */
    private String defaultName = "Scale", modeId = "0000", bluetoothName;
    private int rssi, deviceType = 100, modelType;
    /**
     * specialScale backs isSupportSbr and valid backs isSupportSubsection.
     */
    private boolean screenOn, supportWifi, specialScale, valid;

    /**
     * Package-private, so only classes in this package create instances directly.
     */
    QNBleDevice() {
    }

    protected QNBleDevice(Parcel in) {
        this.mac = in.readString();
        this.defaultName = in.readString();
        this.modeId = in.readString();
        this.bluetoothName = in.readString();
        this.rssi = in.readInt();
        this.screenOn = in.readByte() != 0;
        this.supportWifi = in.readByte() != 0;
        this.specialScale = in.readByte() != 0;
        this.valid = in.readByte() != 0;
        this.modelType = in.readInt();
        this.deviceType = in.readInt();
    }

    int getDeviceAlgorithm() {
        return modelType;
    }

    /**
     * Returns null, after logging, when the record cannot be parsed or the device fails either of
     * the two checks.
     */
    QNBleDevice buildFromScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        ScanRecord scanDate = ScanRecord.parseFromBytes(scanRecord);
        if (scanDate == null) {
            QNLogUtils.logAndWrite("QNBleDevice", "buildDevice--scanRecord为null");
            return null;
        }
        QNLogUtils.log("QNBleDevice", "buildDevice--广播数据：" + QNLogUtils.byte2hex(scanRecord));
        ScanResult scanResult = new ScanResult(device, scanDate, rssi);
        if (!ScaleBleUtils.isQNScale(scanResult) || !ScaleUtils.isQNDevice(scanResult)) {
            QNLogUtils.logAndWrite("QNBleDevice", "buildDevice--scanRecord不是SDK匹配的设备");
            return null;
        }
        return getBleDevice(scanResult);
    }

    /**
     * Both names and the method come from the ModelInfo entry for modeId; RSSI, screen state and
     * capability flags keep their current values.
     */
    protected QNBleDevice buildFromInfo(String modeId, String mac) {
        this.mac = mac;
        this.modeId = modeId;
        this.defaultName = ModelInfo.getModel(this.modeId).getName();
        this.bluetoothName = ModelInfo.getModel(this.modeId).getName();
        this.modelType = ModelInfo.getModel(this.modeId).getMethod();
        return this;
    }

    boolean isSupportSbr() {
        return specialScale;
    }

    boolean isSupportSubsection() {
        return valid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills this instance in place and returns it. Each scale type maps to a device type and
     * flags: for example 121 gives deviceType 120 with valid true and supportWifi false, and an
     * unlisted type gives 100, true and false.
     */
    public QNBleDevice getBleDevice(ScanResult scanResult) {
        this.mac = scanResult.getMac();
        this.modeId = ScaleBleUtils.decodeInternalModel(scanResult);
        this.defaultName = ModelInfo.getModel(this.modeId).getName();
        String tmpBluetoothName = scanResult.getDevice().getName();
        if (tmpBluetoothName == null) {
            tmpBluetoothName = scanResult.getTruthLocalName();
        }
        this.bluetoothName = tmpBluetoothName;
        this.rssi = scanResult.getRssi();
        this.screenOn = ScaleBleUtils.decodeState(scanResult.getScanRecord());
        this.modelType = ModelInfo.getModel(this.modeId).getMethod();
        int scaleType = ScaleBleUtils.checkScaleType(scanResult);
        if (scaleType == 120) {
            this.deviceType = 120;
            this.valid = false;
            this.supportWifi = false;
        } else if (scaleType == 121) {
            this.deviceType = 120;
            this.valid = true;
            this.supportWifi = false;
        } else if (scaleType == 131) {
            this.deviceType = 140;
            this.valid = true;
            this.supportWifi = true;
        } else if (scaleType == 123) {
            this.deviceType = 130;
            this.valid = false;
            this.supportWifi = false;
        } else if (scaleType == 124) {
            this.deviceType = 100;
            this.valid = true;
            this.supportWifi = false;
            // specialScale is set only in this branch; the other branches leave whatever value it
            // already had.
            this.specialScale = true;
        } else if (scaleType == 130) {
            this.deviceType = 100;
            this.valid = true;
            this.supportWifi = true;
        } else {
            this.deviceType = 100;
            this.valid = true;
            this.supportWifi = false;
        }
        return this;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getMac() {
        return mac;
    }

    public String getModeId() {
        return modeId;
    }

    public String getName() {
        return defaultName;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    public boolean isSupportWifi() {
        return supportWifi;
    }

    public static final Creator<QNBleDevice> CREATOR = new Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel in) {
            return new QNBleDevice(in);
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };

    /**
     * Field order must match the Parcel constructor exactly; booleans travel as single bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        dest.writeString(this.defaultName);
        dest.writeString(this.modeId);
        dest.writeString(this.bluetoothName);
        dest.writeInt(this.rssi);
        dest.writeByte(this.screenOn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportWifi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.specialScale ? (byte) 1 : (byte) 0);
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
        dest.writeInt(this.modelType);
        dest.writeInt(this.deviceType);
    }
}
