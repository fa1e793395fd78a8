/*
 * Blood pressure device that collects measurements the device sends as indications. When services
 * are discovered, it caches the measurement, battery, model and serial characteristics, requests
 * the serial number, and reports the link as connected. It drops the link if no measurement
 * characteristic exists. readData2 marks a read in progress and writes the measurement descriptor
 * to turn indications on. Each indication is parsed into a BPData and appended to a shared list,
 * which reaches the data callback only through onReadTimeout when the link ends during a read.
 */
package com.ixdadex.lib.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.ixdadex.lib.common.OMRONBLECallbackBase;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.model.BPData;
import com.ixdadex.lib.utils.FileUtil;
import com.ixdadex.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class BloodPressureDevice extends BleDevice {
    public static final UUID BP_SERVICE_UUID = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");

    private static final UUID BP_MEASUREMENT_UUID = UUID.fromString("00002A35-0000-1000-8000-00805f9b34fb"); //得指示
    private static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb");  //读
    private static final UUID MODEL_NUMBER_UUID = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb"); // 读
    private static final UUID SERIAL_NUMBER_UUID = UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb"); // 读

    /**
     * Client configuration descriptor; writing the indication value into it on the measurement
     * characteristic starts indications.
     */
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Null until onServicesDiscovered2 finds them; disconnect resets the measurement and battery
     * ones.
     */
    private BluetoothGattCharacteristic bpMeasurementCharacteristic;
    private BluetoothGattCharacteristic batteryCharacteristic;
    private BluetoothGattCharacteristic modelNumberCharacteristic;
    private BluetoothGattCharacteristic serialNumberCharacteristic;

    private ModelNumberCallback modelNumberCallback;

    private SerialNumberCallback serialNumberCallback;
    /**
     * Collects parsed readings across the indications of one session; parsing and disconnect are
     * both synchronized on this object, so adds and clears do not interleave.
     */
    private final List<BPData> measurements = new ArrayList<BPData>();
    private BpDataCallback dataCallback;

    private SerialNumberCallback defaultSerialCallback = new SerialNumberCallback() {

        @Override
        public void onSerialNumberRead(String deviceSerialNumber) {
            LogUtil.log("OMRONBLEDevice", "deviceSerialNumber:" + deviceSerialNumber);
            FileUtil.saveLog("OMRONBLEDevice   onDeviceSerialNumberRead    deviceSerialNumber:" + deviceSerialNumber);
        }

        @Override
        public void onFailure(OMRONBLEErrMsg msg) {

        }
    };

    public BloodPressureDevice(BluetoothDevice device, Context context) {
        super(device, context);
        measurements.clear();
    }

    public interface BpDataCallback extends OMRONBLECallbackBase {
        /**
         *  血压数据读取回调
         */
        void onDataReceived(List<BPData> datas);
    }

    /**
     * 发送获取最新测试数据的命令
     */
    private void enableBloodPressureIndication(BluetoothGatt gatt) {
        LogUtil.log("OMRONBLEDevice", "enableBloodPressureMeasurementIndication() begin");
        FileUtil.saveLog("OMRONBLEDevice   enableBloodPressureMeasurementIndication()    begin");
        // Nothing is written when discovery found no measurement characteristic. Otherwise local
        // change delivery is switched on first, then the indication value is written to the
        // descriptor, and the result arrives in onDescriptorWrite2.
        if (bpMeasurementCharacteristic != null) {
            gatt.setCharacteristicNotification(bpMeasurementCharacteristic, true);
            BluetoothGattDescriptor cccDescriptor =
                    bpMeasurementCharacteristic.getDescriptor(CCCD_UUID);
            cccDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            gatt.writeDescriptor(cccDescriptor);

            FileUtil.saveLog("OMRONBLEDevice   enableBloodPressureMeasurementIndication()      writeDescriptor");
        }
    }

    /**
     *  格式化测量到的数据,并追加到mMeasurements
     */
    private synchronized void parseBloodPressureMeasurement(
            BluetoothGattCharacteristic characteristic) {
        BPData m = new BPData();
        LogUtil.log("OMRONBLEDevice", "onMyCharacteristicChanged BP_MEASUREMENT_CHARACTERISTIC");
        FileUtil.saveLog("OMRONBLEDevice   formatBpData ");
        int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);

        /* The measurement unit */
        boolean bloodPressureUnitsFlag = ((flags & 0x01) > 0);

        /*
         * Timestamp present or not.This flag decides whether time stamp
         * information would be available or not
         */
        boolean timeStampFlag = ((flags & 0x02) > 0);

        /* Pulse rate present */
        boolean pulseRateFlag = ((flags & 0x04) > 0);

        /* User ID present */
        boolean userIdFlag = ((flags & 0x08) > 0);

        boolean measurementStatusFlag = ((flags & 0x10) > 0);
        LogUtil.log("OMRONBLEDevice",
                "bloodPressureUnitsFlag:" + bloodPressureUnitsFlag + ",timeStampFlag:"
                        + timeStampFlag + ",pulseRateFlag:" + pulseRateFlag
                        + ",userIdFlag:" + userIdFlag + ",measurementStatusFlag:"
                        + measurementStatusFlag);
        FileUtil.saveLog("OMRONBLEDevice   formatBpData   bloodPressureUnitsFlag:"
                + bloodPressureUnitsFlag + ",timeStampFlag:"
                + timeStampFlag + ",pulseRateFlag:" + pulseRateFlag
                + ",userIdFlag:" + userIdFlag + ",measurementStatusFlag:"
                + measurementStatusFlag);
        // index is the running byte offset. Flags sit at 0, and systolic, diastolic and mean
        // pressure are 16-bit values at 1, 3 and 5. Optional fields then follow in a fixed order.
        // For flags 0x1E the timestamp takes 7 bytes from offset 7, pulse sits at 14, user ID at
        // 16 and the status word at 17. Without the timestamp bit, each later field moves down by
        // 7.
        int index = 1;
        //TODO 此处仅实现了毫米水银距
        int systolic = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16,
                index);
        m.setSystolic(systolic);
        index += 2;
        int diastolic = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16,
                index);
        m.setDiastolic(diastolic);

        index += 2;

        int meanArterialPressure = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16,
                index);
        LogUtil.log("OMRONBLEDevice",
                "systolic:" + systolic + ",diastolic:" + diastolic + ",meanArterialPressure:"
                        + meanArterialPressure);
        FileUtil.saveLog("OMRONBLEDevice   formatBpData    systolic:" + systolic + ",diastolic:"
                + diastolic + ",meanArterialPressure:" + meanArterialPressure);
        index += 2;
        if (timeStampFlag) {
            int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, index);
            index += 2;
            //月份差1
            int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index);
            index += 1;
            int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index);
            index += 1;
            int hours = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index);
            index += 1;
            int minutes = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            int seconds = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8,
                    index);
            index += 1;
            Calendar calendar = Calendar.getInstance();
            LogUtil.log("OMRONBLEDevice",
                    "year:" + year + ",month:" + month + ",day:" + day + ",hours:" + hours + "minutes:"
                            + minutes + ",seconds:" + seconds);
            FileUtil.saveLog("OMRONBLEDevice   formatBpData    year:" + year
                    + ",month:" + month + ",day:" + day + ",hours:" + hours
                    + "minutes:" + minutes + ",seconds:" + seconds);
            // A year of 0 leaves the calendar at the current time, so the reading is stamped with
            // the parse time. Otherwise the month byte is lowered by one because Calendar months
            // start at 0; a month byte of 3 becomes index 2. set leaves the millisecond field from
            // the current time.
            if (year > 0) {
                calendar.set(year, month - 1, day, hours, minutes, seconds);
            }
            m.setMeasureTime(calendar.getTimeInMillis());
            LogUtil.log("OMRONBLEDevice", "calendar:" + calendar);
            FileUtil.saveLog("OMRONBLEDevice   formatBpData    calendar:" + calendar);
            LogUtil.log("OMRONBLEDevice",
                    "calendar.getTimeInMillis():" + calendar.getTimeInMillis());
        }
        // Pulse is a plain unsigned 16-bit value that follows the timestamp, or follows the
        // pressures directly when no timestamp was sent.
        if (pulseRateFlag) {
            int pulseRate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16,
                    index);
            m.setPulse(pulseRate);
            index += 2;
            LogUtil.log("OMRONBLEDevice", "pulseRate:" + pulseRate);
            FileUtil.saveLog("OMRONBLEDevice   formatBpData    pulseRate:" + pulseRate);
        }
        // The user ID is read to move the offset past it before the status word; it is logged but
        // not put into the BPData.
        if (userIdFlag) {
            int userId = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index);
            index += 1;
            LogUtil.log("OMRONBLEDevice", "userId:" + userId);
            FileUtil.saveLog("OMRONBLEDevice   formatBpData    userId:" + userId);
        }
        // Status bits 0, 1 and 2 map to body movement, cuff fit and irregular pulse, each stored
        // as 0 or 1. A status word of 0x0005 gives 1, 0 and 1. The log prints the masked values,
        // so cuff fit shows as 2 when set.
        if (measurementStatusFlag) {
            int statusFlag =
                    characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, index);
            int bodyMovementFlag = statusFlag & 1;
            m.setBmFlg(bodyMovementFlag > 0 ? 1 : 0);
            int cuffFitFlag = statusFlag & 2;
            m.setCwsFlg(cuffFitFlag > 0 ? 1 : 0);
            int irregularPulseFlag = statusFlag & 4;
            m.setArrhythmiaFlg(irregularPulseFlag > 0 ? 1 : 0);
            LogUtil.log("OMRONBLEDevice", "bodyMovementFlag:" + bodyMovementFlag + ",cuffFitFlag:"
                    + cuffFitFlag + ",irregularPulseFlag:" + irregularPulseFlag);
            FileUtil.saveLog("OMRONBLEDevice   formatBpData    bodyMovementFlag:"
                    + bodyMovementFlag + ",cuffFitFlag:"
                    + cuffFitFlag + ",irregularPulseFlag:" + irregularPulseFlag);
        }

        // Readings build up here until disconnect clears the list; nothing in the parse notifies
        // the data callback.
        measurements.add(m);
    }

    @Override
    protected void onReadTimeout() {
        FileUtil.saveLog("OMRONBLEDevice   onReadDataTimeOut()");
        if (dataCallback != null)
            dataCallback.onDataReceived(measurements);
    }

    @Override
    public void onServicesDiscovered2(BluetoothGatt gatt, int status) {
        Log.e("OMRONBLEDevice", "onServicesDiscovered  status: " + status);
        FileUtil.saveLog("OMRONBLEDevice   onMyServicesDiscovered  status: " + status);
        // Each service is matched against three IDs. The serial number read is issued as soon as
        // the device information service is seen, through the gatt field, and its result reaches
        // serialNumberCallback only if one is set.
        for (BluetoothGattService service : gatt.getServices()) {
            LogUtil.log("OMRONBLEDevice", "service uuid:  " + service.getUuid());
            if (BP_SERVICE_UUID.equals(service.getUuid())) {
                bpMeasurementCharacteristic = service.getCharacteristic(BP_MEASUREMENT_UUID);
            } else if (BATTERY_SERVICE_UUID.equals(service.getUuid())) {
                batteryCharacteristic = service.getCharacteristic(BATTERY_LEVEL_UUID);
            } else if (DEVICE_INFO_SERVICE_UUID.equals(service.getUuid())) {
                modelNumberCharacteristic = service.getCharacteristic(MODEL_NUMBER_UUID);
                LogUtil.log("OMRONBLEDevice", "mDeviceSerialNumberCharacteristic  create " + service.getUuid());
                serialNumberCharacteristic = service.getCharacteristic(SERIAL_NUMBER_UUID);
                this.gatt.readCharacteristic(serialNumberCharacteristic);
            }
        }
        // Connected is reported whatever the discovery status and before the measurement check, so
        // a device without that characteristic is first reported connected and then disconnected.
        state = ConnectionState.STATE_CONNECTED;
        if (connectionCallback != null) {
            connectionCallback.onStateChanged(ConnectionState.STATE_CONNECTED);
        }
        LogUtil.log("OMRONBLEDevice", "mBPMeasurementCharacteristic status: "
                + (bpMeasurementCharacteristic == null ? "null" : "not null"));
        // Disconnecting here produces a disconnect event in the base callback, which then runs
        // handleConnectError.
        if (bpMeasurementCharacteristic == null) {
            gatt.disconnect();
            FileUtil.saveLog("OMRONBLEDevice   onMyServicesDiscovered    gatt.disconnect()  ");
        }
    }

    /**
     *  当测量到数据的时候的回调
     */
    @Override
    public void onCharacteristicChanged2(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Only measurement indications are parsed; changes on any other UUID are logged and
        // ignored.
        UUID characteristicUUID = characteristic.getUuid();
        LogUtil.log("OMRONBLEDevice", "onMyCharacteristicChanged uuid:" + characteristicUUID);
        FileUtil.saveLog("OMRONBLEDevice   onMyCharacteristicChanged    uuid:" + characteristicUUID);
        if (BP_MEASUREMENT_UUID.equals(characteristicUUID)) {
            parseBloodPressureMeasurement(characteristic);
        }
    }

    @Override
    public void onCharacteristicRead2(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int status) {

        // Each UUID is tested separately. The battery and model branches need their callbacks set
        // before those reads complete, while the serial branch skips a missing callback.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (BATTERY_LEVEL_UUID.equals(characteristic.getUuid())) {
                int batteryValue =
                        characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                LogUtil.log("OMRONBLEDevice", "onCharacteristicRead batteryValue:" + batteryValue);
                FileUtil.saveLog("OMRONBLEDevice   onMyCharacteristicRead    batteryValue:" + batteryValue);
                batteryCallback.onBatteryLevelRead(batteryValue);
            }
            if (MODEL_NUMBER_UUID.equals(characteristic.getUuid())) {
                String deviceModelNumber = characteristic.getStringValue(0);
                LogUtil.log("OMRONBLEDevice", "onCharacteristicRead deviceModelNumber:" + deviceModelNumber);
                FileUtil.saveLog("OMRONBLEDevice   onMyCharacteristicRead    deviceModelNumber:" + deviceModelNumber);
                modelNumberCallback.onModelNumberRead(deviceModelNumber);
            }
            if (SERIAL_NUMBER_UUID.equals(characteristic.getUuid())) {
                String deviceSerialNumber = characteristic.getStringValue(0);
                LogUtil.log("OMRONBLEDevice", "onCharacteristicRead deviceSerialNumber:" + deviceSerialNumber);
                FileUtil.saveLog("OMRONBLEDevice   onMyCharacteristicRead    deviceSerialNumber:" + deviceSerialNumber);
                if (serialNumberCallback != null) {
                    serialNumberCallback.onSerialNumberRead(deviceSerialNumber);
                }
            }
            if (BP_MEASUREMENT_UUID.equals(characteristic.getUuid())) {
                LogUtil.log("OMRONBLEDevice", "onCharacteristicRead BP_MEASUREMENT_CHARACTERISTIC");
                FileUtil.saveLog("OMRONBLEDevice onMyCharacteristicRead    BP_MEASUREMENT_CHARACTERISTIC");
            }
        } else {
            // A failed read of any characteristic is reported to connectionCallback as a connect
            // failure.
            Log.e("OMRONBLEDevice", "onCharacteristicRead error " + status);
            FileUtil.saveLog("OMRONBLEDevice   onMyCharacteristicRead    error " + status);
            connectionCallback.onFailure(OMRONBLEErrMsg.IXDADEX_SDK_ConnectFail);
        }
    }

    /**
     * 往特征上写数据后,回调该方法
     */
    @Override
    public void onDescriptorWrite2(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Success only logs; measurements then arrive through onCharacteristicChanged2.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (BP_MEASUREMENT_UUID.equals(descriptor.getCharacteristic().getUuid())) {
                LogUtil.log("OMRONBLEDevice", "onBPMeasurementIndicationsEnabled end");
                FileUtil.saveLog("OMRONBLEDevice   onMyDescriptorWrite    onBPMeasurementIndicationsEnabled end");
            }
        } else {
            // An authentication failure while the device is unbonded returns without reporting
            // anything, so the read stays pending. With a bond, or for any other error status, a
            // connect failure goes to connectionCallback.
            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE){
                    return;
                }else{
                    LogUtil.log("OMRONBLEDevice", "GATT_INSUFFICIENT_AUTHENTICATION" );
                    FileUtil.saveLog("OMRONBLEDevice  onMyDescriptorWrite    GATT_INSUFFICIENT_AUTHENTICATION");
                }

            }else{
                LogUtil.log("OMRONBLEDevice", "onDescriptorWrite error " + status);
                FileUtil.saveLog("OMRONBLEDevice   onMyDescriptorWrite error " + status);
            }
            connectionCallback.onFailure(OMRONBLEErrMsg.IXDADEX_SDK_ConnectFail);
        }
    }

    /**
     *  更新数据
     */
    public void readData2(BpDataCallback cb) {
        FileUtil.saveLog("OMRONBLEDevice   readData()  ");
        // The flag is set first so that a link drop from this point ends the read through
        // onReadTimeout, which hands over what has been collected.
        setInReadDataProcess(true);
        dataCallback = cb;
        // gatt must be open, which means connect2 has run. Indications are enabled only for a
        // bonded device or one of the three listed types. Otherwise nothing is written, and the
        // callback is reached only when the link ends.
        if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_BONDED ||
                deviceType == DeviceType.U32J || deviceType == DeviceType.J750 ||
                deviceType == DeviceType.J730) {
            enableBloodPressureIndication(gatt);
        }
    }

    @Override
    public synchronized void disconnect(ConnectionStateCallback cb) {
        LogUtil.log("OMRONBLEDevice", "disconnect");
        FileUtil.saveLog("OMRONBLEDevice   disconnect");
        super.disconnect(cb);
        state = ConnectionState.STATE_DISCONNECTED;
        if (cb != null) {
            cb.onStateChanged(state);
        }

        if (connectionCallback != null) {
            connectionCallback = null;
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }

        // gatt is nulled only inside this block, so the check still sees the handle closed just
        // above. Cached state is reset only when a link existed, and a repeated call only notifies
        // cb again.
        if (gatt != null) {
            measurements.clear();
            bpMeasurementCharacteristic = null;
            batteryCharacteristic = null;
            gatt = null;
        }
    }

    /**
     *  读取设备序列号
     */
    public void readDeviceSerialNumber2(SerialNumberCallback cb) {
        LogUtil.log("OMRONBLEDevice", "readDeviceSerialNumber() begin");
        FileUtil.saveLog("OMRONBLEDevice   readDeviceSerialNumber()    begin");
        serialNumberCallback = cb;
        // The read is allowed while connecting as well as connected, and its result arrives in
        // onCharacteristicRead2. In any other state the failure goes straight to cb.
        if (state == ConnectionState.STATE_CONNECTED ||
                state == ConnectionState.STATE_CONNECTING) {
            gatt.readCharacteristic(serialNumberCharacteristic);
        } else {
            serialNumberCallback.onFailure(OMRONBLEErrMsg.IXDADEX_SDK_ConnectFail);
        }
    }

    @Override
    public void onGattDisconnected() {

        FileUtil.saveLog("OMRONBLEDevice   onGATTDisconnected");
    }
}
