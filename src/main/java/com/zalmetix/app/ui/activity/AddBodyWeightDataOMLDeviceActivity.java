/*
 * Reads stored body-composition records from a scale over Bluetooth and lets the user upload the
 * latest one. initData runs initUser, which builds a user profile from intent extras; then init,
 * which reads the device identity from the "devices" extra; then initDevice, which shows
 * placeholder results and starts the read through bindServie. Results arrive in mBFcallback: every
 * record is stored locally and the last one is copied into the result strings and the screen. The
 * save button turns those shared strings into a JSON array for the presenter, which reports back
 * through insertWeightAll.
 */
package com.zalmetix.app.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.ixdadex.lib.IXDADEXLib;
import com.ixdadex.lib.common.OMRONBLEErrMsg;
import com.ixdadex.lib.device.DeviceType;
import com.ixdadex.lib.model.BodyfatData;
import com.zalmetix.app.data.PreManager;
import com.zalmetix.app.mobel.UserManage;
import com.zalmetix.app.mobel.UserWeightTargetBean;
import com.zalmetix.app.mobel.oml.BodyfatDataInfo;
import com.zalmetix.app.mobel.oml.BodyfatDeviceInfo;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddBodyWeightOMLDeviceDataPresent;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads body-composition records from an Ixdadex body-fat scale over BLE, shows the newest one and
 * sends it to the server through the presenter.
 */
public class AddBodyWeightDataOMLDeviceActivity extends XActivity<AddBodyWeightOMLDeviceDataPresent> {

    @BindView(R.id.tv_title)
    TextView          tvTitle;
    @BindView(R.id.edit_result)
    TextView          editResult;
    @BindView(R.id.tv_unit)
    TextView          tvUnit;
    @BindView(R.id.tv_time)
    TextView          tvTime;
    @BindView(R.id.edit_result_bmi)
    TextView          editResultBmi;
    @BindView(R.id.edit_result_body_fat_rate)
    TextView          editResultBodyFatRate;
    @BindView(R.id.edit_result_subcutaneous_fat)
    TextView          editResultSubcutaneousFat;
    @BindView(R.id.edit_result_visceral_fat)
    TextView          editResultVisceralFat;
    @BindView(R.id.edit_result_body_water_rate)
    TextView          editResultBodyWaterRate;
    @BindView(R.id.edit_result_muscle_rate)
    TextView          editResultMuscleRate;
    @BindView(R.id.edit_result_bone_mass)
    TextView          editResultBoneMass;
    @BindView(R.id.edit_result_bmr)
    TextView          editResultBmr;
    @BindView(R.id.edit_result_protein)
    TextView          editResultProtein;
    /**
     * Set to HBF_219T on every read request.
     */
    private DeviceType mDeviceType;
    private UserManage mUser;
    /**
     * height, userId and oftenPersonId come from intent extras; userId and oftenPersonId are sent
     * with the upload.
     */
    private String     height, userId= "", oftenPersonId = "";
    private int gender = 1;

    /**
     * Result strings start as "0", so the screen and any upload show zeros until a record arrives.
     * Only weight, BMI, body fat rate, visceral fat, muscle rate and BMR are replaced by
     * setNewBodyFat; the rest are sent as "0".
     */
    String reportTimeStr  = "";
    String weightResult   = "0";
    String BMIResult      = "0";
    String bodyFatRateResult     = "0";
    String subcutaneousFatResult = "0";
    String visceralFatResult       = "0";
    String bodyWaterRateResult      = "0";
    String muscleRateResult          = "0";
    String boneMassResult        = "0";
    String BMRResult          = "0";
    String proteinResult        = "0";
    String heartRateResult        = "0";
    String muscleMass        = "0";
    String metabolicAge        = "0";
    String leanBodyWeight        = "0";

    /**
     * One decimal place, e.g. 22.456 is shown as 22.5.
     */
    DecimalFormat format = new DecimalFormat("0.0");

    /**
     * 测量单位
     */
    String              unit        = "Kg";
    /**
     * Device identity from the "devices" extra; mBFIndex must parse as an integer when bindServie
     * runs.
     */
    private String mBFType    = "";
    private String mBFName    = "";
    private String mBFIndex   = "";
    private String mBFAddress = "";

