package cn.galvilio.icdevicemanager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.UUID;

import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

/**
 * Stand-in for the galvilio scale SDK's manager (cn.galvilio.icdevicemanager), which can't be had.
 * It scans with Android's scanner, connects an added scale over GATT and reads the standard
 * Weight Measurement (0x181D / 0x2A9D) and Body Composition Measurement (0x181B / 0x2A9C)
 * indications: each weight is a live reading, a body composition the stable measurement.
 * Everything reaches the delegate on the main thread.
 */
public class ICDeviceManager {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID WEIGHT_SERVICE = UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb");
    private static final UUID WEIGHT = UUID.fromString("00002a9d-0000-1000-8000-00805f9b34fb");
    private static final UUID BODY_SERVICE = UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb");
    private static final UUID BODY = UUID.fromString("00002a9c-0000-1000-8000-00805f9b34fb");
    private static final ICDeviceManager INSTANCE = new ICDeviceManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ICDeviceManagerSettingManager settingManager = new ICDeviceManagerSettingManager();
    private ICDeviceManagerDelegate delegate;
    private ICUserInfo userInfo = new ICUserInfo();
    private Context context;
    private ScanCallback scanCallback;
    private BluetoothGatt gatt;
    private ICDevice device;
    private double lastWeight;

    public static ICDeviceManager shared() {
        return INSTANCE;
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void updateUserInfo(ICUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void initMgrWithConfig(ICDeviceManagerConfig config) {
        context = config.context.getApplicationContext();
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        post(new Runnable() {
            @Override
            public void run() {
                delegate.onInitFinish(adapter != null);
                if (adapter != null) {
                    delegate.onBleState(adapter.isEnabled() ? ICConstant.ICBleState.ICBleStatePoweredOn : ICConstant.ICBleState.ICBleStatePoweredOff);
                }
            }
        });
    }

    public ICDeviceManagerSettingManager getSettingManager() {
        return settingManager;
    }

    public void scanDevice(final ICScanDeviceDelegate scanDelegate) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return;
        }
        stopScan();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanCallback != null) {
                            scanDelegate.onScanResult(new ICScanDeviceInfo(result.getDevice().getName(), result.getDevice().getAddress()));
                        }
                    }
                });
            }
        };
        scanner.startScan(scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = scanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    public void addDevice(ICDevice added, ICConstant.ICAddDeviceBlock block) {
        if (context == null || added.getMacAddr() == null) {
            block.onBlockAddDeviceResult(added, ICConstant.ICAddDeviceCode.ICAddDeviceCodeFailed);
            return;
        }
        device = added;
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(added.getMacAddr()).connectGatt(context, false, gattCallback);
        block.onBlockAddDeviceResult(added, ICConstant.ICAddDeviceCode.ICAddDeviceCodeSuccess);
    }

    public void removeDevice(ICDevice removed, ICConstant.ICRemoveDeviceCallBack callBack) {
        if (gatt != null && device == removed) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
            device = null;
        }
        callBack.onCallBack(removed, ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    /** Runs on the main thread while a delegate is set; a cleared delegate hears nothing more. */
    private void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    runnable.run();
                }
            }
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        private final LinkedList<BluetoothGattCharacteristic> pending = new LinkedList<>();

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            final ICDevice current = device;
            final boolean connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
            if (connected) {
                g.discoverServices();
            }
            if (connected || newState == BluetoothProfile.STATE_DISCONNECTED) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onDeviceConnectionChanged(current, connected ? ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected
                                : ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected);
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService weight = g.getService(WEIGHT_SERVICE);
            BluetoothGattService body = g.getService(BODY_SERVICE);
            pending.clear();
            if (weight != null && weight.getCharacteristic(WEIGHT) != null) {
                pending.add(weight.getCharacteristic(WEIGHT));
            }
            if (body != null && body.getCharacteristic(BODY) != null) {
                pending.add(body.getCharacteristic(BODY));
            }
            next(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            next(g);
        }

        private void next(BluetoothGatt g) {
            BluetoothGattCharacteristic c = pending.poll();
            BluetoothGattDescriptor descriptor = c == null ? null : c.getDescriptor(CCCD);
            if (descriptor != null) {
                g.setCharacteristicNotification(c, true);
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                g.writeDescriptor(descriptor);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            final ICDevice current = device;
            final ICWeightData data;
            if (WEIGHT.equals(c.getUuid())) {
                lastWeight = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1) * 0.005;
                data = new ICWeightData();
                data.weight_kg = lastWeight;
            } else if (BODY.equals(c.getUuid())) {
                data = bodyComposition(c);
            } else {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    delegate.onReceiveWeightData(current, data);
                    if (data.isStabilized) {
                        delegate.onReceiveMeasureStepData(current, ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, data);
                    }
                }
            });
        }
    };

    /**
     * Flags (16 bits), body fat 0.1 %, then as the flags say: time (bit 1), user (bit 2), basal
     * metabolism kJ (bit 3), muscle 0.1 % (bit 4), muscle mass, fat-free mass, soft lean mass,
     * body water mass (bits 5-8, 0.005 kg), impedance (bit 9), weight 0.005 kg (bit 10).
     */
    private ICWeightData bodyComposition(BluetoothGattCharacteristic c) {
        int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
        ICWeightData data = new ICWeightData();
        data.isStabilized = true;
        data.bodyFatPercent = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 2) / 10.0;
        int index = 4 + ((flags & 0x02) != 0 ? 7 : 0) + ((flags & 0x04) != 0 ? 1 : 0);
        double[] fields = new double[11];
        for (int bit = 3; bit <= 10; bit++) {
            if ((flags & (1 << bit)) != 0) {
                fields[bit] = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, index);
                index += 2;
            }
        }
        data.weight_kg = (flags & 0x400) != 0 ? fields[10] * 0.005 : lastWeight;
        data.bmr = Math.round(fields[3] / 4.184);
        data.musclePercent = fields[4] / 10.0;
        data.smPercent = data.musclePercent;
        double fatFree = fields[6] * 0.005;
        double softLean = fields[7] * 0.005;
        double water = fields[8] * 0.005;
        if (data.weight_kg > 0) {
            data.moisturePercent = Math.round(water / data.weight_kg * 1000) / 10.0;
            data.proteinPercent = Math.max(0, Math.round((softLean - water) / data.weight_kg * 1000) / 10.0);
        }
        data.boneMass = Math.max(0, Math.round((fatFree - softLean) * 10) / 10.0);
        if (userInfo.height > 0) {
            double metres = userInfo.height / 100.0;
            data.bmi = Math.round(data.weight_kg / (metres * metres) * 10) / 10.0;
        }
        return data;
    }
}
