/*
 * Runs one blood-pressure reading from a Bluetooth device and uploads it. initData takes the
 * device from the intent, starts the SDK and the connection listener, and shows a 6-second prompt
 * dialog. Listener callbacks and button clicks share the status field and the three result ints,
 * which decide whether btn_option starts a measurement, saves, or is hidden. Saving takes two
 * presenter requests in order: the pressure pair first, then the heart rate, and the screen closes
 * only after both succeed. The results survive recreation through the instance-state bundle, and
 * onDestroy and finish stop the manager and disconnect the device.
 */
package com.zalmetix.app.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.zalmetix.app.imageloader.ILFactory;
import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddBloodPressureDeviceDataPresent;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;
import com.zalmetix.app.util.mbb.BluetoothManager;
import com.zalmetix.app.util.mbb.MeasurementResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压计数据录入
 */
public class AddBloodPressureDeviceInsertActivity extends XActivity<AddBloodPressureDeviceDataPresent> {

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
    @BindView(R.id.tv_bloodPressureTitle)
    TextView tv_bloodPressureTitle;
    /**
     * Created in showDialog and dismissed by the dialog button, by the timer's onFinish or by
     * onDestroy, so it is null until showDialog runs.
     */
    AlertDialog alertDialog;
    /**
     * Singleton from BluetoothManager.getInstance; startConnect registers the listener on it and
     * onDestroy stops and closes it.
     */
    BluetoothManager manager;
    @BindView(R.id.btn_measure)
    Button btn_measure;
    @BindView(R.id.rl_running)
    RelativeLayout rlRunning;
    @BindView(R.id.btn_option)
    Button btnOption;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;

    /**
     * The single device passed in the intent; its MAC is copied into mac whenever a reading is
     * shown, and it is sent with both uploads.
     */
    SNDevice bleDevices;

    /**
     * Set only when a reading is displayed, to the current minute with seconds fixed at ":00"; it
     * stays empty until then.
     */
    String reportTimeStr = "";//测量时间
    /**
     * Bundle keys used by both onSaveInstanceState overloads and read back in
     * onRestoreInstanceState.
     */
    final static String SAVE_GY = "gy";
    final static String SAVE_DY = "dy";
    final static String SAVE_XL = "xl";

    /**
     * Zero means no reading yet; several callbacks test gyResult and dyResult against 0 to choose
     * between hiding btn_option and showing it as the save button.
     */
    int gyResult = 0;
    int dyResult = 0;
    int xlResult = 0;
    String userId = "";
    String oftenPersonId = "";
    String gyId = "";//血压高压
    String dyId = "";//血压低压
    String gyUnit = "";
    String mac= "";
    /**
     * Holds at most the one intent device; finish passes it to
     * MulticriteriaSDKManager.disConectDevice and then clears it.
     */
    List<SNDevice> snDevices =new ArrayList<>();
    private int runIndex = 0;

