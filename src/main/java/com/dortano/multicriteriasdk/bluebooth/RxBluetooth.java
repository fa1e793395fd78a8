/*
 * Exposes classic Bluetooth discovery on the default adapter. The start, cancel and query methods
 * drive the adapter itself, while observeDevices only listens for ACTION_FOUND broadcasts.
 * Discovery must therefore be started separately for the stream to emit anything.
 */
package com.dortano.multicriteriasdk.bluebooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * Classic Bluetooth discovery as an RxJava stream.
 */
public class RxBluetooth {
    private final Context context;
    /**
     * Null on a device without Bluetooth; each adapter method then returns false instead of
     * calling it.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public RxBluetooth(Context context) {
        // The application context is kept, so each receiver is registered and unregistered on the
        // same context whatever the caller passed.
        this.context = context.getApplicationContext();
    }

    public boolean startDiscovery() {
        return adapter != null && adapter.startDiscovery();
    }

    public boolean cancelDiscovery() {
        return adapter != null && adapter.cancelDiscovery();
    }

    public boolean isDiscovering() {
        return adapter != null && adapter.isDiscovering();
    }

    /**
     * @return each device that discovery finds, until the subscription ends
     */
    public Observable<BluetoothDevice> observeDevices() {
        // Each subscriber gets its own receiver. The stream never completes on its own and ends
        // only when the subscription is disposed.
        return Observable.create(new ObservableOnSubscribe<BluetoothDevice>() {
            @Override
            public void subscribe(final ObservableEmitter<BluetoothDevice> emitter) {
                final BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Broadcasts without a device extra emit nothing.
                        if (device != null) {
                            emitter.onNext(device);
                        }
                    }
                };
                context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
                // Runs on dispose or termination and unregisters exactly the receiver this
                // subscription registered.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        context.unregisterReceiver(receiver);
                    }
                });
            }
        });
    }
}
