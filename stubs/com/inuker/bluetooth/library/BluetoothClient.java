/*
 * Offers only search, connection, status listeners and notification, where BluetoothKit's client
 * also reads, writes, indicates and more.
 */
package com.inuker.bluetooth.library;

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

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for BluetoothKit's client (com.inuker.bluetooth.library), which no registry serves:
 * BLE search, connection, connection-state listeners and notifications over Android's Bluetooth
 * API. Every callback arrives on the main thread.
 */
public class BluetoothClient {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, Connection> connections = new HashMap<>();
    private ScanCallback scanCallback;
    private SearchResponse searchResponse;
    private final Runnable searchEnd = new Runnable() {
        @Override
        public void run() {
            SearchResponse response = searchResponse;
            stopScanner();
            if (response != null) {
                response.onSearchStopped();
            }
        }
    };

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    public void search(SearchRequest request, final SearchResponse response) {
        stopScanner();
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            response.onSearchCanceled();
            return;
        }
        searchResponse = response;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (searchResponse == response) {
                            response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi(),
                                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes()));
                        }
                    }
                });
            }
        };
        // One continuous BLE scan covers all rounds' time, where BluetoothKit runs the requested
        // rounds one after another.
        scanner.startScan(scanCallback);
        response.onSearchStarted();
        handler.postDelayed(searchEnd, request.getTotalDuration());
    }

    public void stopSearch() {
        SearchResponse response = searchResponse;
        stopScanner();
        if (response != null) {
            response.onSearchCanceled();
        }
    }

    private void stopScanner() {
        handler.removeCallbacks(searchEnd);
        BluetoothLeScanner scanner = scanner();
        if (scanCallback != null && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        searchResponse = null;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        if (mac == null || listener == null) {
            return;
        }
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            statusListeners.put(mac, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        Connection old = connections.remove(mac);
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(mac, options, response);
        connections.put(mac, connection);
        connection.open();
    }

    public void disconnect(String mac) {
        Connection connection = connections.get(mac);
        if (connection != null && connection.gatt != null) {
            connection.closing = true;
            connection.gatt.disconnect();
        }
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        Connection connection = connections.get(mac);
        BluetoothGattService gattService = connection == null || connection.gatt == null ? null : connection.gatt.getService(service);
        BluetoothGattCharacteristic characteristic = gattService == null ? null : gattService.getCharacteristic(character);
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
            response.onResponse(Code.REQUEST_FAILED);
            return;
        }
        connection.notifications.put(character, response);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!connection.gatt.writeDescriptor(descriptor)) {
            connection.notifications.remove(character);
            response.onResponse(Code.REQUEST_FAILED);
        }
    }

    private void reportStatus(final String mac, final int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<BleConnectStatusListener> list = statusListeners.get(mac);
                if (list != null) {
                    for (BleConnectStatusListener listener : list) {
                        listener.onConnectStatusChanged(mac, status);
                    }
                }
            }
        });
    }

    private class Connection extends BluetoothGattCallback {
        final String mac;
        final BleConnectOptions options;
        BleConnectResponse response;
        BluetoothGatt gatt;
        int attempts;
        boolean connected;
        boolean closing;
        final Map<UUID, BleNotifyResponse> notifications = new HashMap<>();
        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                fail();
            }
        };

        Connection(String mac, BleConnectOptions options, BleConnectResponse response) {
            this.mac = mac;
            this.options = options;
            this.response = response;
        }

        void open() {
            attempts++;
            handler.postDelayed(timeout, options.getConnectTimeout());
            gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(context, false, this);
        }

        void close() {
            handler.removeCallbacks(timeout);
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
        }

        /**
         * An attempt failed: try again while attempts are left, else answer the request.
         */
        void fail() {
            close();
            if (response == null) {
                return;
            }
            if (attempts <= options.getConnectRetry()) {
                open();
            } else {
                final BleConnectResponse r = response;
                response = null;
                connections.remove(mac);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        r.onResponse(Code.REQUEST_FAILED, null);
                    }
                });
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (connected || closing) {
                    connected = false;
                    close();
                    connections.remove(mac);
                    reportStatus(mac, Constants.STATUS_DISCONNECTED);
                } else {
                    fail();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                g.disconnect();
                fail();
                return;
            }
            handler.removeCallbacks(timeout);
            connected = true;
            reportStatus(mac, Constants.STATUS_CONNECTED);
            final BleConnectResponse r = response;
            response = null;
            final BleGattProfile profile = new BleGattProfile(g.getServices());
            if (r != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        r.onResponse(Code.REQUEST_SUCCESS, profile);
                    }
                });
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            final BleNotifyResponse r = notifications.get(descriptor.getCharacteristic().getUuid());
            if (r != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        r.onResponse(status == BluetoothGatt.GATT_SUCCESS ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic characteristic) {
            final BleNotifyResponse r = notifications.get(characteristic.getUuid());
            final byte[] value = characteristic.getValue();
            if (r != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        r.onNotify(characteristic.getService().getUuid(), characteristic.getUuid(), value);
                    }
                });
            }
        }
    }
}
