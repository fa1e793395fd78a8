/*
 * Drives Bluetooth LE blood-pressure monitors and body-composition scales from one shared
 * instance. Monitor calls scan for BP_SERVICE, connect, read the serial number and then either
 * report it or check it and fetch readings; a scale is found by bindBFDevice and taken by
 * bindUserIndex, while getBFDeviceData connects straight to a stored address. scanCallback,
 * current, scanFailure and the binding fields are shared by all calls, and each scan and
 * getBFDeviceData first calls StopScan, so starting one operation ends the scan and link of the
 * one before.
 */
package com.ixdadex.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.ixdadex.lib.common.OMRONBLECallbackBase;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.BleDevice;
import com.ixdadex.lib.device.BloodPressureDevice;
import com.ixdadex.lib.device.BodyFatDevice;
import com.ixdadex.lib.device.ConnectionState;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BPData;
import com.ixdadex.lib.model.BodyfatData;
import com.ixdadex.lib.utils.FileUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The library's entry. A blood-pressure monitor is bound by its serial number (found by scanning
 * for the Blood Pressure service) and its readings are fetched from the monitor with that serial
 * number; a body-composition scale is bound by its address and a user place on it. Every callback
 * arrives on the main thread.
 */
public class IXDADEXLib {
    /**
     * Compared with each advertisement's service UUID list in scan; only devices listing it are
     * taken.
     */
    private static final UUID BP_SERVICE = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
    private static final UUID BODY_SERVICE = UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb");
    /**
     * Milliseconds until scanTimeout: with no match in 30 seconds the scan stops and the caller
     * gets IXDADEX_SDK_NoDevice.
     */
    private static final long SCAN_TIME = 30000;
    private static final IXDADEXLib INSTANCE = new IXDADEXLib();
    /**
     * Main-looper handler: scanTimeout, matched scan results and every callback to the caller run
     * on it, in posting order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a scan runs; queued results check it, so those arriving after StopScan
     * or after the first match are dropped.
     */
    private ScanCallback scanCallback;
    /**
     * Device of the latest operation; StopScan detaches and disconnects it.
     */
    private BleDevice current;
    /**
     * Set once bindBFDevice's scale connects, cleared after consent; bindUserIndex reads it with
     * the next two fields.
     */
    private BodyFatDevice bindingScale;
    private IxdadexBleBodyFatCallBack bindingCallback;
    private DeviceType bindingType;
    /**
     * Caller that scanTimeout reports to; cleared by StopScan and when a device is matched.
     */
    private OMRONBLECallbackBase scanFailure;
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            // Kept in a local because StopScan clears the field.
            OMRONBLECallbackBase failure = scanFailure;
            StopScan();
            if (failure != null) {
                failure.onFailure(OMRONBLEErrMsg.IXDADEX_SDK_NoDevice);
            }
        }
    };

    public interface IxdadexBleCallBack extends OMRONBLECallbackBase {
        void onBindComplete(String deviceName, String deviceId);

        void onDataReadComplete(List<BPData> datas);
    }

    public interface IxdadexBleBodyFatCallBack extends OMRONBLECallbackBase {
        void onScanBodyFatComplete();

        /**
         * bindUserIndex passes the type name as deviceType, the place as text and empty strings
         * for userName, deviceInformation and deviceNo.
         */
        void onBindBodyFatComplete(String deviceType, String deviceName, String userIndex, String deviceAddress, String userName,
                                   String deviceInformation, String deviceNo);

        void onBodyFatDataReadComplete(List<BodyfatData> datas, String unit, String userIndex, String userName);
    }

    /**
     * Called on the main thread with the first matching device, after its scan and timeout are
     * stopped.
     */
    private interface Found {
        void onFound(BluetoothDevice device);
    }

    public static IXDADEXLib getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the first blood-pressure monitor found: onBindComplete(its name, its serial number).
     */
    public void bindDevice(final Context context, final DeviceType type, final IxdadexBleCallBack cb) {
        readSerial(context, type, cb, new SerialRead() {
            @Override
            public void onSerial(BloodPressureDevice device, String serial) {
                // The link is needed only for the serial number, so it is dropped before
                // reporting.
                device.disconnect(null);
                String name = device.getDevice().getName();
                cb.onBindComplete(name == null ? type.name() : name, serial);
            }
        });
    }

    /**
     * Fetches the stored readings of the monitor whose serial number is bindId; they arrive when
     * the monitor ends the link after sending them.
     */
    public void getDeviceData(final Context context, DeviceType type, final String bindId, final IxdadexBleCallBack cb) {
        readSerial(context, type, cb, new SerialRead() {
            @Override
            public void onSerial(BloodPressureDevice device, String serial) {
                // A null bindId accepts any monitor; otherwise a different serial ends the link
                // with IXDADEX_SDK_NotBoundDevice.
                if (bindId != null && !bindId.equals(serial)) {
                    device.disconnect(null);
                    cb.onFailure(OMRONBLEErrMsg.IXDADEX_SDK_NotBoundDevice);
                    return;
                }
                device.readData2(new BloodPressureDevice.BpDataCallback() {
                    @Override
                    public void onDataReceived(final List<BPData> datas) {
                        // Copied so the main-thread callback gets its own list, apart from the one
                        // readData2 handed over.
                        final List<BPData> copy = new ArrayList<>(datas);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onDataReadComplete(copy);
                            }
                        });
                    }

                    @Override
                    public void onFailure(OMRONBLEErrMsg msg) {
                        fail(cb, msg);
                    }
                });
            }
        });
    }

    /**
     * Step after readSerial, run on the main thread with the still-connected monitor; bindDevice
     * disconnects it, getDeviceData checks it then disconnects or reads.
     */
    private interface SerialRead {
        void onSerial(BloodPressureDevice device, String serial);
    }

    private void readSerial(final Context context, final DeviceType type, final IxdadexBleCallBack cb, final SerialRead next) {
        scan(context, BP_SERVICE, cb, new Found() {
            @Override
            public void onFound(BluetoothDevice found) {
                final BloodPressureDevice device = new BloodPressureDevice(found, context);
                // Recorded before connecting so a later StopScan drops this link even while it is
                // being set up.
                current = device;
                // One-element array as a flag the inner callbacks can change; only the first
                // serial number passes, even if the link reconnects and a second read starts.
                final boolean[] read = {false};
                device.connect2(new BleDevice.ConnectionStateCallback() {
                    @Override
                    public void onStateChanged(ConnectionState newState) {
                        // Other states, a dropped link included, are ignored; only a connect
                        // starts the read.
                        if (newState != ConnectionState.STATE_CONNECTED) {
                            return;
                        }
                        device.readDeviceSerialNumber2(new BleDevice.SerialNumberCallback() {
                            @Override
                            public void onSerialNumberRead(final String serialNumber) {
                                if (read[0]) {
                                    return;
                                }
                                // Set before posting, so a second read arriving while the first is
                                // still queued is already dropped.
                                read[0] = true;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        next.onSerial(device, serialNumber);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(OMRONBLEErrMsg msg) {
                                fail(cb, msg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(OMRONBLEErrMsg msg) {
                        fail(cb, msg);
                    }
                }, type);
            }
        });
    }

    /**
     * Finds the first body-composition scale and reports onScanBodyFatComplete; bindUserIndex then
     * takes a user place on it.
     */
    public void bindBFDevice(final Context context, final IxdadexBleBodyFatCallBack cb, final DeviceType type, String birth, String gender,
                             String height) {
        scan(context, BODY_SERVICE, cb, new Found() {
            @Override
            public void onFound(BluetoothDevice found) {
                final BodyFatDevice scale = new BodyFatDevice(found, context);
                current = scale;
                scale.connect2(new BleDevice.ConnectionStateCallback() {
                    @Override
                    public void onStateChanged(ConnectionState newState) {
                        // The scale, cb and type are stored only once connected, so an earlier
                        // bindUserIndex returns doing nothing.
                        if (newState == ConnectionState.STATE_CONNECTED) {
                            bindingScale = scale;
                            bindingCallback = cb;
                            bindingType = type;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    cb.onScanBodyFatComplete();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(OMRONBLEErrMsg msg) {
                        fail(cb, msg);
                    }
                }, type);
            }
        });
    }

    /**
     * Takes this user place on the scale that bindBFDevice found.
     */
    public void bindUserIndex(final int userIndex) {
        // Read into locals so the callbacks below keep them after bindingScale is cleared.
        final BodyFatDevice scale = bindingScale;
        final IxdadexBleBodyFatCallBack cb = bindingCallback;
        final DeviceType type = bindingType;
        // Returns with no callback when bindBFDevice hasn't connected a scale or an earlier
        // bindUserIndex already succeeded.
        if (scale == null) {
            return;
        }
        scale.consent(userIndex, new BodyFatDevice.ConsentCallback() {
            @Override
            public void onConsent(int index) {
                // Taken before disconnecting so its name and address can still be reported.
                final BluetoothDevice device = scale.getDevice();
                scale.disconnect(null);
                bindingScale = null;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // An unnamed scale is reported by the type's enum name; place 2 is
                        // reported as "2".
                        cb.onBindBodyFatComplete(type.name(), device.getName() == null ? type.name() : device.getName(),
                                String.valueOf(userIndex), device.getAddress(), "", "", "");
                    }
                });
            }

            @Override
            public void onFailure(OMRONBLEErrMsg msg) {
                fail(cb, msg);
            }
        });
    }

    /**
     * Fetches the records of this user place on the scale at this address; they arrive when the
     * scale ends the link.
     */
    public void getBFDeviceData(Context context, final IxdadexBleBodyFatCallBack cb, DeviceType type, final int userIndex, String address,
                                final String birthday, String gender, final String height, final String name) {
        // Connects straight to the address without scanning, so scanTimeout isn't started.
        FileUtil.setLogDir(context.getFilesDir());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Missing or disabled Bluetooth fails before StopScan, so an earlier operation keeps
        // running.
        if (adapter == null || !adapter.isEnabled()) {
            fail(cb, OMRONBLEErrMsg.IXDADEX_SDK_BluetoothOff);
            return;
        }
        // A decimal comma is accepted and the value rounded: " 172,6" gives 172.6, then 173.
        // Non-numeric text throws NumberFormatException and null a NullPointerException out of
        // this call, before any link is touched.
        final int heightCm = (int) Math.round(Double.parseDouble(height.trim().replace(',', '.')));
        StopScan();
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        final BodyFatDevice scale = new BodyFatDevice(adapter.getRemoteDevice(address), context);
        current = scale;
        scale.connect2(new BleDevice.ConnectionStateCallback() {
            @Override
            public void onStateChanged(ConnectionState newState) {
                if (newState != ConnectionState.STATE_CONNECTED) {
                    return;
                }
                // Consent for the user place is asked on each connect, and records are read only
                // once it is given.
                scale.consent(userIndex, new BodyFatDevice.ConsentCallback() {
                    @Override
                    public void onConsent(int index) {
                        // parseDate gives null for a birthday in neither of its forms.
                        scale.readData(heightCm, parseDate(birthday),
                                new BodyFatDevice.BodyFatDataCallback() {
                                    @Override
                                    public void onDataReceived(final List<BodyfatData> datas) {
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                cb.onBodyFatDataReadComplete(datas, "kg", String.valueOf(userIndex), name);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(OMRONBLEErrMsg msg) {
                                        fail(cb, msg);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(OMRONBLEErrMsg msg) {
                        fail(cb, msg);
                    }
                });
            }

            @Override
            public void onFailure(OMRONBLEErrMsg msg) {
                fail(cb, msg);
            }
        }, type);
    }

    /**
     * Stops a scan and drops the link of the device in use.
     */
    public void StopScan() {
        // Each step tolerates an idle state, so StopScan can be called when nothing runs.
        handler.removeCallbacks(scanTimeout);
        scanFailure = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter there is no scanner to stop, but scanCallback is still cleared so queued
        // results drop out.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        if (current != null) {
            // Detached before the disconnect and cleared after, so a later StopScan won't touch
            // this device again.
            current.removeConnectionCallback();
            current.disconnect(null);
            current = null;
        }
    }

    private void scan(Context context, final UUID service, final OMRONBLECallbackBase cb, final Found found) {
        FileUtil.setLogDir(context.getFilesDir());
        // Ends the previous scan and link first, so only one scan runs at a time.
        StopScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            // Missing or disabled Bluetooth reports IXDADEX_SDK_BluetoothOff through the handler
            // and starts nothing.
            fail(cb, OMRONBLEErrMsg.IXDADEX_SDK_BluetoothOff);
            return;
        }
        scanFailure = cb;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                // Advertisements without a scan record or service list are skipped, as are those
                // not listing the wanted service.
                List<ParcelUuid> uuids = result.getScanRecord() == null ? null : result.getScanRecord().getServiceUuids();
                if (uuids == null || !uuids.contains(new ParcelUuid(service))) {
                    return;
                }
                // Several matches can be queued before the first runs; the null check lets only
                // the first through, since it clears scanCallback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanCallback == null) {
                            return;
                        }
                        // Cleared before handing over the device so IXDADEX_SDK_NoDevice can't
                        // follow a match.
                        handler.removeCallbacks(scanTimeout);
                        scanFailure = null;
                        BluetoothLeScanner s = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                        s.stopScan(scanCallback);
                        scanCallback = null;
                        found.onFound(result.getDevice());
                    }
                });
            }
        };
        scanner.startScan(scanCallback);
        handler.postDelayed(scanTimeout, SCAN_TIME);
    }

    private void fail(final OMRONBLECallbackBase cb, final OMRONBLEErrMsg msg) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(msg);
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private static Date parseDate(String text) {
        // The form with a time is tried first; date-only text fails it with ParseException and
        // matches the second. parse needn't consume all the text, so the other order would drop
        // the time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException | NullPointerException ignored) {
                // try the next form
            }
        }
        // Null text, caught as NullPointerException, and text fitting neither form both give null.
        return null;
    }
}
