/*
 * Runs a weigh-in from a Bluetooth body-composition scale and saves it for one person. initData
 * reads the person from the intent into mUser and initialises the scale SDK with a licence file;
 * on success it starts discovery, and the first device found is stored in qnBleDevice, given the
 * connection and data listeners, and connected with a QNUser built from mUser. Each final reading
 * fills the result fields and their views, while connection and scale state codes rewrite the
 * title through setBleStatus. The save button turns those same fields into a JSON array for the
 * presenter, whose reply comes back through insertWeightAll; onDestroy stops scanning, disconnects
 * and detaches the listeners.
 */
package com.zalmetix.app.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.zalmetix.app.data.PreManager;
import com.zalmetix.app.imageloader.ILFactory;
import com.zalmetix.app.mobel.UserManage;
import com.zalmetix.app.mobel.UserWeightTargetBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddBodyWeightDeviceDataPresent;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体重添加数据 - 设备
 */
public class AddBodyWeightDataDeviceActivity extends XActivity<AddBodyWeightDeviceDataPresent> {

    private static final String TAG = "AddBodyWeightDataDevice";

    @BindView(R.id.rl_data)
    RelativeLayout rl_data;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.rl_running)
    RelativeLayout rl_running;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.edit_result)
    TextView editResult;

    @BindView(R.id.edit_result_bmi)
    TextView editResultBmi;

    @BindView(R.id.edit_result_body_fat_rate)
    TextView editResultBodyFatRate;

    @BindView(R.id.edit_result_subcutaneous_fat)
    TextView editResultSubcutaneousFat;

    @BindView(R.id.edit_result_visceral_fat)
    TextView editResultVisceralFat;

    @BindView(R.id.edit_result_body_water_rate)
    TextView editResultBodyWaterRate;

    @BindView(R.id.edit_result_muscle_rate)
    TextView editResultMuscleRate;

    @BindView(R.id.edit_result_bone_mass)
    TextView editResultBoneMass;

    @BindView(R.id.edit_result_bmr)
    TextView editResultBmr;

    @BindView(R.id.edit_result_protein)
    TextView editResultProtein;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.edit_result_muscle_mass)
    TextView edit_result_muscle_mass;
    @BindView(R.id.edit_result_metabolic_age)
    TextView edit_result_metabolic_age;
    @BindView(R.id.edit_result_lean_body_weight)
    TextView edit_result_lean_body_weight;
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    /**
     * Raw height string from the intent; initUser parses it and falls back to 170 when it is not a
     * number.
     */
    private String height;
    private String oftenPersonId = "";
    private String userId = "";
    /**
     * Only the value 1 becomes "male" in initUser; every other value, not just 2, becomes
     * "female".
     */
    private int gender = 1;   //1男 2女

    /**
     * Set only when a final reading carries items, with minute precision and ":00" added, giving
     * the form yyyy-MM-dd HH:mm:00; it stays empty and is sent as empty if saving happens before
     * that.
     */
    String reportTimeStr = "";
    /**
     * The result fields below are written by onGetScaleData and read by the save handler; any item
     * the scale does not report keeps 0.00 and is saved as "0.00".
     */
    double weightResult = 0.00;
    double BMIResult = 0.00;
    double bodyFatRateResult = 0.00;
    double subcutaneousFatResult = 0.00;
    double visceralFatResult = 0.00;
    double bodyWaterRateResult = 0.00;
    double muscleRateResult = 0.00;
    double boneMassResult = 0.00;
    double BMRResult = 0.00;
    double proteinResult = 0.00;
    double heartRateResult = 0.00;
    double muscleMass = 0.00;
    double metabolicAge = 0.00;
    double leanBodyWeight = 0.00;
    String unit="Kg";

    /**
     * Built by initUser and read by createQNUser, so initUser has to run before any connection is
     * made.
     */
    private UserManage mUser;
    private QNBleApi mQNBleApi;
    /**
     * Written only by setBleStatus: true for the connecting and connected codes, false for -1, 3
     * and the default branch, and left as it is by codes 5 to 12.
     */
    private boolean mIsConnected;
    /**
     * First device found by discovery; it stays null until then and is later used for connecting,
     * for disconnecting in onDestroy, and for the MAC sent on save.
     */
    private QNBleDevice qnBleDevice;

    private String mac="";
    /**
     * Both lists gain an entry on every discovery callback, and the size of devices is what limits
     * connecting to the first device found.
     */
    private List<String> macList =new ArrayList<>();
    private List<QNBleDevice> devices =new ArrayList<>();
    /**
     * format gives two decimals, e.g. 65.4 becomes "65.40"; format2 gives one and is used only for
     * the saved BMI, e.g. 22.456 becomes "22.5".
     */
    DecimalFormat format =new  DecimalFormat("0.00");
    DecimalFormat format2 =new  DecimalFormat("0.0");

    /**
     * Reads the intent extras and fills mUser with a fixed birth date, the parsed height and the
     * gender text; initData calls it before the SDK is initialised, so mUser is ready before
     * createQNUser runs.
     */
    private void initUser(){
        PreManager.instance(context).saveLastWeightEquipmentUsed(2);
        height = getIntent().getStringExtra("height");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        userId = getIntent().getStringExtra("userId");
        gender = getIntent().getIntExtra("gender",1);

        mUser = new UserManage();

        // The SDK user is keyed by oftenPersonId, not userId; userId is used only in the upload.
        mUser.setUserId(oftenPersonId);

        mUser.setBirthDay(TimeUtils.string2Date("1990-01-01 00:00:00"));
        double heightt =170;
        try {
            heightt = Double.parseDouble(height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The cast drops the fraction, so a height of "172.8" is passed as 172.
        mUser.setHeight((int) heightt);
        // The int is turned into text for the comparison: gender 2 gives "2", which does not equal
        // "1", so the result is "female".
        mUser.setGender((StringUtils.equals("1", gender+"")?"male":"female"));
    }

    /**
     * Called once, from the first discovery callback. It writes the current field values to the
     * views, installs the connection and data listeners, and only then starts the connection, so
     * events from connectDevice reach listeners that are already in place.
     */
    private void initDevice(){
        //去除秤数据赋值
        editResult.setText(""+weightResult);

        // Plain string concatenation is used here, so a zero field shows as "0.0" rather than in
        // the "0.00" form used for real readings.
        editResultBmi.setText(""+BMIResult);
        editResultBodyFatRate.setText(""+bodyFatRateResult);
        editResultSubcutaneousFat.setText(""+subcutaneousFatResult);
        editResultVisceralFat.setText(""+visceralFatResult);
        editResultBodyWaterRate.setText(""+bodyWaterRateResult);
        editResultMuscleRate.setText(""+muscleRateResult);
        editResultBoneMass.setText(""+muscleRateResult);
        editResultBoneMass.setText(""+boneMassResult);
        editResultBmr.setText(""+BMRResult);
        editResultProtein.setText(""+proteinResult);
        edit_result_muscle_mass.setText(""+muscleMass);
        edit_result_metabolic_age.setText(""+metabolicAge);
        edit_result_lean_body_weight.setText(""+leanBodyWeight);
        //设置connect status listener
        mQNBleApi.getInstance(context).setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
            @Override
            public void onConnecting(QNBleDevice qnBleDevice) {
                setBleStatus(2);
            }

            @Override
            public void onConnected(QNBleDevice qnBleDevice) {
                setBleStatus(1);
            }

            @Override
            public void onDisconnecting(QNBleDevice qnBleDevice) {
                setBleStatus(3);
            }

            @Override
            public void onDisconnected(QNBleDevice qnBleDevice) {
                setBleStatus(0);
            }

            @Override
            public void onConnectError(QNBleDevice qnBleDevice, int i) {
                setBleStatus(0);
            }

            @Override
            public void onServiceSearchComplete(QNBleDevice qnBleDevice) {

            }
        });

        //设置数据监听器
        mQNBleApi.getInstance(context).setDataListener(new QNScaleDataListener() {
            @Override
            public void onGetUnsteadyWeight(QNBleDevice qnBleDevice, double weight) {
                Log.e("AddBodyWeightDataDevice","onGetUnsteadyWeight");
                // A live weight is only displayed; weightResult is not changed, so the save check
                // still needs a final reading.
                editResult.setText(""+format.format(weight));
            }

            @Override
            public void onGetScaleData(QNBleDevice qnBleDevice, QNScaleData data) {
                Log.e("AddBodyWeightDataDevice","onGetUnsteadyWeight");
                if (data != null) {
                    rl_running.setVisibility(View.GONE);
                    rl_data.setVisibility(View.VISIBLE);
                    // With an empty item list the time and all fields keep their earlier values.
                    if (data.getAllItem().size()>0) {
                        //获取当前称重时间
                        reportTimeStr = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm") + ":00";
                        tvTime.setText("测量时间：" + reportTimeStr);
                        try {

                            // Every item name is tested against all fourteen exact strings; names
                            // that match none are ignored, and if a name appears twice the later
                            // value wins.
                            for (int i = 0; i < data.getAllItem().size(); i++) {
                                if (StringUtils.equals("weight",data.getAllItem().get(i).getName())) {
                                    weightResult = data.getAllItem().get(i).getValue();
                                    editResult.setText(""+format.format(weightResult));
                                }
                                if (StringUtils.equals("BMI",data.getAllItem().get(i).getName())) {
                                    BMIResult =data.getAllItem().get(i).getValue();
                                    editResultBmi.setText(""+format.format(BMIResult));
                                }
                                if (StringUtils.equals("body fat rate",data.getAllItem().get(i).getName())) {
                                    bodyFatRateResult = data.getAllItem().get(i).getValue();
                                    editResultBodyFatRate.setText(""+format.format(bodyFatRateResult));
                                }
                                if (StringUtils.equals("subcutaneous fat",data.getAllItem().get(i).getName())) {
                                    subcutaneousFatResult = data.getAllItem().get(i).getValue();
                                    editResultSubcutaneousFat.setText(""+format.format(subcutaneousFatResult));
                                }
                                if (StringUtils.equals("visceral fat",data.getAllItem().get(i).getName())) {
                                    visceralFatResult = data.getAllItem().get(i).getValue();
                                    editResultVisceralFat.setText(""+format.format(visceralFatResult));
                                }
                                if (StringUtils.equals("body water rate",data.getAllItem().get(i).getName())) {
                                    bodyWaterRateResult = data.getAllItem().get(i).getValue();
                                    editResultBodyWaterRate.setText(""+format.format(bodyWaterRateResult));
                                }
                                if (StringUtils.equals("muscle rate",data.getAllItem().get(i).getName())) {
                                    muscleRateResult = data.getAllItem().get(i).getValue();
                                    editResultMuscleRate.setText(""+format.format(muscleRateResult));
                                }
                                if (StringUtils.equals("bone mass",data.getAllItem().get(i).getName())) {
                                    boneMassResult = data.getAllItem().get(i).getValue();
                                    editResultBoneMass.setText(""+format.format(boneMassResult));
                                }
                                if (StringUtils.equals("BMR",data.getAllItem().get(i).getName())) {
                                    BMRResult = data.getAllItem().get(i).getValue();
                                    editResultBmr.setText(""+format.format(BMRResult));
                                }
                                if (StringUtils.equals("protein",data.getAllItem().get(i).getName())) {
                                    proteinResult = data.getAllItem().get(i).getValue();
                                    editResultProtein.setText(""+format.format(proteinResult));
                                }
                                if (StringUtils.equals("muscle mass",data.getAllItem().get(i).getName())) {
                                    muscleMass = data.getAllItem().get(i).getValue();
                                    edit_result_muscle_mass.setText(""+format.format(muscleMass));
                                }
                                if (StringUtils.equals("metabolic age",data.getAllItem().get(i).getName())) {
                                    metabolicAge = data.getAllItem().get(i).getValue();
                                    // Unlike the other results, metabolic age is shown with plain
                                    // double text, e.g. 28.0 appears as "28.0".
                                    edit_result_metabolic_age.setText(""+metabolicAge);
                                }
                                if (StringUtils.equals("lean body weight",data.getAllItem().get(i).getName())) {
                                    leanBodyWeight = data.getAllItem().get(i).getValue();
                                    edit_result_lean_body_weight.setText(""+format.format(leanBodyWeight));
                                }
                                if (StringUtils.equals("heart rate",data.getAllItem().get(i).getName())) {
                                    // Heart rate is stored, but no view is updated for it.
                                    heartRateResult = data.getAllItem().get(i).getValue();
                                }
                            }
                        } catch (Exception e) {
                            // An exception stops the loop, so items later in the list are not
                            // applied, while those already read keep their new values.
                            e.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void onGetStoredScale(QNBleDevice qnBleDevice, List<QNScaleStoreData> list) {
                Log.e("AddBodyWeightDataDevice","onGetUnsteadyWeight");
            }

            @Override
            public void onGetElectric(QNBleDevice qnBleDevice, int i) {
                Log.e("AddBodyWeightDataDevice","onGetUnsteadyWeight");
            }

            @Override
            public void onScaleStateChange(QNBleDevice qnBleDevice, int i) {
                Log.e("AddBodyWeightDataDevice","onGetUnsteadyWeight");
                // Scale state codes go straight to setBleStatus, so they share one table with the
                // connection codes in the listener above.
                setBleStatus(i);
            }

            @Override
            public void onScaleEventChange(QNBleDevice qnBleDevice, int i) {

            }
        });

        // createQNUser reads mUser here, so initUser must already have run; initData makes sure of
        // this by calling it before initSdk.
        mQNBleApi.connectDevice(qnBleDevice, createQNUser(), new QNResultCallback() {
            @Override
            public void onResult(int i, String s) {
                Log.d("AddBodyWeightDataDevice","连接设备返回:" + s);
            }
        });
    }

    /**
     * Runs only after the licence check succeeds. It installs the discovery listener before
     * starting discovery, so the first device is caught.
     */
    private void initBleDevice() {
        //设置扫描监听器，当状态为开始扫描时，发现设备会进入该回调
        QNBleApi.getInstance(context).setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {
            @Override
            public void onDeviceDiscover(QNBleDevice qnBleDevice) {
                Log.e("SelfManage","");
                // On the first callback devices has one entry and the code goes on to connect; on
                // a second callback the size is 2 and it returns early, so only the first device
                // is connected.
                macList.add(qnBleDevice.getMac());
                devices.add(qnBleDevice);
                if (devices.size() > 1) {
                    return;
                }
                // On that first pass the list holds just the device that was added, so get(0) is
                // the device from this callback.
                AddBodyWeightDataDeviceActivity.this.qnBleDevice=devices.get(0);
                initDevice();
                // Discovery stops only after initDevice has started the connection.
                stopScan();
            }

            @Override
            public void onStartScan() {
                Log.e("SelfManage","");
            }

            @Override
            public void onStopScan() {
                Log.e("SelfManage","");
            }

            @Override
            public void onScanFail(int i) {
                Log.e("SelfManage","");
            }

            @Override
            public void onBroadcastDeviceDiscover(QNBleBroadcastDevice qnBleBroadcastDevice) {
                Log.e("SelfManage","");
            }

            @Override
            public void onKitchenDeviceDiscover(QNBleKitchenDevice qnBleKitchenDevice) {
                Log.e("SelfManage","");
            }
        });

        //开始扫描
        QNBleApi.getInstance(context).startBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int i, String s) {
                // A failed start is only logged, so the title keeps its "searching" text.
                if (i != CheckStatus.OK.getCode()) {
                    Log.e("SelfManage","");
                }
            }
        });
    }

    /**
     * Asks the SDK to stop discovery and ignores the result; onDestroy also calls it, even when
     * discovery never started.
     */
    private void stopScan() {
        /**
         * 停止扫描
         */
        QNBleApi.getInstance(context).stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int i, String s) {
                CheckStatus.OK.getCode();
            }
        });
    }

    /**
     * Sets up the searching state, keeps the SDK handle in mQNBleApi, sends SDK log messages to
     * Logcat, builds the user, and then starts the licence check that leads into discovery.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("正在搜索设备");
        mQNBleApi = QNBleApi.getInstance(this);
        mQNBleApi.setLogListener(msg -> Log.e("AddBodyWeightDataDevice", msg));

        //正在识别
        rl_running.setVisibility(View.VISIBLE);
        // The loading animation plays in rl_running until the first final reading hides that
        // panel.
        ILFactory.getLoader().loadResource(iv_loading, R.mipmap.loading_anim, null);

        initUser();
        // The SDK first checks the licence file the app ships under its files; discovery starts
        // only once it is accepted, and a refusal is shown in the title.
        mQNBleApi.initSdk(getPackageName(), new java.io.File(getFilesDir(), "qn_licence.qn").getPath(), (code, msg) -> runOnUiThread(() -> {
            if (code == CheckStatus.OK.getCode()) {
                initBleDevice();
            } else {
                tvTitle.setText(msg);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop scanning, request the disconnect, then drop all three listeners so that
        // later SDK events are no longer delivered to this activity.
        super.onDestroy();
        stopScan();
        mQNBleApi.disconnectDevice(qnBleDevice, new QNResultCallback() {
            @Override
            public void onResult(int i, String s) {
                Log.d("AddBodyWeightDataDevice","断开连接设备返回:" + s);
            }
        });
        mQNBleApi.setBleConnectionChangeListener(null);
        mQNBleApi.setDataListener(null);
        mQNBleApi.setBleDeviceDiscoveryListener(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_body_weight_data_device;
    }

    @Override
    public AddBodyWeightDeviceDataPresent newP() {
        return new AddBodyWeightDeviceDataPresent();
    }

    /**
     * Back closes the screen. Save checks that there is a reading, builds the payload and hands it
     * to the presenter, with the reply arriving in insertWeightAll.
     */
    @OnClick({R.id.iv_title_back, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_save:
                // weightResult changes only on a final reading, so saving is refused until the
                // scale has reported a positive weight.
                if(weightResult<=0){
                    showToast("体重数据有误，请重新测量");
                    return;
                }
                try {
                    // Each entry is written as key-value and later split on "-" into a one-key
                    // JSON object; the keys go with fields exactly as listed, e.g. "jrl" holds
                    // muscleMass and "ggjl" holds muscleRateResult.
                    List<String> list = new ArrayList<>();
                    list.add("tz-"+format.format(weightResult));
                    list.add("bmi-"+format2.format(BMIResult));
                    list.add("tzl-"+format.format(bodyFatRateResult));
                    list.add("nzzfdj-"+format.format(visceralFatResult));
                    list.add("jrl-"+format.format(muscleMass));
                    list.add("jcdxl-"+format.format(BMRResult));
                    list.add("tsf-"+format.format(bodyWaterRateResult));
                    // Here metabolic age takes the two-decimal format, so 28.0 is sent as "28.00"
                    // even though the view shows "28.0".
                    list.add("tnl-"+format.format(metabolicAge));
                    list.add("qztz-"+format.format(leanBodyWeight));//去脂体重
                    list.add("pxzfl-"+format.format(subcutaneousFatResult));//皮下脂肪量
                    list.add("ggjl-"+format.format(muscleRateResult));//骨骼肌量
                    list.add("dbz-"+format.format(proteinResult));
                    list.add("gl-"+format.format(boneMassResult));//骨量
                    // If building the JSON throws, arry stays empty and that empty string is what
                    // gets uploaded.
                    String arry = "";
                    try {
                        JSONArray jsonArray =new JSONArray();
                        for (int j = 0; j < list.size(); j++) {
                            JSONObject jsonObject =new JSONObject();
                            String[] dataArry=list.get(j).split("-");
                            jsonObject.put(dataArry[0],dataArry[1]);
                            jsonArray.put(jsonObject);
                        }
                        // The array keeps list order and holds thirteen objects with string
                        // values, e.g. a weight of 65.4 gives [{"tz":"65.40"},{"bmi":"22.5"},…].
                        arry = jsonArray.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The progress dialog opened here is closed by hideSweetDialog2 in
                    // insertWeightAll.
                    showSweetDialog(context);
                    // If an exception is thrown here, for example because qnBleDevice is null, the
                    // outer catch shows the retry toast instead.
                    getP().insertWeightAll(userId, oftenPersonId, arry, reportTimeStr, "4",qnBleDevice.getMac());
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("上传失败，请稍后重试");
                }
                break;
        }
    }

    /**
     * Handles the presenter's upload result in three ways: transport and server both succeed,
     * which shows success, may open the result screen and closes this one; the server refuses,
     * which shows its message; or the transport fails, which shows the error's message.
     */
    public void insertWeightAll(boolean isSuccess, UserWeightTargetBean bean, NetError error) {
        if (isSuccess) {
            if (bean.isSuccess()) {
                hideSweetDialog2(0, "保存成功");
                // The result screen opens only when data has at least one item, but the activity
                // finishes either way.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    Bundle bundle = new Bundle();
                    // Only the first data item is passed on, and it must implement Serializable or
                    // the cast throws.
                    bundle.putSerializable("bean", (Serializable) bean.getData().get(0));
                    bundle.putString("oftenPersonId", oftenPersonId);
                    bundle.putBoolean("isHis",false);
                    readyGo(TargetWeightInfoSuccessActivity.class, bundle);
                }
                context.finish();
            } else {
                hideSweetDialog2(1, "保存失败");
                showToast(bean.getMessage());
            }
        } else {
            hideSweetDialog2(1, "保存失败");
            showToast(error.getErrorMessage());
        }
    }
    /**
     * 创建用户信息
     */
    private QNUser createQNUser() {
        UserShape userShape =UserShape.SHAPE_NONE;
        switch (mUser.getChoseShape()) {
            case 0:
                userShape = UserShape.SHAPE_NONE;
                break;
            case 1:
                userShape = UserShape.SHAPE_SLIM;
                break;
            case 2:
                userShape = UserShape.SHAPE_NORMAL;
                break;
            case 3:
                userShape = UserShape.SHAPE_STRONG;
                break;
            case 4:
                userShape = UserShape.SHAPE_PLIM;
                break;
        }

        UserGoal userGoal = UserGoal.GOAL_NONE;
        switch (mUser.getChoseGoal()) {
            case 0:
                userGoal = UserGoal.GOAL_NONE;
                break;
            case 1:
                userGoal = UserGoal.GOAL_LOSE_FAT;
                break;
            case 2:
                userGoal = UserGoal.GOAL_STAY_HEALTH;
                break;
            case 3:
                userGoal = UserGoal.GOAL_GAIN_MUSCLE;
                break;
            case 4:
                userGoal = UserGoal.POWER_OFTEN_EXERCISE;
                break;
            case 5:
                userGoal = UserGoal.POWER_LITTLE_EXERCISE;
                break;
            case 6:
                userGoal = UserGoal.POWER_OFTEN_RUN;
                break;
        }
        // 创建用户，连接设备时使用
        QNUser qnUser = mQNBleApi.buildUser(mUser.getUserId(), mUser.getHeight(), mUser.getGender(), mUser.getBirthDay(),
                mUser.getAthleteType(), userShape, userGoal,  mUser.getClothesWeight(),
                new QNResultCallback() {
                    @Override
                    public void onResult(int i, String s) {
                        Log.d("AddBodyWeightDataDevice","创建用户信息返回:" + s);
                    }
                });
        return qnUser;
    }
    /**
     * Maps a connection or scale state code to a status string in the title; connect is worked out
     * for each code but never leaves this method. Codes that are not listed, such as 0 from
     * onDisconnected or 4, take the default branch: the disconnected text is shown and
     * mIsConnected becomes false.
     */
    private void setBleStatus(int state) {
        String status = "";
        // 连接按钮文字，暂未使用
        String connect;
        switch (state) {
            case -1:
                status = getResources().getString(R.string.connection_disconnected);
                connect = getResources().getString(R.string.connect);
                mIsConnected = false;
                break;
            case 2:
                status = getResources().getString(R.string.connecting);
                connect = getResources().getString(R.string.disconnected);
                mIsConnected = true;
                break;
            case 1:
                status = getResources().getString(R.string.connected);
                connect = getResources().getString(R.string.disconnected);
                mIsConnected = true;
                break;
            case 3:
                status = getResources().getString(R.string.disconnect_in_progress);
                connect = getResources().getString(R.string.connect);
                mIsConnected = false;
                break;
            case 5:
                status = getResources().getString(R.string.measuring);
                connect = getResources().getString(R.string.disconnected);
                break;
            case 6:
                status = getResources().getString(R.string.real_time_weight_measurement);
                connect = getResources().getString(R.string.disconnected);
                break;
            case 7:
                status = getResources().getString(R.string.impedance_measured);
                connect = getResources().getString(R.string.disconnected);
                break;
            case 8:
                status = getResources().getString(R.string.measuring_heart_rate);
                connect = getResources().getString(R.string.disconnected);
                break;
            case 9:
                status = getResources().getString(R.string.measure_complete);
                connect = getResources().getString(R.string.disconnected);
                break;

            case 10:
                status = getResources().getString(R.string.start_set_wifi);
                connect = getResources().getString(R.string.disconnected);
                Log.d("AddBodyWeightDataDevice","开始设置WiFi");
                break;
            case 11:
                status = getResources().getString(R.string.success_to_set_wifi);
                connect = getResources().getString(R.string.disconnected);
                Log.d("AddBodyWeightDataDevice","设置WiFi成功");
                break;
            case 12:
                status = getResources().getString(R.string.failed_to_set_wifi);
                connect = getResources().getString(R.string.disconnected);
                Log.d("AddBodyWeightDataDevice","设置WiFi失败");
                break;
            default:
                status = getResources().getString(R.string.connection_disconnected);
                connect = getResources().getString(R.string.connect);
                mIsConnected = false;
                break;
        }
        // If setting the title fails, the exception is only printed, so a status update never
        // stops the SDK callback that called this method.
        try {
            tvTitle.setText(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