    /**
     * Created while the activity is constructed, so it runs on the main looper; a message with
     * what 1 hides the progress dialog.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                hideSweetDialog(0, "");
            }
        }
    };

    /**
     * Order matters: initDevice starts the read with mUser and the device fields, which the two
     * earlier calls fill in.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initUser();
        init();
        initDevice();
    }

    private void initUser() {
        height        = getIntent().getStringExtra("height");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        userId        = getIntent().getStringExtra("userId");
        gender        = getIntent().getIntExtra("gender", 1);
        mUser = new UserManage();
        // The profile's user id is the often-person id, not userId, and the birthday is fixed.
        mUser.setUserId(oftenPersonId);
        mUser.setBirthDay(TimeUtils.string2Date("1990-01-01 00:00:00"));
        int h = 170;
        // A height that is not a number keeps the default, e.g. "172.8" gives 172 and "abc" gives
        // 170.
        try {
            h = (int) Double.parseDouble(height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mUser.setHeight(h);
        // Gender 1 maps to "Male" and any other value, e.g. 2, to "Female".
        mUser.setGender(StringUtils.equals("1", gender + "") ? "Male" : "Female");
        init();
        showSweetDialog(context);
    }

    private void init() {
        // The "devices" extra must be present; a null result fails on the first getter.
        BodyfatDeviceInfo devices = (BodyfatDeviceInfo) getIntent().getSerializableExtra("devices");
        mBFType = devices.getmDeviceType();
        mBFName = devices.getmDeviceName();
        mBFIndex = devices.getmDeviceIndex();
        mBFAddress = devices.getmDeviceAddress();
        tvTitle.setText(mBFType);
    }

    private void initDevice() {
        // Records the equipment choice before showing placeholders and starting the read.
        PreManager.instance(context).saveLastWeightEquipmentUsed(3);
        editResult.setText("" + weightResult);
        editResultBmi.setText("" + BMIResult);
        editResultBodyFatRate.setText("" + bodyFatRateResult);
        editResultSubcutaneousFat.setText("" + subcutaneousFatResult);
        editResultVisceralFat.setText("" + visceralFatResult);
        editResultBodyWaterRate.setText("" + bodyWaterRateResult);
        editResultMuscleRate.setText("" + muscleRateResult);
        editResultBoneMass.setText("" + muscleRateResult);
        editResultBoneMass.setText("" + boneMassResult);
        editResultBmr.setText("" + BMRResult);
        editResultProtein.setText("" + proteinResult);
        bindServie();
    }

    /**
     * Called from initDevice, from the sync button and from onFailure's retry path; each call
     * shows the dialog and starts a new read whose results come back through mBFcallback.
     */
    private void bindServie() {
        showSweetDialog(context);
        mDeviceType = DeviceType.HBF_219T;
        // The library receives the profile's birthday, gender and height as strings, plus the
        // device index, address and name.
        IXDADEXLib.getInstance().getBFDeviceData(this, mBFcallback, mDeviceType, Integer.valueOf(mBFIndex),
                mBFAddress, TimeUtils.date2String(mUser.getBirthDay()), mUser.getGender(), "" + mUser.getHeight(), mBFName);
    }

    private IXDADEXLib.IxdadexBleBodyFatCallBack mBFcallback = new IXDADEXLib.IxdadexBleBodyFatCallBack() {
        @Override
        public void onBodyFatDataReadComplete(List<BodyfatData> listBodyfatData, String
                bodyFatDevice, String bodyFatDeviceType, String bodyFatUserName) {
            hideSweetDialog(0, "");
            // An empty list gets the failure toast, changes no displayed value and still leads to
            // an empty saveAll.
            if (listBodyfatData.size()>0) {
                showToast("同步数据成功");
            }else{
                showToast("同步失败");
            }
            List<BodyfatDataInfo> bodyfatDataInfos = new ArrayList<>();
            // Each record is copied into a BodyfatDataInfo tagged with this device's type, index
            // and name.
            for (int i = 0; i < listBodyfatData.size(); i++) {
                BodyfatDataInfo bodyfatDataInfo = new BodyfatDataInfo();
                BodyfatData bodyfatData = listBodyfatData.get(i);
                bodyfatDataInfo.setmMeasureTime(bodyfatData.getmMeasureTime());
                bodyfatDataInfo.setmBodyfatType(mBFType);
                bodyfatDataInfo.setmBodyfatIndex(mBFIndex);
                bodyfatDataInfo.setmBodyfatId(mBFName);
                bodyfatDataInfo.setmWeight(bodyfatData.getmWeight());
                bodyfatDataInfo.setmPercentage(bodyfatData.getmPercentage());
                bodyfatDataInfo.setmSkeletal(bodyfatData.getmSkeletal());
                bodyfatDataInfo.setmBasal(bodyfatData.getmBasal());
                bodyfatDataInfo.setmBmi(bodyfatData.getmBmi());
                bodyfatDataInfo.setmAge(bodyfatData.getmAge());
                bodyfatDataInfo.setmVisceral(bodyfatData.getmVisceral());
                // Only the last record in the list is shown and used for upload.
                if (i == listBodyfatData.size() - 1) {
                    setNewBodyFat(bodyfatData);
                }
                bodyfatDataInfos.add(bodyfatDataInfo);
            }
            // All records are stored in one call after the loop.
            BodyfatDataInfo.saveAll(bodyfatDataInfos);
        }

        @Override
        public void onFailure(OMRONBLEErrMsg msg) {
            // Runs on the UI thread because it may start an activity, show dialogs or show toasts.
            runOnUiThread(() -> {
                // These three error codes start the read again instead of reporting the error.
                if (msg.getErrCode() == 10 || msg.getErrCode() == 3 || msg.getErrCode() == 5) {
                    showSweetDialog(context);
                    bindServie();
                } else {
                    // Code 1 opens the system request to enable Bluetooth with request code 1,
                    // then shows the error text like the other codes.
                    if (msg.getErrCode() == 1) {
                        Intent mBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        // Ask the user to turn Bluetooth on.
                        startActivityForResult(mBTIntent, 1);
                    }
                    showToast(msg.getErrMsg());
                }
            });
            hideSweetDialog(0, "");
        }


        // Bind and scan events are ignored; this screen only reads data.
        @Override
        public void onBindBodyFatComplete(String status, String msg, String bodyFatDevice, String bodyFatDeviceType, String bodyFatUserName, String gender, String height) {
        }

        @Override
        public void onScanBodyFatComplete() {

        }
    };

