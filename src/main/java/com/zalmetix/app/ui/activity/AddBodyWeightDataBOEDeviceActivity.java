/*
 * Runs a scale measurement screen. Once permissions are granted, it reads the person's height and
 * ids from the intent, sets up the shared ICDeviceManager with a fixed user profile and starts a
 * scan. A scan result with the expected name fills the device field and adds it to the manager.
 * From then on, the delegate callbacks show init and connection state in the title and copy each
 * stabilized reading into the result fields and views. Save packs those fields into a JSON array
 * for the presenter, whose answer returns through insertWeightAll, and onDestroy detaches the
 * device and delegate from the shared manager.
 */
package com.zalmetix.app.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvilio.icdevicemanager.ICDeviceManager;
import cn.galvilio.icdevicemanager.ICDeviceManagerDelegate;
import cn.galvilio.icdevicemanager.ICDeviceManagerSettingManager;
import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;

import com.gartenix.bjgh.R;
import com.zalmetix.app.data.PreManager;
import com.zalmetix.app.imageloader.ILFactory;
import com.zalmetix.app.mobel.UserWeightTargetBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddBodyWeightBOEDeviceDataPresent;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that scans for a scale advertising the name "galvilio", adds the first one found, shows its
 * stabilized body-composition readings and saves them through the presenter. It is its own scan
 * delegate and SDK delegate.
 */
