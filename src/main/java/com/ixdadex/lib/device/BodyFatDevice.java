/*
 * Connects to a body-composition scale over GATT, gets a user's consent on it and collects its
 * stored measurements. onServicesDiscovered2 caches the three characteristics and reports the
 * connection, or disconnects when one is missing; before that, consent and readData only report a
 * connection failure. Each step writes one CCCD and waits, and onDescriptorWrite2 then either
 * sends the consent command or enables the next queued characteristic. Indications land in
 * onCharacteristicChanged2: weight readings update lastWeight, body-composition readings become
 * BodyfatData in records, which onReadTimeout hands over as a copy and disconnect clears.
 */
package com.ixdadex.lib.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.ixdadex.lib.common.OMRONBLECallbackBase;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.model.BodyfatData;
import com.ixdadex.lib.utils.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Body-composition scale over GATT with the standard profiles: a user takes its place on the scale
 * by consent on the User Data control point (0x181C / 0x2A9F, [0x02, index, code LE], answered
 * [0x20, 0x02, 0x01] on success); the stored records then arrive as Weight Measurement (0x181D /
 * 0x2A9D) and Body Composition Measurement (0x181B / 0x2A9C) indications and are handed over when
 * the scale ends the link.
 */
public class BodyFatDevice extends BleDevice {
    private static final UUID USER_DATA_SERVICE = UUID.fromString("0000181c-0000-1000-8000-00805f9b34fb");
    private static final UUID CONTROL_POINT = UUID.fromString("00002a9f-0000-1000-8000-00805f9b34fb");
    private static final UUID WEIGHT_SERVICE = UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb");
    private static final UUID WEIGHT_MEASUREMENT = UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb");
    private static final UUID BODY_SERVICE = UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb");
    private static final UUID BODY_MEASUREMENT = UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private BluetoothGattCharacteristic controlPoint;
    private BluetoothGattCharacteristic weightMeasurement;
    private BluetoothGattCharacteristic bodyMeasurement;
    /**
     * Characteristics still waiting for their CCCD write; Android GATT allows one outstanding
     * operation, so each is enabled only after the previous write is acknowledged in
     * onDescriptorWrite2.
     */
    private final LinkedList<BluetoothGattCharacteristic> pendingIndications = new LinkedList<>();
    private int userIndex;
    private ConsentCallback consentCallback;
    private BodyFatDataCallback dataCallback;
    private int height;
    private Date birthday;
    /**
     * Weight in kg from the latest Weight Measurement indication; 0 until one arrives, and used
     * for any body record without its own weight.
     */
    private double lastWeight;
    private final List<BodyfatData> records = new ArrayList<>();

    public BodyFatDevice(BluetoothDevice device, Context context) {
        super(device, context);
    }

    public interface ConsentCallback extends OMRONBLECallbackBase {
        void onConsent(int userIndex);
    }

    public interface BodyFatDataCallback extends OMRONBLECallbackBase {
        void onDataReceived(List<BodyfatData> datas);
    }

    /**
     * Takes the user's place on the scale: indications of the control point first, then the consent.
     */
    public void consent(int userIndex, ConsentCallback cb) {
        this.userIndex = userIndex;
        this.consentCallback = cb;
        // The consent command is not sent here; it follows once this CCCD write is acknowledged.
        enableIndications(controlPoint);
    }

    /**
     * Asks for the user's records; height (cm) and birthday give the BMI and age.
     */
    public void readData(int height, Date birthday, BodyFatDataCallback cb) {
        this.height = height;
        this.birthday = birthday;
        this.dataCallback = cb;
        setInReadDataProcess(true);
        // Order: the weight CCCD is written now, the body one only after that write is
        // acknowledged, since only one write may be pending.
        pendingIndications.add(bodyMeasurement);
        enableIndications(weightMeasurement);
    }

    private void enableIndications(BluetoothGattCharacteristic characteristic) {
        // A null characteristic (before discovery) or one without a CCCD reports ConnectFail and
        // writes nothing.
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CCCD_UUID);
        if (descriptor == null) {
            if (connectionCallback != null) {
                connectionCallback.onFailure(OMRONBLEErrMsg.IXDADEX_SDK_ConnectFail);
            }
            return;
        }
        // Both steps are needed: the local flag lets Android deliver the indications, the
        // descriptor write makes the scale send them.
        gatt.setCharacteristicNotification(characteristic, true);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    protected void onReadTimeout() {
        if (dataCallback != null) {
            // Copied so the caller's list is unaffected when disconnect clears records; it may be
            // empty.
            dataCallback.onDataReceived(new ArrayList<>(records));
        }
    }

    @Override
    public void onServicesDiscovered2(BluetoothGatt gatt, int status) {
        BluetoothGattService userData = gatt.getService(USER_DATA_SERVICE);
        BluetoothGattService weight = gatt.getService(WEIGHT_SERVICE);
        BluetoothGattService body = gatt.getService(BODY_SERVICE);
        controlPoint = userData == null ? null : userData.getCharacteristic(CONTROL_POINT);
        weightMeasurement = weight == null ? null : weight.getCharacteristic(WEIGHT_MEASUREMENT);
        bodyMeasurement = body == null ? null : body.getCharacteristic(BODY_MEASUREMENT);
        // Without all three the scale cannot be used, so the link is dropped and no connected
        // state is reported.
        if (controlPoint == null || weightMeasurement == null || bodyMeasurement == null) {
            FileUtil.saveLog("BodyFatDevice: the scale lacks a required service");
            gatt.disconnect();
            return;
        }
        state = ConnectionState.STATE_CONNECTED;
        if (connectionCallback != null) {
            connectionCallback.onStateChanged(ConnectionState.STATE_CONNECTED);
        }
    }

