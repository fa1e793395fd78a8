/*
 * Sets up binding of a body-fat scale and saves the bound device. initData reads the height,
 * person id and gender extras into a UserManage that has a fixed birth date, then init fixes the
 * device type and formats the birth date. The Next button calls startBind, which passes that
 * profile and mBFcallback to the library. Library events come back through the callback: scan
 * completion requests user slot 1, and bind completion saves a BodyfatDeviceInfo row and closes
 * the screen. mBindingflag is shared by all of these and blocks a second bind while one is
 * running.
 */
package com.zalmetix.app.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;
import com.ixdadex.lib.IXDADEXLib;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BodyfatData;
import com.zalmetix.app.mobel.UserManage;
import com.zalmetix.app.mobel.oml.BodyfatDeviceInfo;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.util.MyProgressDialog;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;

import java.util.List;

/**
 * Guides binding of an HBF_219T body-fat scale through IXDADEXLib, saves the bound device, then
 * closes the screen.
 */
public class BodyWeightGuideActivity extends XActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_guide_j750)
    LinearLayout llGuideJ750;
    /**
     * True means no bind is running. startBind clears it, and onFailure, onBindBodyFatComplete and
     * handler message 1 set it back; onScanBodyFatComplete leaves it cleared.
     */
    private boolean mBindingflag = true;
    private DeviceType mDeviceType;
    MyProgressDialog mProgressDialog;


    @Override
    public void initData(Bundle savedInstanceState) {
        mTitleBar.setNavigationOnClickListener(v -> finish());
        // Kept as the raw string. The parse below turns it into the height that is actually sent
        // to the scale.
        height = getIntent().getStringExtra("height");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        userId = getIntent().getStringExtra("userId");
        gender = getIntent().getIntExtra("gender",1);

        mUser = new UserManage();
        mUser.setUserId(oftenPersonId);
        // The intent carries no birth date, so every bind uses this fixed date; init formats it as
        // "1990-01-01".
        mUser.setBirthDay(TimeUtils.string2Date("1990-01-01 00:00:00"));
        // Fallback height. For example, "165" gives 165, but "165.5" or a missing extra throws
        // NumberFormatException and leaves 170.
        int i = 170;
        try {
            i = Integer.parseInt(height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mUser.setHeight(i);
        mUser.setGender(StringUtils.equals("1",gender+"")?"Male":"Female");
        // Must come after mUser is filled, because init reads its birth day and gender.
        init();
        // The dialog gets myHandler, whose message 1 hides the dialog and re-enables binding.
        mProgressDialog = new MyProgressDialog(this, "设备绑定中...", myHandler);

    }

    private String userId = "";
    private int gender = 1;
    private String oftenPersonId = "";
    private String mGenderValue = "";
    private String height;
    private String birth = "";

    /**
     * Fixes the model to HBF_219T whatever the intent says, and shows only the matching guide
     * panel.
     */
    private void init() {
        mTitleBar.setTitleText("HBF_219T");
        birth = TimeUtils.date2String(mUser.getBirthDay(), "yyyy-MM-dd");
        mGenderValue = mUser.getGender();
        mDeviceType = DeviceType.HBF_219T;
        llGuideJ750.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                startBind();
                break;
        }
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled: it hides the dialog and allows a new bind. Other codes
            // are ignored.
            switch (msg.what) {
                case 1:
                    hideSweetDialog(0, "");
                    mBindingflag = true;
                    break;
                default:
                    break;

            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.guide_bp;
    }

    @Override
    public Object newP() {
        return null;
    }

    private UserManage mUser;

    private IXDADEXLib.IxdadexBleBodyFatCallBack mBFcallback = new IXDADEXLib.IxdadexBleBodyFatCallBack() {
        // Called by the library. UI work is posted to the main thread, but the flag reset and
        // dialog dismissal below run on the calling thread.
        @Override
        public void onFailure(OMRONBLEErrMsg err) {
            runOnUiThread(() -> {
                Log.i("BodyfatGuideActivity", "onFailure errcode:" + err.getErrCode() + ",errMsg:" + err.getErrMsg());
                // Error code 1 opens the system request to turn Bluetooth on (request code 1). Any
                // other code shows a dialog titled with the library's error message.
                if (err.getErrCode() == 1) {
                    // 未打开蓝牙
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle(err.getErrMsg());
                    dialog.setMessage("如绑定不成功，请进入蓝牙设置界面将BLE开头的设备取消配对或重新绑定设备");
                    dialog.setPositiveButton("知道了", null);
                    dialog.show();
                }

            });
            // Resetting here lets the user retry at once, even before the posted dialog has
            // appeared.
            mBindingflag = true;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        // The scale has been found. Binding always uses user slot 1, so a second person bound this
        // way takes the same slot.
        @Override
        public void onScanBodyFatComplete() {
            IXDADEXLib.getInstance().bindUserIndex(1);
        }

        // Success path: it closes the progress dialog, re-enables the button, stores the device,
        // and leaves the screen.
        @Override
        public void onBindBodyFatComplete(String deviceType, String deviceName, String userIndex, String deviceAddress, String
                userName, String deviceInformation, String deviceNo) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mBindingflag = true;
            showToast("绑定成功");
            BodyfatDeviceInfo deviceInfo = new BodyfatDeviceInfo();


            deviceInfo.setmDeviceType(deviceType);
            deviceInfo.setmDeviceName(deviceName);
            // The device name is stored as the id too. userName, deviceInformation and deviceNo
            // are not saved.
            deviceInfo.setmDeviceId(deviceName);

            deviceInfo.setmDeviceIndex(userIndex);
            deviceInfo.setmDeviceAddress(deviceAddress);
            deviceInfo.save();
            finish();
        }

        // Readings are not used on this screen.
        @Override
        public void onBodyFatDataReadComplete(List<BodyfatData> list, String unit, String userIndex, String userName) {
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * A tap while a bind is running only shows the long toast below and makes no second library
     * call.
     */
    private void startBind() {
        if (mBindingflag) {
            mBindingflag = false;
            if (mProgressDialog != null) {
                mProgressDialog.showDialog();
            }
            // Passes the parsed height kept in mUser, not the raw height extra.
            IXDADEXLib.getInstance().bindBFDevice(this, mBFcallback, mDeviceType, birth, mGenderValue, String.valueOf(mUser.getHeight()));
        } else {
            Toast.makeText(this, "正在绑定设备，请勿重复点击", Toast.LENGTH_LONG).show();
        }
    }
}
