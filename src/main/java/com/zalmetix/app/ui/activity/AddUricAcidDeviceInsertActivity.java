/*
 * Reads a uric acid value from a device chosen on an earlier screen and lets the user save it.
 * initData takes the user, person, unit, sex and an SNDevice from the intent and puts a new
 * SNDevice for that MAC address into snDevices. If the list stays empty it closes at once;
 * otherwise it shows a loading animation and hands the list to MulticriteriaSDKManager. Data
 * callbacks fill result, reportTimeStr and sn and grade the value, state callbacks only change the
 * title, and finish disconnects the listed devices and empties the list.
 */
package com.zalmetix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.SnCallBack;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.zalmetix.app.imageloader.ILFactory;
import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddUricAcidDeviceDataPresent;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 尿酸
 */
public class AddUricAcidDeviceInsertActivity extends XActivity<AddUricAcidDeviceDataPresent> {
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
     * 0 means no reading yet, and the save handler refuses to send while the value is 0.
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
    private String userId = "";
    private String oftenPersonId = "";
    String unit = "";
    String sn = "";
    int sex = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("设备连接中");
        userId = getIntent().getStringExtra("userId");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        unit = getIntent().getStringExtra("unit");
        sex = getIntent().getIntExtra("sex", 1);
        // Null when the extra is missing; then nothing is added, and the empty-list check below
        // closes the screen.
        SNDevice snDevice = getIntent().getParcelableExtra("snDevices");

        if (snDevice != null) {
            // Only the MAC address of the passed device is kept, in a new entry built with a fixed
            // first argument.
            snDevices.add(new SNDevice(1, snDevice.getMac()));
        }
        tv_unit.setText("umol/L");
        edit_result.setText("" + result);

        // Returning here keeps startConnect from running when no device was passed. finish still
        // calls disConectDevice, with the empty list.
        if (snDevices.size() == 0) {
            showToast("设备选择不正确");
            finish();
            return;
        }
        rl_running.setVisibility(View.VISIBLE);
        ILFactory.getLoader().loadResource(iv_loading, R.mipmap.loading_anim, null);
        startConnect();
    }

    @Override
    public AddUricAcidDeviceDataPresent newP() {
        return new AddUricAcidDeviceDataPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_uric_acid_data_device;
    }

    /**
     * The field initializer runs before initData, so the list exists when initData fills it;
     * initData adds at most one entry.
     */
    List<SNDevice> snDevices = new ArrayList<>();

    /**
     * Back and save share one handler that switches on the clicked view's id.
     */
    @OnClick({R.id.btn_save, R.id.iv_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_save:
                if (result == 0) {
                    showToast("无数据录入");
                    return;
                }
                // Sends the displayed text, for example "356.0", with the unit from the intent and
                // the time string and MAC address recorded when the data arrived. The label shown
                // on screen stays "umol/L" whatever unit is sent.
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
        MulticriteriaSDKManager.startConnect(snDevices, new SnCallBack() {
            @Override
            public void onDataComing(SNDevice snDevice, DeviceDetectionData data) {
                rl_running.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                LogUtils.d("ZalmeTix", "onDataComing: ------snDevice---" + snDevice.toString());
                LogUtils.d("ZalmeTix", "onDataComing: -----data----" + data);
                // The reading is taken as delivered and is graded below with no unit conversion.
                AddUricAcidDeviceInsertActivity.this.result = data.getSnDataEaka().getUaResult();
                edit_result.setText("" + result);
                // The time comes from the phone's clock when the data arrives, to the minute, with
                // the seconds always ":00".
                reportTimeStr = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm") + ":00";
                tvTime.setText("测量时间：" + reportTimeStr);
                sn = snDevice.getMac();

                // A return other than -1, 0 or 1 leaves the status text and colors from any
                // earlier reading.
                switch (StringUtils.calculateUricAcidResults(sex, result)) {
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

            @Override
            public void onDeviceStateChange(SNDevice snDevice, BoothDeviceConnectState state) {
                LogUtils.d("ZalmeTix", "onDeviceStateChange: -----snDevice----" + snDevice.toString());

                // Only states 0 to 3 change the title; any other value leaves the previous text.
                switch (state.getmState()) {
                    case 0:
                        tvTitle.setText("设备未连接");
                        break;
                    case 1:
                        tvTitle.setText("设备连接中");
                        break;
                    case 2:
                        tvTitle.setText("设备已连接");
                        break;
                    case 3:
                        tvTitle.setText("设备已断开");
                        break;
                }
            }
        });
        // Runs right after startConnect registers the callback, each time startConnect is called.
        MulticriteriaSDKManager.onResume();
    }


    public void insertUserPhysicalUser(boolean isSuccess, BaseModel model, NetError error) {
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
        // Runs after super.finish on every exit path: the back button, a successful save and an
        // empty device list. The list is cleared only after the disconnect call has received it.
        MulticriteriaSDKManager.disConectDevice(snDevices);
        snDevices.clear();
    }
}
