/*
 * Binds a blood-pressure or body-fat device through a bound BpScanService. The "mTypeTemp" extra
 * chooses the model, title and guide panel. The Next button binds the service, and once it
 * connects the service gets mIxdadexBleCallBack and the device type. Each callback re-enables the
 * button, unbinds the service and hides the dialog. Bind success also replaces stored DeviceInfo
 * rows that have the same id, then closes the screen. mBindingflag and mIsBondService are shared
 * by the click handler, the callbacks, myHandler, onStop and onResume.
 */
package com.zalmetix.app.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.utils.App;
import com.gartenix.bjgh.view.TitleBar;
import com.ixdadex.lib.IXDADEXLib;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BPData;
import com.zalmetix.app.mobel.oml.DeviceInfo;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.service.BpScanService;

import java.util.List;

public class BpGuideActivity extends XActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_guide_9200t)
    LinearLayout llGuide9200t;
    @BindView(R.id.ll_guide_u32j)
    LinearLayout llGuideU32j;
    @BindView(R.id.ll_guide_j750)
    LinearLayout llGuideJ750;
    /**
     * Cleared on a Next tap. It is set back by every callback, by handler message 1 and by
     * onResume.
     */
    private boolean mBindingflag = true;
    /**
     * Records whether bindService was called, so unbindService unbinds only once per bind.
     */
    private boolean mIsBondService = false;

    private DeviceType mDeviceType;
    private BpScanService mService;
    /**
     * Loaded once in initData. The bind-complete loop checks this snapshot, not a fresh database
     * read.
     */
    private List<DeviceInfo> mDeviceInfos = null;

    @Override
    public void initData(Bundle savedInstanceState) {
        mDeviceInfos = DeviceInfo.getAllDeviceInfo();
        mTitleBar.setNavigationOnClickListener(v -> finish());
        init();
        showSweetDialog(context);
    }

    private void init() {
        mTypeTemp = getIntent().getStringExtra("mTypeTemp");
        // Any other value leaves mDeviceType null and every guide panel hidden. The service still
        // receives that null type.
        if ("HEM-9200T".equals(mTypeTemp)) {
            mTitleBar.setTitleText("HEM-9200t");
            mDeviceType = DeviceType.BLOOD_9200T;
            llGuide9200t.setVisibility(View.VISIBLE);
        } else if ("U32J".equals(mTypeTemp)) {
            mTitleBar.setTitleText("U32J");
            mDeviceType = DeviceType.U32J;
            llGuideU32j.setVisibility(View.VISIBLE);
        } else if ("HBF_219T".equals(mTypeTemp)) {
            mTitleBar.setTitleText("HBF_219T");
            mDeviceType = DeviceType.HBF_219T;
            llGuideJ750.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Guards against a double tap. The flag is cleared before the service is bound.
                if (mBindingflag) {
                    mBindingflag = false;
                    bindServie();
                } else {
                    showToast("正在绑定设备，请勿重复点击");
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels a pending bind: the service is unbound and any library scan
        // is stopped. App.omronlib may be null.
        unbindService();
        if (App.omronlib != null) {
            App.omronlib.StopScan();
        }
    }


    private ServiceConnection mConnection = new ServiceConnection() {
        // The device type is handed over together with the callback, so mDeviceType must already
        // be set by init.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            BpScanService.LocalBinder binder = (BpScanService.LocalBinder) service;
            mService = binder.getService();
            mService.setMyCallBack(mIxdadexBleCallBack, mDeviceType);
        }

        // If the service disconnects unexpectedly, the held instance is torn down and the
        // reference is dropped.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            if (mService != null) {
                mService.onDestroy();
                mService = null;
            }
        }
    };
    /**
     * 血压计callback
     */
    private IXDADEXLib.IxdadexBleCallBack mIxdadexBleCallBack = new IXDADEXLib.IxdadexBleCallBack() {
        // Error code 1 asks the user to turn Bluetooth on. Every error is shown as a toast on the
        // main thread.
        @Override
        public void onFailure(OMRONBLEErrMsg err) {
            runOnUiThread(() -> {
                showToast(err.getErrMsg());
                Log.i("BindBpListActivity", "onFailure errcode:" + err.getErrCode() + ",errMsg:" + err.getErrMsg());
                if (err.getErrCode() == 1) {
                    // 未打开蓝牙
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                }

            });

            // Runs on the calling thread, right away, so a retry is possible.
            mBindingflag = true;
            unbindService();
            hideSweetDialog(0, "");
        }

        // The library reports the bound device's name and id.
        @Override
        public void onBindComplete(String name, String id) {
            runOnUiThread(() -> Log.i("BindBpListActivity", "onBindComplete deviceName:" + name + ",deviceId:" + id));

            mBindingflag = true;
            unbindService();
            hideSweetDialog(0, "");
            Intent intent = new Intent();
            intent.putExtra("deviceName", name);
            intent.putExtra("deviceId", id);
            // 绑定成功进行数据库更新操作
            for (int i = 0; i < mDeviceInfos.size(); i++) {
                // Deletes every saved row with the same device id, so a rebound device ends up
                // with a single row.
                DeviceInfo deviceInfo = mDeviceInfos.get(i);
                String deviceId = deviceInfo.getmDeviceId();
                if (id.equals(deviceId)) {
                    DeviceInfo.deleteById("" + deviceInfo.getId());
                }
            }
            DeviceInfo deviceInfo = new DeviceInfo();
            // Stores the raw extra string, for example "U32J", not the DeviceType.
            deviceInfo.setmDeviceType(mTypeTemp);
            deviceInfo.setmDeviceName(name);
            deviceInfo.setmDeviceId(id);
            deviceInfo.save();
            finish();
        }

        // Reading data on this screen only ends the attempt.
        @Override
        public void onDataReadComplete(List<BPData> list) {
            mBindingflag = true;
            unbindService();
            hideSweetDialog(0, "");

        }
    };


    /**
     * 绑定设备
     */
    private void bindServie() {
        // The dialog is shown on each call, but bindService runs only while no binding is held.
        // Binding and unbinding both use the application context and the same mConnection.
        showSweetDialog(context);
        if (!mIsBondService) {
            Intent intent = new Intent(this, BpScanService.class);
            getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            mIsBondService = true;
        }
    }

    private void unbindService() {
        if (mIsBondService) {
            // 解绑 service connection
            getApplicationContext().unbindService(mConnection);
            // The service instance is torn down after the connection is released.
            if (mService != null) {
                mService.onDestroy();
                mService = null;
            }
            mIsBondService = false;
        }
    }

    /**
     * 设置绑定标记为true
     */
    private Handler myHandler = new Handler() {
        // Message 1 ends a bind attempt completely: it stops the scan, hides the dialog,
        // re-enables the button and unbinds.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (App.omronlib != null) {
                        App.omronlib.StopScan();
                    }
                    hideSweetDialog(0, "");
                    mBindingflag = true;
                    unbindService();
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // After the screen comes back, for example from the Bluetooth request, the button works
        // again and any leftover dialog is hidden.
        mBindingflag = true;
        hideSweetDialog(0, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_bp;
    }

    @Override
    public Object newP() {
        return null;
    }

    private String mTypeTemp;
}
