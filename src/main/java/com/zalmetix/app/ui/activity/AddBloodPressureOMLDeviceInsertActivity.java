/*
 * Reads one blood pressure measurement from a paired monitor and saves it. initData takes the user
 * ids, unit and DeviceInfo from the launching Intent and maps the model string to a DeviceType. It
 * then opens a prompt whose six-second countdown, or its button, binds BpSyncService. Once
 * connected, the service gets the BLE callback, device type and device id; onDataReadComplete
 * unbinds and fills the fields from the last reading. Saving posts the pressure pair, and its
 * success callback posts the pulse, whose success closes the screen; pause, stop and every read
 * result unbind the service.
 */
package com.zalmetix.app.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.ixdadex.lib.IXDADEXLib;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BPData;
import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mobel.oml.BpDataInfo;
import com.zalmetix.app.mobel.oml.DeviceInfo;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddBloodPressureOMLDeviceDataPresent;
import com.zalmetix.app.service.BpSyncService;
import com.zalmetix.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that pulls a blood pressure reading from a paired IXDADEX monitor through BpSyncService,
 * shows it, and saves it. The systolic/diastolic pair is saved first, then the pulse.
 */
public class AddBloodPressureOMLDeviceInsertActivity extends XActivity<AddBloodPressureOMLDeviceDataPresent> {