    private void setNewBodyFat(BodyfatData bodyfatData) {
        // The report time is the scale's measure time for this record.
        reportTimeStr = bodyfatData.getmMeasureTime() + "";
        tvTime.setText("测量时间：" + reportTimeStr);
        weightResult = bodyfatData.getmWeight() + "";
        editResult.setText("" + weightResult);
        BMIResult = bodyfatData.getmBmi() + "";
        // BMI is reparsed and reformatted, e.g. 22.456 becomes "22.5".
        if (!StringUtils.isEmpty(BMIResult)) {
            double result = Double.parseDouble(BMIResult);
         BMIResult = format.format(result);
        }
        editResultBmi.setText("" + BMIResult);
        bodyFatRateResult = bodyfatData.getmPercentage() + "";
        editResultBodyFatRate.setText("" + bodyFatRateResult);
        visceralFatResult = bodyfatData.getmVisceral() + "";
        editResultVisceralFat.setText("" + visceralFatResult);
        muscleRateResult = bodyfatData.getmSkeletal() + "";
        editResultMuscleRate.setText("" + muscleRateResult);
        BMRResult = bodyfatData.getmBasal() + "";
        editResultBmr.setText("" + BMRResult);
    }

    @Override
    public int getLayoutId() {
        // The layout file is shared with the device screens that use the two ViewBinding classes.
        return R.layout.layout_add_body_weight_data_device;
    }

    @Override
    public AddBodyWeightOMLDeviceDataPresent newP() {
        return new AddBodyWeightOMLDeviceDataPresent();
    }

    @OnClick({R.id.iv_title_back, R.id.btn_save, R.id.btn_sync})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_save:
                // The default "0" blocks saving before any record has arrived.
                if (Double.parseDouble(weightResult) <= 0) {
                    showToast("体重数据有误，请重新测量");
                    return;
                }
                // Each entry is "key-value"; the thirteen keys are the server's field names.
                List<String> list = new ArrayList<>();
                list.add("tz" + "-" + weightResult);
                list.add("bmi" + "-" + BMIResult);
                list.add("tzl" + "-" + bodyFatRateResult);
                list.add("nzzfdj" + "-" + visceralFatResult);
                list.add("jrl" + "-" + muscleMass);
                list.add("jcdxl" + "-" + BMRResult);
                list.add("tsf" + "-" + bodyWaterRateResult);
                list.add("tnl" + "-" + metabolicAge);
                list.add("qztz" + "-" + leanBodyWeight);
                list.add("pxzfl" + "-" + subcutaneousFatResult);
                list.add("ggjl" + "-" + muscleRateResult);
                list.add("dbz" + "-" + proteinResult);
                list.add("gl" + "-" + boneMassResult);
                String data = "";
                JSONArray array;
                try {
                    array = new JSONArray();
                    // Splitting on "-" gives key and value, so the result is like
                    // [{"tz":"65.3"},{"bmi":"22.5"},…], one object per entry, in list order.
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject object = new JSONObject();
                        String[] array1 = list.get(i).split("-");
                        object.put(array1[0], array1[1]);
                        array.put(object);
                    }
                    data = array.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The result returns through insertWeightAll.
                getP().insertWeightAll(userId, oftenPersonId, data, reportTimeStr, "4", mBFAddress);
                break;
            case R.id.btn_sync:
                // Starts a fresh read; new results overwrite the shown values.
                bindServie();
                break;
        }
    }

    /**
     * A failed call, or a response whose isSuccess is false, leaves the screen open with no
     * message. On success, a non-empty data list opens the target-weight screen with its first
     * item; the screen then shows a toast and finishes either way.
     */
    public void insertWeightAll(boolean isSuccess, UserWeightTargetBean bean, NetError error) {
        if (isSuccess && bean.isSuccess()) {
            if (bean.getData() != null && bean.getData().size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (Serializable) bean.getData().get(0));
                bundle.putString("oftenPersonId", oftenPersonId);
                readyGo(TargetWeightInfoSuccessActivity.class, bundle);
            }
            showToast("保存成功");
            context.finish();
        }
    }

}