    @Override
    public void onDescriptorWrite2(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // A failed write ends the chain: neither the consent command nor any queued indication
        // follows.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            if (connectionCallback != null) {
                connectionCallback.onFailure(OMRONBLEErrMsg.IXDADEX_SDK_ConnectFail);
            }
            return;
        }
        // For readData: weight acknowledged, body polled and enabled, body acknowledged, queue
        // empty, nothing more is written.
        if (CONTROL_POINT.equals(descriptor.getCharacteristic().getUuid())) {
            // Opcode 0x02, the index cast to one byte (so 256 becomes 0), then two zero bytes in
            // the consent code's place.
            controlPoint.setValue(new byte[]{0x02, (byte) userIndex, 0x00, 0x00});
            gatt.writeCharacteristic(controlPoint);
        } else if (!pendingIndications.isEmpty()) {
            enableIndications(pendingIndications.poll());
        }
    }

    @Override
    public void onCharacteristicChanged2(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
        byte[] v = c.getValue();
        if (CONTROL_POINT.equals(c.getUuid())) {
            // 0x20 marks a response and 0x02 echoes the consent opcode; v[2] is the result.
            // Shorter or other packets, or no callback, are ignored.
            if (v.length >= 3 && v[0] == 0x20 && v[1] == 0x02 && consentCallback != null) {
                if (v[2] == 0x01) {
                    consentCallback.onConsent(userIndex);
                } else {
                    consentCallback.onFailure(OMRONBLEErrMsg.IXDADEX_SDK_NotBoundDevice);
                }
            }
        } else if (WEIGHT_MEASUREMENT.equals(c.getUuid())) {
            // UINT16 after the one-byte flags, in 0.005 kg steps: raw 14000 gives 70.0 kg.
            lastWeight = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1) * 0.005;
        } else if (BODY_MEASUREMENT.equals(c.getUuid())) {
            records.add(parseBodyComposition(c));
        }
    }

    /**
     * Flags (16 bits), body fat 0.1 %, then the fields the flags name: time (bit 1), user (bit 2),
     * basal metabolism kJ (bit 3), muscle 0.1 % (bit 4), muscle mass, fat-free mass, soft lean
     * mass, body water mass (bits 5-8), impedance (bit 9), weight 0.005 kg (bit 10). The profile
     * carries no visceral fat level, so it is "0".
     */
    private BodyfatData parseBodyComposition(BluetoothGattCharacteristic c) {
        int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        // Raw 235 gives 23.5 %.
        double fat = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 2) / 10.0;
        // index walks the optional fields in flag order; e.g. flags with bits 1, 3 and 10 put the
        // weight at 4 + 7 + 2 = 13.
        int index = 4;
        // Without a time field the record takes the current time, with milliseconds zeroed.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.MILLISECOND, 0);
        if ((flags & 0x02) != 0) {
            // Year is two bytes, then month, day, hour, minute, second one byte each; month minus
            // 1 because Calendar months start at 0.
            time.set(c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, index),
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index + 2) - 1,
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index + 3),
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index + 4),
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index + 5),
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index + 6));
            index += 7;
        }
        if ((flags & 0x04) != 0) {
            index += 1;
        }
        int basalKcal = 0;
        if ((flags & 0x08) != 0) {
            // kJ to kcal, rounded: 6276 kJ / 4.184 gives 1500.
            basalKcal = (int) Math.round(c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, index) / 4.184);
            index += 2;
        }
        double muscle = 0;
        if ((flags & 0x10) != 0) {
            muscle = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, index) / 10.0;
            index += 2;
        }
        // These fields are only stepped over, so the weight offset after them stays right.
        for (int bit = 5; bit <= 9; bit++) {
            if ((flags & (1 << bit)) != 0) {
                index += 2;
            }
        }
        // Falls back to the latest Weight Measurement, 0 if none arrived.
        double weight = lastWeight;
        if ((flags & 0x400) != 0) {
            weight = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, index) * 0.005;
        }
        // kg over m²: 70.0 kg at 175 cm gives 70 / 3.0625 = 22.857, shown as "22.9"; height 0 or
        // below leaves BMI empty.
        String bmi = height > 0 ? format(weight / (height / 100.0 * height / 100.0)) : "";
        String age = "";
        if (birthday != null) {
            Calendar birth = Calendar.getInstance();
            birth.setTime(birthday);
            // Age at the measurement, one less when that year's birthday had not come: a 34-year
            // gap, same month, day 14 against birth day 15, gives 33. A null birthday leaves age
            // empty.
            int years = time.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            age = String.valueOf(time.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (time.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && time.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) ? years - 1 : years);
        }
        return new BodyfatData(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time.getTime()), format(weight),
                format(fat), format(muscle), String.valueOf(basalKcal), bmi, age, "0");
    }

    private static String format(double value) {
        // One decimal, with a dot as separator whatever the device locale.
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    public void onCharacteristicRead2(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    @Override
    public synchronized void disconnect(ConnectionStateCallback cb) {
        // Reports the disconnected state first; connectionCallback is dropped so later GATT
        // callbacks report no failures.
        state = ConnectionState.STATE_DISCONNECTED;
        if (cb != null) {
            cb.onStateChanged(state);
        }
        connectionCallback = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            // Nulled so a repeated call skips this block.
            gatt = null;
        }
        // Records are dropped here, so onReadTimeout must hand them over before disconnecting.
        records.clear();
    }
}
