/*
 * Reads a uric acid value from a Bluetooth meter and lets the user save it. initData takes the
 * user, person, unit and sex from the intent, shows a loading animation and starts a scan through
 * TriadHelper. Each device the scan reports is connected by its MAC address. A uric acid result
 * from that connection fills the shared fields result, reportTimeStr, sn and unit, reveals the
 * result panel and grades the value. The save button passes those fields to the presenter, whose
 * reply comes back through insertUserPhysicalUser, and onDestroy stops the scan and drops the
 * connection.
 */
package com.zalmetix.app.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.galmelix.triad.TriadHelper;
import com.galmelix.triad.listener.ConnectListener;
import com.galmelix.triad.listener.ScanListener;
import com.zalmetix.app.imageloader.ILFactory;
import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddUricAcidBOEDeviceDataPresent;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;

/**
 * 尿酸
 */
public class AddUricAcidBOEDeviceInsertActivity extends XActivity<AddUricAcidBOEDeviceDataPresent> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_result)
    TextView edit_result;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    String reportTimeStr = "";
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * Stays 0 until a uric acid reading arrives, and the save handler treats 0 as "no data", so a
     * reading of exactly 0 can never be saved.
     */
    float result = 0;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rl_running)
    RelativeLayout rl_running;
    @BindView(R.id.edit_status)
    TextView edit_status;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    private String TAG = "UricAcidBOEDevice";
    private String userId = "";
    private String oftenPersonId = "";
    String unit = "";
    String sn = "";
    /**
     * Defaults to 1 when the intent has no "sex" extra, and is used only for grading the reading.
     */
    int sex = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("设备连接中");
        userId = getIntent().getStringExtra("userId");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        unit = getIntent().getStringExtra("unit");
        sex = getIntent().getIntExtra("sex", 1);
        tv_unit.setText("umol/L");
        // Shows "0.0", the text of the initial float, until a reading replaces it.
        edit_result.setText("" + result);
        rl_running.setVisibility(View.VISIBLE);
         ILFactory.getLoader().loadResource(iv_loading, R.mipmap.loading_anim,null);
        // Scanning starts only after the intent extras are read, so grading a later result uses
        // the sex passed in.
        startConnect();
    }


    @Override
    public AddUricAcidBOEDeviceDataPresent newP() {
        return new AddUricAcidBOEDeviceDataPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_uric_acid_data_device;
    }



    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // The guard checks the float field, not the displayed text, so it holds even
                // though the text reads "0.0" before any reading.
                if (result == 0) {
                    showToast("无数据录入");
                    return;
                }
                // Sends the displayed text, which is "" + result (for example "356.0"), together
                // with the unit, time string and MAC address recorded when the result arrived; the
                // two fixed codes and the empty string are passed as they stand.
                getP().insertUserPhysicalUser(userId, oftenPersonId
                        , "139",
                        "4",
                        edit_result.getText().toString(), unit,
                        "",
                        reportTimeStr, sn);
                break;
        }
    }

    private void startConnect() {
        TriadHelper.INSTANCE.initHelper(context, TAG);
        // Every device this scan reports starts its own connectDevice call with that device's MAC
        // address.
        TriadHelper.INSTANCE.startScan(10000, 1, new ScanListener() {
            @Override
            public void onScanStart() {
                Log.e(TAG, "三合一：扫描开始");
                tvTitle.setText("正在扫描设备");
            }

            @Override
            public void onScanCanceled() {
                Log.e(TAG, "三合一：扫描取消");

            }

            @Override
            public void onScanStop() {
                Log.e(TAG, "三合一：扫描停止");
                tvTitle.setText("扫描已停止");
            }

            @Override
            public void onDeviceFound(BluetoothDevice device) {
                Log.e(TAG, "三合一：发现设备");
                tvTitle.setText("发现设备，正在连接中.....");
                connectDevice(device.getAddress());
            }
        });
    }

    private void connectDevice(String mac) {
        TriadHelper.INSTANCE.connectTo(mac, new ConnectListener() {
            @Override
            public void onConnected(String s) {
                tvTitle.setText("已连接设备");
            }

            @Override
            public void onResult(int type, int unitType, double value, String unit, int year, int month, int day, int hour,
                    int minute, int second) {

                // Only readings of type TYPE_UA change the screen; other reading types from the
                // same meter are ignored.
                if (type == TriadHelper.TYPE_UA) {
                    //三合一尿酸
                    tvTitle.setText("测量完成");
                    rl_running.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.VISIBLE);
                    AddUricAcidBOEDeviceInsertActivity.this.result =(float)value;
                    AddUricAcidBOEDeviceInsertActivity.this.edit_result.setText("" +  AddUricAcidBOEDeviceInsertActivity.this.result);
                    // The time comes from the phone's clock when the result arrives, not from the
                    // meter's year to second arguments, and its seconds are always ":00".
                    reportTimeStr = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm") + ":00";
                    AddUricAcidBOEDeviceInsertActivity.this.tvTime.setText("测量时间：" +  reportTimeStr);
                    // The MAC address of the connected meter becomes the serial that is sent with
                    // the save.
                    sn = mac;
                    // The meter's own unit is shown and saved; the grade is taken in umol/L.
                    AddUricAcidBOEDeviceInsertActivity.this.unit = unit;
                    tv_unit.setText(unit);

                    // When the meter reports the DL unit type, the value is multiplied by 59.48
                    // before grading, so 5.0 is graded as 297.4; any other unit type is graded as
                    // received. A return other than -1, 0 or 1 leaves the status text and colors
                    // unchanged.
                    switch (StringUtils.calculateUricAcidResults(sex, unitType == TriadHelper.UNIT_TYPE_DL ? (float) value * 59.48f : (float) value)) {
                        case -1:
                            edit_status.setText("偏低");
                            edit_status.setTextColor(getResources().getColor(R.color.blood_color1));
                            edit_result.setTextColor(getResources().getColor(R.color.blood_color1));
                            break;
                        case 0:
                            edit_status.setText("正常");
                            edit_status.setTextColor(getResources().getColor(R.color.blood_color2));
                            edit_result.setTextColor(getResources().getColor(R.color.blood_color2));
                            break;
                        case 1:
                            edit_status.setText("偏高");
                            edit_status.setTextColor(getResources().getColor(R.color.blood_color4));
                            edit_result.setTextColor(getResources().getColor(R.color.blood_color4));
                            break;
                    }
                }
            }

            @Override
            public void onConnectFail(String s) {
                tvTitle.setText("测量失败");
            }

            @Override
            public void onDisConnect(String s) {
                tvTitle.setText("连接已断开");
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁页面要释放连接资源
        TriadHelper.INSTANCE.stopScan();
        TriadHelper.INSTANCE.disConnect();
    }


    public void insertUserPhysicalUser(boolean isSuccess, BaseModel model, NetError error) {
        // Because of short-circuit evaluation, model is read only after the request itself has
        // reported success.
        if (isSuccess && model.isSuccess()) {
            showToast("保存成功");
            context.finish();
        } else {
            showToast("保存失败");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