public class AddBodyWeightDataBOEDeviceActivity extends XActivity<AddBodyWeightBOEDeviceDataPresent> implements ICScanDeviceDelegate, ICDeviceManagerDelegate {
    private static final String TAG = "AddBodyWeightDataDevice";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.edit_result)
    TextView editResult;
    @BindView(R.id.edit_result_bmi)
    TextView editResultBmi;
    @BindView(R.id.edit_result_body_fat_rate)
    TextView editResultBodyFatRate;
    @BindView(R.id.edit_result_visceral_fat)
    TextView editResultVisceralFat;
    @BindView(R.id.edit_result_muscle_mass)
    TextView edit_result_muscle_mass;
    @BindView(R.id.edit_result_bmr)
    TextView editResultBmr;
    @BindView(R.id.edit_result_body_water_rate)
    TextView editResultBodyWaterRate;
    @BindView(R.id.edit_result_metabolic_age)
    TextView edit_result_metabolic_age;
    @BindView(R.id.edit_result_lean_body_weight)
    TextView edit_result_lean_body_weight;
    @BindView(R.id.edit_result_subcutaneous_fat)
    TextView editResultSubcutaneousFat;
    @BindView(R.id.edit_result_muscle_rate)
    TextView editResultMuscleRate;
    @BindView(R.id.edit_result_protein)
    TextView editResultProtein;
    @BindView(R.id.edit_result_bone_mass)
    TextView editResultBoneMass;
    @BindView(R.id.rl_data)
    RelativeLayout rl_data;
    @BindView(R.id.rl_running)
    RelativeLayout rl_running;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;

    /**
     * Set from the intent in initUser and sent unchanged with every save.
     */
    private String oftenPersonId = "";
    private String userId = "";
    private String height;
    private int sex = 1;
    String reportTimeStr = "";
    /**
     * Result fields start at zero and change only on a stabilized reading. A zero weight therefore
     * means nothing has been measured yet, which is what the save button checks.
     */
    double weightResult = 0;
    double BMIResult = 0;
    double bodyFatRateResult = 0;
    double subcutaneousFatResult = 0;
    double visceralFatResult = 0;
    double bodyWaterRateResult = 0;
    double muscleRateResult = 0;
    double boneMassResult = 0;
    double BMRResult = 0;
    double proteinResult = 0;
    double heartRateResult = 0;
    double muscleMass = 0;
    double metabolicAge = 0;
    double leanBodyWeight = 0;
    String unit = "Kg";
    /**
     * Set by onScanResult. The step callbacks, the ruler callback, onDestroy and save all read
     * this field rather than the device passed to them.
     */
    ICDevice device;


    private String mac = "";
    private List<String> macList = new ArrayList<>();
    private boolean mIsConnected;

    /**
     * Two decimals are used for every shown value and most saved ones; format2 gives BMI a single
     * decimal when saving. For example, 70.456 becomes "70.46" and a BMI of 22.86 is saved as
     * "22.9".
     */
    DecimalFormat format = new DecimalFormat("0.00");
    DecimalFormat format2 = new DecimalFormat("0.0");

    /**
     * RxPermissions emits a single boolean that is true only when every requested permission is
     * granted. Any denial shows a toast and closes the screen, so the device setup only runs with
     * all three permissions.
     */
    private void initBlueToothPermiss() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (granted) {
                        initUser();
                    } else {
                        showToast("请赋予设备权限");
                        finish();
                    }
                });

    }

    /**
     * Must run before initDevice, which parses the height read here. Double.parseDouble throws if
     * the "height" extra is missing or not numeric. The preference write records equipment type 1
     * as the last weight device used.
     */
    private void initUser() {
        height = getIntent().getStringExtra("height");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        userId = getIntent().getStringExtra("userId");
        sex = getIntent().getIntExtra("gender", 1);
        PreManager.instance(context).saveLastWeightEquipmentUsed(1);
        initDevice();
    }


    /**
     * The order matters: the delegate is set first so init and state callbacks reach this
     * activity, then the user profile is set, then the manager is initialized, and scanning starts
     * last. Only the height comes from the person; age 20, weight 70 and male are fixed values.
     */
    private void initDevice() {
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = this;

        ICUserInfo info = new ICUserInfo();
        info.kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
        info.rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitInch;
        info.age = 20;
        info.weight = 70;
        // The height is truncated, not rounded, so "172.9" becomes 172.
        info.height = (int) Double.parseDouble(height);
        info.sex = ICConstant.ICSexType.ICSexTypeMale;
        info.userIndex = 1;
        info.bfaType = ICConstant.ICBFAType.ICBFATypeNoContainWater;
        info.peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;

        ICDeviceManager.shared().setDelegate(this);
        ICDeviceManager.shared().updateUserInfo(info);
        ICDeviceManager.shared().initMgrWithConfig(config);

        // Fills the views with the starting zero values before any reading arrives; concatenating
        // a double shows them as "0.0".
        editResult.setText(weightResult + "");
        editResultBmi.setText(BMIResult + "");
        editResultBodyFatRate.setText(bodyFatRateResult + "");
        editResultSubcutaneousFat.setText(subcutaneousFatResult + "");
        editResultVisceralFat.setText(visceralFatResult + "");
        editResultBodyWaterRate.setText(bodyWaterRateResult + "");
        editResultMuscleRate.setText(muscleRateResult + "");
        editResultBoneMass.setText(muscleRateResult + "");
        editResultBoneMass.setText(boneMassResult + "");
        editResultBmr.setText(BMRResult + "");
        editResultProtein.setText(proteinResult + "");
        edit_result_muscle_mass.setText(muscleMass + "");
        edit_result_metabolic_age.setText(metabolicAge + "");
        edit_result_lean_body_weight.setText(leanBodyWeight + "");
        // This activity is also the scan delegate, so each advertised device reaches onScanResult.
        ICDeviceManager.shared().scanDevice(this);
    }

    /**
     * Ignores every advertiser whose name differs. On a match, it reuses any existing device
     * object, overwrites its MAC, stops scanning and asks the manager to add it. The add result is
     * only logged, so a failed add shows up only through the later connection callbacks.
     */
    @Override
    public void onScanResult(ICScanDeviceInfo icScanDeviceInfo) {
        addLog(icScanDeviceInfo.getName());
        if (StringUtils.equals("galvilio", icScanDeviceInfo.getName())) {
            if (device == null)
                device = new ICDevice();
            device.setMacAddr(icScanDeviceInfo.getMacAddr());
            ICDeviceManager.shared().stopScan();
            ICDeviceManager.shared().addDevice(device, new ICConstant.ICAddDeviceBlock() {
                @Override
                public void onBlockAddDeviceResult(final ICDevice device, final ICConstant.ICAddDeviceCode code) {

                    Log.e("add device state : ", code.name());
                }
            });

        }
    }

    /**
     * Shows the searching title and a loading animation, then starts the permission request that
     * leads through initUser and initDevice to the scan.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("正在搜索设备");
        rl_running.setVisibility(View.VISIBLE);
        ILFactory.getLoader().loadResource(iv_loading, R.mipmap.loading_anim, null);
        initBlueToothPermiss();
    }


    /**
     * Removes the added device, stops scanning and clears the delegate. This stops the shared
     * manager from calling back into a destroyed activity whose views are gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (device != null) {
            ICDeviceManager.shared().removeDevice(device, new ICConstant.ICRemoveDeviceCallBack() {
                @Override
                public void onCallBack(ICDevice device, ICConstant.ICRemoveDeviceCallBackCode icRemoveDeviceCallBackCode) {
                    Log.e(TAG, "移除设备：" + icRemoveDeviceCallBackCode.toString());
                }
            });
        }
        ICDeviceManager.shared().stopScan();
        ICDeviceManager.shared().setDelegate(null);

    }

    @Override
    public AddBodyWeightBOEDeviceDataPresent newP() {
        return new AddBodyWeightBOEDeviceDataPresent();
    }

    /////////////////////////////////////////////////////////////////////////////
    //////////// ICDeviceManagerDelegate 代理方法
    /////////////////////////////////////////////////////////////////////////////
    // 初始化SDK

    @Override
    public void onInitFinish(boolean bSuccess) {
        Log.e(TAG, "初始化状态：" + bSuccess);
        if (bSuccess) {
            tvTitle.setText("初始化成功");
        } else {
            tvTitle.setText("初始化失败");
        }
    }

    void addLog(final String log) {
        Log.e(TAG, "蓝牙状态：" + log);
    }

    // 蓝牙状态改变
    @Override
    public void onBleState(ICConstant.ICBleState state) {
        Log.e(TAG, "蓝牙状态：" + state.toString());
    }

    /**
     * Compares the enum's name string. Only the connected state shows the connected title; every
     * other state shows the disconnected one.
     */
    @Override
    public void onDeviceConnectionChanged(final ICDevice device, ICConstant.ICDeviceConnectState state) {
        Log.e(TAG, "连接状态：" + state.toString());
        if (StringUtils.equals("ICDeviceConnectStateConnected", state.toString())) {
            tvTitle.setText("已连接设备");
        } else {
            tvTitle.setText("已断开连接");
        }
    }

    /**
     * Unstable readings only change the title. A stabilized reading stamps the time, swaps the
     * loading panel for the data panel, and copies each value into its field and view. A later
     * stabilized reading overwrites the earlier one.
     */
    @Override
    public void onReceiveWeightData(ICDevice device, ICWeightData data) {
        Log.e(TAG, "正在测量：" + data.weight_kg);
        if (data.isStabilized) {
            Log.e(TAG, "测量完成：" + data.weight_kg);
            tvTitle.setText("测量完成");
            // The time has minute precision and ":00" appended, giving a "yyyy-MM-dd HH:mm:00"
            // string that save sends as the report time.
            reportTimeStr = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm") + ":00";
            tvTime.setText("测量时间：" + reportTimeStr);
            rl_data.setVisibility(View.VISIBLE);
            rl_running.setVisibility(View.GONE);

            weightResult = data.weight_kg;
            editResult.setText("" + format.format(weightResult));
            BMIResult = data.bmi;
            editResultBmi.setText("" + format.format(BMIResult));
            bodyFatRateResult = data.bodyFatPercent;
            editResultBodyFatRate.setText("" + format.format(bodyFatRateResult));
            subcutaneousFatResult = data.subcutaneousFatPercent;
            editResultSubcutaneousFat.setText("" + format.format(subcutaneousFatResult));
            visceralFatResult = data.visceralFat;
            editResultVisceralFat.setText("" + format.format(visceralFatResult));
            bodyWaterRateResult = data.moisturePercent;
            editResultBodyWaterRate.setText("" + format.format(bodyWaterRateResult));
            muscleRateResult = data.smPercent;
            editResultMuscleRate.setText("" + format.format(muscleRateResult));
            boneMassResult = data.boneMass;
            editResultBoneMass.setText("" + format.format(boneMassResult));
            BMRResult = data.bmr;
            editResultBmr.setText("" + format.format(BMRResult));
            // The int cast drops the fraction before display and save, so 17.8 is stored as 17 and
            // shown as "17.00".
            proteinResult = (int) data.proteinPercent;
            editResultProtein.setText("" + format.format(proteinResult));


            // Muscle mass is derived from the muscle percentage: 70 kg at 40 percent gives 70 ×
            // 0.40 = 28.00. When the percentage is zero, the previous value is kept, which is 0
            // until a non-zero reading arrives.
            if (data.musclePercent != 0) {
                muscleMass = weightResult * (data.musclePercent / 100);
            }
            edit_result_muscle_mass.setText("" + format.format(muscleMass));
            metabolicAge = data.physicalAge;
            // Written without the two-decimal format, so it shows the raw double, such as "25.0".
            edit_result_metabolic_age.setText("" + metabolicAge);

            // Lean weight is the weight without its fat share: 70 kg at 20 percent fat gives 70 ×
            // (1 − 0.20) = 56.00. As with muscle mass, a zero percentage keeps the earlier value.
            if (data.bodyFatPercent != 0) {
                leanBodyWeight = weightResult * (1 - (data.bodyFatPercent / 100));
            }
            edit_result_lean_body_weight.setText("" + format.format(leanBodyWeight));
        } else {
            tvTitle.setText("正在测量");
        }
    }

    /**
     * Weight and center steps are passed to their dedicated handlers, and the other listed steps
     * are only logged. Every branch uses the device field set in onScanResult rather than the
     * device passed in. The data object is cast by step type: weight and heart-rate steps carry
     * ICWeightData, and the center step carries ICWeightCenterData.
     */
    @Override
    public void onReceiveMeasureStepData(ICDevice device, ICConstant.ICMeasureStep step, Object data) {
        switch (step) {
            case ICMeasureStepMeasureWeightData: {
                ICWeightData weightData = (ICWeightData) data;
                onReceiveWeightData(this.device, weightData);
            }
            break;
            case ICMeasureStepMeasureCenterData: {
                ICWeightCenterData weightData = (ICWeightCenterData) data;
                onReceiveWeightCenterData(this.device, weightData);
            }
            break;
            case ICMeasureStepAdcStart: {
                addLog(this.device.getMacAddr() + ": " + "start imp... ");
            }
            break;
            case ICMeasureStepAdcResult: {
                addLog(this.device.getMacAddr() + ": " + "imp over");
            }
            break;
            case ICMeasureStepHrStart: {
                addLog(this.device.getMacAddr() + ": " + "start hr");
            }
            break;
            case ICMeasureStepHrResult: {
                ICWeightData weightData = (ICWeightData) data;
                addLog(this.device.getMacAddr() + ": " + "over hr: " + weightData.hr);
            }
            break;
            case ICMeasureStepMeasureOver: {
                addLog(this.device.getMacAddr() + ": " + "over measure");
            }
            break;
        }
    }

    @Override
    public void onReceiveWeightCenterData(ICDevice device, ICWeightCenterData data) {

    }

    @Override
    public void onReceiveKitchenScaleData(ICDevice device, ICKitchenScaleData data) {

    }

    @Override
    public void onReceiveKitchenScaleUnitChanged(ICDevice device, ICConstant.ICKitchenScaleUnit unit) {

    }

    @Override
    public void onReceiveRulerData(ICDevice device, ICRulerData data) {
        // Advances the ruler to the next body part by enum value, so a stable reading on part n
        // selects part n + 1. Calf is treated as the last part and stops the advance. The setting
        // result is ignored.
        if (data.isStabilized()) {// 如果测量稳定，更换测量部位测量下一个部位
            if (data.getPartsType() == ICConstant.ICRulerBodyPartsType.ICRulerPartsTypeCalf) {
                return;
            }
            ICDeviceManager.shared().getSettingManager().setRulerBodyPartsType(this.device, ICConstant.ICRulerBodyPartsType.valueOf(data.getPartsType().getValue() + 1), new ICDeviceManagerSettingManager.ICSettingCallback() {
                @Override
                public void onCallBack(ICConstant.ICSettingCallBackCode code) {
                }
            });
        }
    }

    @Override
    public void onReceiveRulerUnitChanged(ICDevice device, ICConstant.ICRulerUnit unit) {
    }

    @Override
    public void onReceiveRulerMeasureModeChanged(ICDevice device, ICConstant.ICRulerMeasureMode mode) {
    }

    @Override
    public void onReceiveWeightHistoryData(ICDevice device, ICWeightHistoryData data) {

    }

    @Override
    public void onReceiveWeightUnitChanged(ICDevice device, ICConstant.ICWeightUnit unit) {

    }

    @Override
    public void onReceiveCoordData(ICDevice device, ICCoordData data) {

    }

    /**
     * The back button closes the screen. Save requires a positive weight, so it does nothing but
     * warn until a stabilized reading has arrived.
     */
    @OnClick({R.id.iv_title_back, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_save:
                if (weightResult <= 0) {
                    showToast("体重数据有误，请重新测量");
                    return;
                }

                // Each entry is "key-value" and is split at the dash below into a one-key JSON
                // object. For example, weight 70.456 becomes "tz-70.46" and then {"tz":"70.46"},
                // and the entry order becomes the array order.
                List<String> paramsList = new ArrayList<>();
                paramsList.add("tz-" + format.format(weightResult));
                paramsList.add("bmi-" + format2.format(BMIResult));
                paramsList.add("tzl-" + format.format(bodyFatRateResult));
                paramsList.add("nzzfdj-" + format.format(visceralFatResult));
                paramsList.add("jrl-" + format.format(muscleMass));
                paramsList.add("jcdxl-" + format.format(BMRResult));
                paramsList.add("tsf-" + format.format(bodyWaterRateResult));
                paramsList.add("tnl-" + format.format(metabolicAge));
                paramsList.add("qztz-" + format.format(leanBodyWeight));
                paramsList.add("pxzfl-" + format.format(subcutaneousFatResult));
                paramsList.add("ggjl-" + format.format(muscleRateResult));
                try {
                    paramsList.add("dbz-" + format.format(Math.abs(proteinResult)));
                } catch (Exception e) {
                    e.printStackTrace();
                    paramsList.add("dbz-" + 0.0);
                }
                paramsList.add("gl-" + format.format(boneMassResult));


                // If JSON building throws, data stays empty and the request is still sent with it.
                String data = "";
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < paramsList.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        String[] split = paramsList.get(i).split("-");
                        jsonObject.put(split[0], split[1]);
                        jsonArray.put(jsonObject);
                    }
                    data = jsonArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showSweetDialog(context);
                // When no device was found, a fixed placeholder string goes in the MAC slot
                // instead.
                String macAddress = device != null ? device.getMacAddr() : "1234567890123";
                // The reply arrives through insertWeightAll. The loading dialog opened just above
                // is closed there on every path.
                getP().insertWeightAll(userId, oftenPersonId, data, reportTimeStr, "4", macAddress);
                break;
        }
    }

    /**
     * Handles the presenter's save result. A failed request shows the network error, and a request
     * the server rejects shows its message. On acceptance, the first returned item opens the
     * target-weight result screen. The screen closes whether or not any item came back.
     */
    public void insertWeightAll(boolean success, UserWeightTargetBean result, NetError error) {
        if (success) {
            if (result.isSuccess()) {
                hideSweetDialog(0, "保存成功");
                if (result.getData() != null && result.getData().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", (Serializable) result.getData().get(0));
                    bundle.putString("oftenPersonId", oftenPersonId);
                    bundle.putBoolean("isHis", false);
                    readyGo(TargetWeightInfoSuccessActivity.class, bundle);
                }
                context.finish();
            } else {
                hideSweetDialog(1, "保存失败");
                showToast(result.getMessage());
            }
        } else {
            hideSweetDialog(1, "保存失败");
            showToast(error.getErrorMessage());
        }

    }

    /**
     * Reads a birth date from fixed positions in the id string. For 18 characters, positions 6–13
     * give a four-digit year, month and day. For 15 characters, positions 6–11 give a two-digit
     * year, which is prefixed with "19". Any other length leaves the string with no date part. A
     * birth date later than now returns −1.
     */
    public static int getAge(String id) {
        String bir = "";
        if (id.length() == 15) {
            bir = "19" + id.substring(6, 8) + "-" + id.substring(8, 10) + "-"
                    + id.substring(10, 12);
        } else if (id.length() == 18) {
            bir = id.substring(6, 10) + "-" + id.substring(10, 12) + "-"
                    + id.substring(12, 14);
        }

        Date birthDate = TimeUtils.string2Date(bir + " 00:00:00");
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDate)) {
            return -1;
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDate);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Starts from the year difference and subtracts one if the birthday has not come yet this
        // year. A difference of 34 becomes 33 when the current month is earlier than the birth
        // month, or when it is the same month and today's day, say 10, is before the birth day,
        // say 15.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_body_weight_data_device;
    }

}