    /**
     * Reads the ids, unit and device from the intent, prepares the static parts of the screen,
     * then connects and shows the prompt dialog.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("设备连接中");
        userId = getIntent().getStringExtra("userId");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        gyId = getIntent().getStringExtra("gyId");
        dyId = getIntent().getStringExtra("dyId");
        gyUnit = getIntent().getStringExtra("unit");
        bleDevices= getIntent().getParcelableExtra("snDevices");
        // Shows the loading animation inside rl_running, which becomes visible while a measurement
        // runs.
        ILFactory.getLoader().loadResource(iv_loading,
                R.mipmap.loading_anim, null);

        manager = BluetoothManager.getInstance(context);
        manager.initSDK();//初始化sdk

        // btn_measure is never enabled in this class, and its click case does nothing; measuring
        // is started through btn_option.
        btn_measure.setEnabled(false);//不开启开始测量按钮点击
        // Both pressure values share the single unit taken from the "unit" extra.
        tvGyUnit.setText(gyUnit);
        tvDyUnit.setText(gyUnit);
        tvMbUnit.setText("次/分钟");

        editGy.setText(gyResult+"");
        editDy.setText(dyResult+"");
        // Without a device there is nothing to connect to, so the activity toasts, finishes and
        // returns before showDialog is reached.
        if(bleDevices!=null){
            snDevices.add(bleDevices);
            startConnect();
        }else{
            showToast("设备选择不正确");
            finish();
            return;
        }



        showDialog();//等待蓝牙配对弹窗显示




    }

    /**
     * When the activity comes back into view, a reading with both pressures above zero is kept and
     * offered for saving; otherwise status is reset to 0 and the listener is registered again
     * through startConnect.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("BloodPressureDevice","onRestart");
        if(gyResult>0&&dyResult>0){
            btnOption.setVisibility(View.VISIBLE);
            rlRunning.setVisibility(View.GONE);
            btnOption.setText("保存");
            status=2;
        }else{
            status=0;
            startConnect();

        }
    }

    /**
     * Both overloads write the same three ints, so a recreated activity can show the last reading
     * again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //异常中止后  再次启动时可能会有上次的数据
        outState.putInt(SAVE_GY,gyResult);
        outState.putInt(SAVE_DY,dyResult);
        outState.putInt(SAVE_XL,xlResult);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //异常中止后  再次启动时可能会有上次的数据
        outState.putInt(SAVE_GY,gyResult);
        outState.putInt(SAVE_DY,dyResult);
        outState.putInt(SAVE_XL,xlResult);
        super.onSaveInstanceState(outState);
    }

    /**
     * With a bundle, the saved reading is redisplayed exactly as onMeasureResult would display it
     * and status becomes 2; the time is taken from now, not from the bundle.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        //恢复数据
        if(savedInstanceState!=null){
            btn_measure.setEnabled(false);
            gyResult =  savedInstanceState.getInt(SAVE_GY);
            editGy.setText(""+gyResult);
            dyResult  =savedInstanceState.getInt(SAVE_DY);
            editDy.setText(""+dyResult);
            xlResult =  savedInstanceState.getInt(SAVE_XL);
            editMb.setText(""+xlResult);
            reportTimeStr = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm")+":00";
            tvTime.setText("测量时间："+reportTimeStr);
            // Reads bleDevices, which initData set from the intent, so this relies on initData
            // having run first.
            mac = bleDevices.getMac();
            textUpdateStype();
            btnOption.setVisibility(View.VISIBLE);
            rlRunning.setVisibility(View.GONE);
            btnOption.setText("保存");
            status=2;
        }else{
            status=0;
            startConnect();

        }

    }

    /**
     * 显示蓝牙配对弹窗
     */
    private void showDialog(){
        // Starts the 6-second timer and shows a non-cancelable prompt whose tv_time the timer
        // updates; the dialog's button stops the timer and closes the dialog early.
        countDownTimer.start();
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_add_bp_prompt, null);
        Button btn = v.findViewById(R.id.btn_config);
        // This tv_time is the one inside the dialog layout, not the activity's tvTime, and it is
        // the view onTick writes to.
        tv_time = v.findViewById(R.id.tv_time);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);//设置圆角背景
        alertDialog.setCancelable(false);//设置点击空白处弹窗不会自动消失
        alertDialog.show();
        btn.setOnClickListener(view -> {
            countDownTimer.cancel();
            alertDialog.dismiss();
        });
    }

    private TextView tv_time;


    /**
     * Runs 6000 ms with a tick every 1000 ms; onFinish closes the prompt if the user has not.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 5800 ms left shows as "（5s）".
            int second = (int) (millisUntilFinished / 1000);
            tv_time.setText("（" + String.valueOf(second) + "s）");
        }

        @Override
        public void onFinish() {
            //倒计时结束后要做的亊情
            if (alertDialog!=null) {
                alertDialog.dismiss();
            }
        }
    };



    @Override
    public int getLayoutId() {
        return R.layout.layout_blood_pressure_device_add_data;
    }

    @Override
    public AddBloodPressureDeviceDataPresent newP() {
        return new AddBloodPressureDeviceDataPresent();
    }

    /**
     * Only btn_option changes state: status 0 starts a measurement, status 2 saves, and status 1
     * or -1 makes the click do nothing.
     */
    @OnClick({R.id.btn_measure, R.id.btn_option,R.id.iv_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_measure:
                break;
            case R.id.btn_option:
                if(status==0){//开始测量
                    // Sends the start command through a broadcast, then hides the button and shows
                    // the running layout until a listener callback changes the screen again.
                    sendData("cc80020301020002");
                    Log.v("ZalmeTix","发送启动测量指令：cc80020301020002");
                    btnOption.setVisibility(View.GONE);
                    rlRunning.setVisibility(View.VISIBLE);
                    status = 1;
                }else if(status==2){//保存
                    // A zero first pressure counts as no reading, so nothing is uploaded.
                    if(gyResult==0){
                        showToast("无数据录入");
                        break;
                    }
                    showSweetDialog(context);
                    // First upload: the two displayed pressures joined as "first,second" with the
                    // pressure unit; insertBloodPressureResult then sends the heart rate.
                    getP().insertBloodPressureResult(userId,oftenPersonId,"1","4",editGy.getText().toString()+","+editDy.getText().toString(),gyUnit,"",reportTimeStr,mac);

                }
                break;

        }
    }

    /**
     * Besides the values listed, the listener callbacks set -1, which hides btn_option and leaves
     * clicks with no effect.
     */
    private int status = 0;//0 未进行测量   1测量中  2 显示数据
    /**
     * Registers one listener on the manager; its callbacks change the title, btn_option,
     * rl_running and status. onFoundFinish, onMeasureError and onDisconnected follow the same
     * rule: with no reading, btn_option and rl_running are hidden and status is -1; with a
     * reading, btn_option becomes the save button and status is 2.
     */
    private void startConnect() {
        //开始测量
        manager.startBTAffair(new BluetoothManager.OnBTMeasureListener() {
            @Override
            public void onFoundFinish(List<BluetoothDevice> devices) {
                tvTitle.setText("设备连接中");
                if(dyResult==0&&gyResult==0) {//无连接信号
                    btnOption.setVisibility(View.GONE);
                    rlRunning.setVisibility(View.GONE);
                    status = -1;
                }else{

                    btnOption.setVisibility(View.VISIBLE);
                    rlRunning.setVisibility(View.GONE);
                    btnOption.setText("保存");
                    status = 2;
                }

            }

            @Override
            public void onConnected(boolean b, BluetoothDevice device) {
                Log.e("ZalmeTix","isConnected:"+b);
                btnOption.setVisibility(View.VISIBLE);
                btnOption.setText("开始测量");
                status = 0;
                tvTitle.setText("设备已连接");
            }

            @Override
            public void onPower(String s) {//电量
                Log.e("ZalmeTix","power:"+s);

            }

            @Override
            public void onRunning(String s) {//开始测量
                Log.e("ZalmeTix","running："+s);
            }

            @Override
            public void onMeasureError() {
                btn_measure.setEnabled(false);
                tvTitle.setText("设备未连接");
                if(dyResult==0&&gyResult==0) {//无连接信号
                    btnOption.setVisibility(View.GONE);
                    rlRunning.setVisibility(View.GONE);
                    status = -1;
                }else{
                    btnOption.setVisibility(View.VISIBLE);
                    rlRunning.setVisibility(View.GONE);
                    btnOption.setText("保存");
                    status = 2;
                }
            }

            @Override
            public void onMeasureResult(MeasurementResult result) {
                btn_measure.setEnabled(false);
                gyResult = result.getCheckShrink();
                editGy.setText(""+gyResult);
                dyResult = result.getCheckDiastole();
                editDy.setText(""+dyResult);

                xlResult = result.getCheckHeartRate();
                editMb.setText(""+xlResult);
                // Minute precision only: the pattern stops at minutes and the seconds are always
                // written as ":00".
                reportTimeStr = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm")+":00";
                tvTime.setText("测量时间："+reportTimeStr);
                mac = bleDevices.getMac();
                textUpdateStype();
                btnOption.setVisibility(View.VISIBLE);
                rlRunning.setVisibility(View.GONE);
                btnOption.setText("保存");
                status = 2;
            }

            @Override
            public void onDisconnected(BluetoothDevice device) {
                btn_measure.setEnabled(false);
                Log.e("ZalmeTix","");
                tvTitle.setText("设备已断开");

                if(dyResult==0&&gyResult==0) {//无连接信号
                    btnOption.setVisibility(View.GONE);
                    rlRunning.setVisibility(View.GONE);
                    status = -1;
                }else{

                    btnOption.setVisibility(View.VISIBLE);
                    rlRunning.setVisibility(View.GONE);
                    btnOption.setText("保存");
                    status = 2;
                }

            }

        });
    }
    /**
     * Turns a hex string into bytes and broadcasts them as a byte-array extra under the write
     * action, so whatever receives that action does the actual Bluetooth write.
     */
    private void sendData(String str) {
        byte[] b = hex2byte(str.getBytes());
        Intent intent = new Intent("com.action.ACTION_BLUETOOTH_DATA_WRITE");
        intent.putExtra("com.action.ACTION_BLUETOOTH_DATA_EXTRA_BYTEARRAY",b);
        sendBroadcast(intent);
    }
    /**
     * Reads the input as ASCII hex digits, two characters per byte: "0a1f" has length 4 and yields
     * the two bytes 0x0A and 0x1F.
     */
    private static byte[] hex2byte(byte[] b) {
        // With an odd length a pair would be left incomplete, so the method prints an error and
        // returns null instead of an array.
        if ((b.length % 2) != 0) {
            System.out.println("ERROR: 转化失败  le= "+b.length+" b:" + b.toString());
            return null;
        }
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            // Integer.parseInt with radix 16 throws NumberFormatException if a pair contains
            // anything other than a hex digit.
            String item = new String(b, n, 2);
            // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个进制字节
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    /**
     * The request for heart rate goes out only when the pressure save reports ok and the model
     * reports success; any other result closes the progress dialog with a failure message.
     */
    public void insertBloodPressureResult(boolean ok, BaseModel model, NetError error) {
        if (ok && model.isSuccess()) {
            // Second upload: the displayed heart-rate text with its own unit, plus the same ids,
            // time and MAC as the pressure upload.
            getP().insertUserPhysicalUser(userId,oftenPersonId,"13","4",editMb.getText().toString(),"次/分","",reportTimeStr,mac);
        } else {
            hideSweetDialog2(1,"保存失败");
        }
    }

    /**
     * The last step of saving: on success the progress dialog shows success and the activity
     * closes; on failure it stays open so the user can try again.
     */
    public void insertUserPhysicalUser(boolean ok, BaseModel model, NetError error) {
        if (ok && model.isSuccess()) {
            hideSweetDialog2(0,"保存成功");
            context.finish();
        } else {
            hideSweetDialog2(1,"保存失败");
        }
    }

    /**
     * Sets the label and colors from the code that StringUtils.calculateBloodPressureResults
     * returns: -1 normal, 0 low, 1 to 3 hypertension grades 1 to 3. Any other code leaves the
     * earlier text and colors in place.
     */
    private void textUpdateStype() {

        switch (StringUtils.calculateBloodPressureResults(gyResult, dyResult)) {
            case -1://正常
                tv_bloodPressureTitle.setText("血压正常");
                tv_bloodPressureTitle.setTextColor(getResources().getColor(R.color.blood_color2));
                editGy.setTextColor(getResources().getColor(R.color.blood_color2));
                editDy.setTextColor(getResources().getColor(R.color.blood_color2));

                break;
            case 0://偏低
                tv_bloodPressureTitle.setText("血压偏低");
                tv_bloodPressureTitle.setTextColor(getResources().getColor(R.color.blood_color1));
                editGy.setTextColor(getResources().getColor(R.color.blood_color1));
                editDy.setTextColor(getResources().getColor(R.color.blood_color1));
                break;
            case 1:
                tv_bloodPressureTitle.setText("1级高血压");
                tv_bloodPressureTitle.setTextColor(getResources().getColor(R.color.blood_color3));
                editGy.setTextColor(getResources().getColor(R.color.blood_color3));
                editDy.setTextColor(getResources().getColor(R.color.blood_color3));
                break;
            case 2:
                tv_bloodPressureTitle.setText("2级高血压");
                tv_bloodPressureTitle.setTextColor(getResources().getColor(R.color.blood_color4));
                editGy.setTextColor(getResources().getColor(R.color.blood_color4));
                editDy.setTextColor(getResources().getColor(R.color.blood_color4));
                break;
            case 3:
                tv_bloodPressureTitle.setText("3级高血压");
                tv_bloodPressureTitle.setTextColor(getResources().getColor(R.color.blood_color5));
                editGy.setTextColor(getResources().getColor(R.color.blood_color5));
                editDy.setTextColor(getResources().getColor(R.color.blood_color5));
                break;
        }


    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroy();
        manager.stopMeasure();
        manager.stopBTAffair();
        manager.closeBT();
    }

    @Override
    public void finish() {
        super.finish();

        MulticriteriaSDKManager.disConectDevice(snDevices);
        snDevices.clear();
    }
}