    private static final String TAG = AddBloodPressureOMLDeviceInsertActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_gy)
    TextView editGy;
    @BindView(R.id.tv_gy_unit)
    TextView tvGyUnit;
    @BindView(R.id.edit_dy)
    TextView editDy;
    @BindView(R.id.tv_dy_unit)
    TextView tvDyUnit;
    @BindView(R.id.edit_mb)
    TextView editMb;
    @BindView(R.id.tv_mb_unit)
    TextView tvMbUnit;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Empty until a reading arrives; then it holds the phone's time of arrival and is sent as the
     * report time in both saves.
     */
    String reportTimeStr = "";
    /**
     * Zero means no reading yet, which is what the save button checks.
     */
    int gyResult = 0;
    int dyResult = 0;
    int xlResult = 0;

    private String oftenPersonId = "";
    private String userId = "";

    String gyId = "";
    String dyId = "";

    /**
     * Shown beside both pressure fields and sent as the unit of the pressure save.
     */
    String unit = "";
    String sn = "";

    /**
     * Stays null when the model string matches none of the three known names, and is passed to the
     * service as it is.
     */
    private DeviceType mDeviceType = null;
    private String mBindType = "";
    private String mBindName = "";
    private String mBindId = "";

    /**
     * Static, so every instance shares it; here it is only used to stop scanning.
     */
    public static IXDADEXLib omronlib;
    private BpSyncService mService;
    /**
     * Guards bindServie and unbindService so the timer, the buttons, the callbacks and the
     * lifecycle can all call them without binding twice or unbinding a connection that is not
     * bound, which Context.unbindService rejects with IllegalArgumentException.
     */
    private boolean mIsBondService = false;

    AlertDialog alertDialog;
    /**
     * Countdown label inside the prompt dialog, separate from the bound tvTime field on the
     * screen.
     */
    private TextView tv_time;

    @Override
    public void initData(Bundle savedInstanceState) {
        omronlib = IXDADEXLib.getInstance();
        userId = getIntent().getStringExtra("userId");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        gyId = getIntent().getStringExtra("gyId");
        dyId = getIntent().getStringExtra("dyId");
        unit = getIntent().getStringExtra("unit");
        // The extra is dereferenced directly, so starting this screen without "devices" throws
        // NullPointerException here.
        DeviceInfo device = (DeviceInfo) getIntent().getSerializableExtra("devices");
        mBindType = device.getmDeviceType();
        mBindName = device.getmDeviceName();
        mBindId = device.getmDeviceId();
        tvTitle.setText(mBindType);
        // For example "U32J" selects DeviceType.U32J, while an unknown string such as "X1" leaves
        // mDeviceType null.
        if ("HEM-9200T".equals(mBindType)) {
            mDeviceType = DeviceType.BLOOD_9200T;
        } else if ("U32J".equals(mBindType)) {
            mDeviceType = DeviceType.U32J;
        } else if ("J750".equals(mBindType)) {
            mDeviceType = DeviceType.J750;
        }
        tvGyUnit.setText(unit);
        tvDyUnit.setText(unit);
        // Both pressure fields start out as "0" because the results are still zero.
        editGy.setText(gyResult + "");
        editDy.setText(dyResult + "");
        showDialog();
        showSweetDialog(context);
    }


    private void showDialog() {
        // The timer starts before tv_time is looked up below; this works because CountDownTimer
        // delivers its first onTick through a main-thread Handler, which runs only after this
        // method returns.
        countDownTimer.start();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_bp_prompt, null);
        Button btnConfig = view.findViewById(R.id.btn_config);
        tv_time = view.findViewById(R.id.tv_time);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Cancelling first stops onFinish from binding a second time after the user has already
        // chosen to start.
        btnConfig.setOnClickListener(v -> {
            countDownTimer.cancel();
            hideSweetDialog(0, "");
            bindServie();
            alertDialog.dismiss();
        });
    }

    @Override
    public AddBloodPressureOMLDeviceDataPresent newP() {
        return new AddBloodPressureOMLDeviceDataPresent();
    }


    @OnClick({R.id.btn_save, R.id.btn_sync, R.id.iv_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_save:
                // gyResult stays 0 until setNewBpInfo runs, so saving is refused until a device
                // reading has arrived. The success toast appears once both saves have succeeded.
                if (gyResult != 0) {
                    // The pair is joined with a comma, so fields reading "120" and "80" are sent
                    // as "120,80"; the pulse is saved separately once this call succeeds.
                    getP().insertBloodPressureResult(userId, oftenPersonId, "1", "4", editGy.getText().toString() + "," + editDy.getText().toString(), unit, "", reportTimeStr, mBindId);
                } else {
                    showToast("无数据录入");
                }
                break;
            case R.id.btn_sync:
                // Manual retry; if the service is still bound, bindServie does nothing.
                hideSweetDialog(0, "");
                bindServie();
                break;
        }
    }


    /**
     * Receives the result of the pressure save and only then saves the pulse in beats per minute,
     * with the same report time and device id, so a failed pressure save never records a pulse.
     */
    public void insertBloodPressureResult(boolean isSuccess, BaseModel model, NetError error) {
        if (isSuccess && model.isSuccess()) {
            // 保存脉率
            getP().insertUserPhysicalUser(userId, oftenPersonId, "13", "4", editMb.getText().toString(), "次/分", "", reportTimeStr, mBindId);
        } else {
            showToast("保存失败");
        }
    }

    public void insertUserPhysicalUser(boolean isSuccess, BaseModel model, NetError error) {
        if (isSuccess && model.isSuccess()) {
            showToast("保存成功");
            // Finishing runs onPause and onStop, which cancel the timer and unbind the service.
            context.finish();
        } else {
            showToast("保存失败");
        }
    }

    /**
     * Touches views, so it must run on the UI thread; onDataReadComplete posts it through
     * runOnUiThread.
     */
    private void setNewBpInfo(BPData bp) {
        editGy.setText(bp.getSystolic() + "");
        editDy.setText(bp.getDiastolic() + "");
        editMb.setText(bp.getPulse() + "");
        gyResult = bp.getSystolic();
        dyResult = bp.getDiastolic();
        xlResult = bp.getPulse();
        // The report time is taken from the phone clock at arrival, not from bp.getMeasureTime().
        reportTimeStr = TimeUtils.getNowTimeString();
        tvTime.setText(TimeUtils.getNowTimeString());
        int ArrhythmiaFlg = bp.getArrhythmiaFlg();
        int BmFlg = bp.getBmFlg();
        int CwsFlg = bp.getCwsFlg();
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 stops any scan, hides the progress dialog and releases the service.
                case 1:
                    if (omronlib != null) {
                        omronlib.StopScan();
                    }
                    hideSweetDialog(0, "");
                    unbindService();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Six seconds in one-second ticks; integer division truncates, so 5999 ms remaining is shown
     * as "5s".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String s = String.valueOf((int) (millisUntilFinished / 1000));
            tv_time.setText("（" + s + "s）");
        }

        @Override
        public void onFinish() {
            // When time runs out, the prompt closes and binding starts just as if its button had
            // been pressed.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            hideSweetDialog(0, "");
            bindServie();
        }
    };

    private BPData mShowBp = null;

    private IXDADEXLib.IxdadexBleCallBack mIxdadexBleCallBack = new IXDADEXLib.IxdadexBleCallBack() {
        @Override
        public void onFailure(OMRONBLEErrMsg errMsg) {
            unbindService();
            hideSweetDialog(0, "");
            runOnUiThread(() -> {
                // For code 10 the service was already unbound above, so mIsBondService is false
                // and bindServie starts a fresh binding as a retry.
                if (10 == errMsg.getErrCode()) {
                    showSweetDialog(context);
                    bindServie();
                } else if (1 == errMsg.getErrCode()) {
                    // 1 == errMsg.getErrCode() 时候 开启蓝牙
                    Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enabler, 1);
                    showToast(errMsg.getErrMsg());
                } else {
                    showToast(errMsg.getErrMsg());
                }
                Log.i(TAG, "onFailure errcode:" + errMsg.getErrCode() + ",errMsg:" + errMsg.getErrMsg());
            });
        }

        @Override
        public void onDataReadComplete(List<BPData> list) {
            hideSweetDialog(0, "");
            unbindService();
            List<BpDataInfo> bpDataInfoList = new ArrayList<>();
            mShowBp = null;
            for (int i = 0; i < list.size(); i++) {
                BpDataInfo bpDataInfo = new BpDataInfo();
                BPData bp = list.get(i);
                bpDataInfo.setmSystolic(bp.getSystolic());
                bpDataInfo.setmDiastolic(bp.getDiastolic());
                bpDataInfo.setmPulse(bp.getPulse());
                bpDataInfo.setmArrhythmiaFlg(bp.getArrhythmiaFlg());
                bpDataInfo.setmBmFlg(bp.getBmFlg());
                bpDataInfo.setmCwsFlg(bp.getCwsFlg());
                bpDataInfo.setmMeasureTime(bp.getMeasureTime());
                bpDataInfo.setmDeviceType(mBindType);
                bpDataInfoList.add(bpDataInfo);
                if (i == list.size() - 1) {
                    mShowBp = bp;
                    runOnUiThread(() -> setNewBpInfo(mShowBp));
                }
                Log.i(TAG, "高压 ： " + bp.getSystolic());
                Log.i(TAG, "低压 ： " + bp.getDiastolic());
                Log.i(TAG, "脉搏 ： " + bp.getPulse());
                Log.i(TAG, "心率不齐状态 ： " + bp.getArrhythmiaFlg());
                Log.i(TAG, "身体移动状态 ： " + bp.getBmFlg());
                Log.i(TAG, "腕带宽松状态 ： " + bp.getCwsFlg());
                Log.i(TAG, "测量时间 ： " + bp.getMeasureTime());
            }
        }

        @Override
        public void onBindComplete(String s, String s1) {

        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending countdown so the service is not bound while the screen is in the
        // background.
        countDownTimer.cancel();
        if (omronlib != null) {
            omronlib.StopScan();
        }
        hideSweetDialog(0, "");
        unbindService();
    }

    /**
     * Binds through the application context, so the same context must be used to unbind, as
     * unbindService does.
     */
    private void bindServie() {
        if (!mIsBondService) {
            Intent i = new Intent(this, BpSyncService.class);
            getApplicationContext().bindService(i, mConnection, Context.BIND_AUTO_CREATE);
            mIsBondService = true;
        }
    }

    private void unbindService() {
        if (mIsBondService && mConnection != null) {
            getApplicationContext().unbindService(mConnection);
            if (mService != null) {
                // Besides unbinding, calls the service's onDestroy directly and drops the
                // reference, so the next connection must register the callback again.
                mService.onDestroy();
                mService = null;
            }
            mIsBondService = false;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works only when the service runs in this process and returns its
            // LocalBinder.
            BpSyncService.LocalBinder binder = (BpSyncService.LocalBinder) service;
            mService = binder.getService();
            // Handing the callback, device type and device id to the service is what starts the
            // data path that leads to onFailure or onDataReadComplete.
            mService.setMyCallBack(mIxdadexBleCallBack, mDeviceType, mBindId);
            Log.e(TAG, "MemberDeviceInfo 9200T should not be null, but is null. Check the bond device info");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mService != null) {
                mService.onDestroy();
                mService = null;
            }
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
        unbindService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause cancelled the countdown, so while the prompt is still open it restarts from the
        // full six seconds.
        if (alertDialog != null && alertDialog.isShowing()) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        hideSweetDialog(0, "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_blood_pressure_oml_device_add_data;
    }
}
