/*
 * Drives one blood-sugar measurement from a Bluetooth meter, from scanning to saving. When the
 * screen opens it reads the user, person, unit and uuid from the intent, shows a loading overlay
 * and starts a scan through the shared TriadHelper singleton. Each device found is connected to,
 * and a glucose result fills the value, unit, time, device MAC and a low/normal/high status graded
 * against the chosen meal-timing label. The save button and both result dialogs send the same
 * record through the presenter, and a successful save closes the screen. When a uuid is present,
 * the reading is also posted through a separate presenter call, and its response opens one of two
 * dialogs.
 */
package com.zalmetix.app.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.zalmetix.app.mobel.OneDataBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddBloodSugarBOEDeviceDataPresent;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;

public class AddBloodSugarBOEDeviceInsertActivity extends XActivity<AddBloodSugarBOEDeviceDataPresent> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_result)
    TextView edit_result;
    /**
     * Used as the log tag and also handed to TriadHelper.initHelper, so both share this name.
     */
    private String TAG = "BloodSugarBOEDevice";

    /**
     * Meal-timing label that is both saved with the reading and passed to the grading call. It
     * starts as the value the tv_kf tag sets, and only the three tag clicks change it.
     */
    String content = "空腹";
    String reportTimeStr = "";
    /**
     * Last glucose value from the meter. It stays 0 until a glucose result arrives, and the save
     * button checks for that.
     */
    float gyResult = 0.0f;
    private String userId ="";
    private String oftenPersonId="";
    /**
     * Starts as the intent's unit and is overwritten by the meter's own unit string on every
     * glucose result. sn receives the MAC address of the meter that produced the result.
     */
    String unit="";
    String sn="";


    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra returns null for a missing extra, so any of these fields may be null
        // rather than the empty string it started with.
        userId=getIntent().getStringExtra("userId");
        oftenPersonId=getIntent().getStringExtra("oftenPersonId");
        unit=getIntent().getStringExtra("unit");
        uuid=getIntent().getStringExtra("uuid");
        tv_unit.setText(unit);
        edit_result.setText(gyResult+"");
        // The overlay is hidden only when a glucose result arrives, so it stays up after scan
        // stops, failures or disconnects.
        rl_running.setVisibility(View.VISIBLE);
        ILFactory.getLoader().loadResource(iv_loading, R.mipmap.loading_anim, null);
        startConnect();
    }

    @Override
    public AddBloodSugarBOEDeviceDataPresent newP() {
        return new AddBloodSugarBOEDeviceDataPresent();
    }


    @OnClick({R.id.btn_save, R.id.tv_sj, R.id.tv_kf, R.id.tv_ch, R.id.iv_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_save:
                // Saving is refused until a nonzero reading has arrived, so a reading of exactly 0
                // also cannot be saved from here.
                if (gyResult == 0){
                    showToast("无数据录入");
                    return;
                }
                // The value sent is the displayed text rather than gyResult itself, which is the
                // float's string form, for example 5.6f shown as "5.6". "146" and "4" are fixed
                // literals passed on every save.
                getP().insertUserPhysicalUser(userId, oftenPersonId,
                        "146","4",edit_result.getText().toString(),
                        unit,
                        content,reportTimeStr,sn,uuid);
                break;
            case R.id.tv_sj:
                // Switching the tag changes only what later grading and saving use. A status
                // already shown for the current reading is not recomputed.
                selectedClass(0);
                content = "随机";
                break;
            case R.id.tv_kf:
                selectedClass(1);
                content = "空腹";
                break;
            case R.id.tv_ch:
                selectedClass(2);
                content = "餐后两小时";
                break;
        }
    }

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_sj)
    TextView tvSj;
    @BindView(R.id.tv_kf)
    TextView tvKf;
    @BindView(R.id.tv_ch)
    TextView tvCh;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rl_running)
    RelativeLayout rl_running;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    String uuid="";

    private void startConnect(){
        TriadHelper.INSTANCE.initHelper(context, TAG);
        // Every device reported by the scan is handed straight to connectDevice, with no filtering
        // in this code.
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

    private void connectDevice(String mac){
        TriadHelper.INSTANCE.connectTo(mac, new ConnectListener() {
            @Override
            public void onConnected(String deviceInfo) {
                tvTitle.setText("已连接设备");
            }

            @Override
            public void onResult(int type, int unitType, double value, String unit, int year, int month, int day, int hour, int minute, int second) {
                // Only glucose results are handled; results of any other type are ignored and
                // leave the screen unchanged.
                if (type == TriadHelper.TYPE_GLU) {
                    tvTitle.setText("测量完成");
                    rl_running.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.VISIBLE);
                    gyResult = (float) value;
                    edit_result.setText(gyResult+"");
                    // The meter's own unit is shown and saved; the grade is taken in mmol/L.
                    AddBloodSugarBOEDeviceInsertActivity.this.unit = unit;
                    tv_unit.setText(unit);
                    // Grading works in mmol/L, so a mg/dL reading is divided by 18. For example,
                    // 108 mg/dL grades as 6.0 while 108 is still shown and saved.
                    float graded = unitType == TriadHelper.UNIT_TYPE_DL ? gyResult / 18f : gyResult;
                    // The time is taken from the phone when the result arrives, not from the
                    // meter's year..second parameters. Seconds are always written as ":00".
                    reportTimeStr = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm") + ":00";
                    tvTime.setText("测量时间："+reportTimeStr);
                    sn = mac;
                    // -1 means low, 0 normal and 1 high. Any other return value leaves the
                    // previous status text and colours in place.
                    if (StringUtils.calculateBloodSugarResults(content,graded) == -1) {
                        edit_result.setTextColor(getResources().getColor(R.color.blood_color1));
                        tv_status.setTextColor(getResources().getColor(R.color.blood_color1));
                        tv_status.setText("偏低");
                    } else if (StringUtils.calculateBloodSugarResults(content,graded) == 0) {
                        edit_result.setTextColor(getResources().getColor(R.color.blood_color2));
                        tv_status.setTextColor(getResources().getColor(R.color.blood_color2));
                        tv_status.setText("正常");
                    } else if (StringUtils.calculateBloodSugarResults(content,graded) == 1) {
                        edit_result.setTextColor(getResources().getColor(R.color.blood_color4));
                        tv_status.setTextColor(getResources().getColor(R.color.blood_color4));
                        tv_status.setText("偏高");
                    }

                    // The extra result post happens only when the intent carried a non-empty uuid,
                    // and it sends the raw value even when it is in mg/dL.
                    if(!StringUtils.isEmpty(uuid)){
                        getP().updateUserGuessDouBloodSugarResult2(userId,uuid,gyResult+"");
                    }
                }
            }

            @Override
            public void onConnectFail(String failMessage) {

                tvTitle.setText("测量失败");
            }

            @Override
            public void onDisConnect(String deviceInfo) {
                tvTitle.setText("连接已断开");

            }
        });
    }

    /**
     * Stops any scan still running and drops the connection, so the singleton helper does not keep
     * calling back into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TriadHelper.INSTANCE.stopScan();
        TriadHelper.INSTANCE.disConnect();
    }

    AlertDialog.Builder builder;
    AlertDialog dialog;

    /**
     * Handles a result with a success flag, a payload and an error. A payload equal to the fixed
     * string literal opens the not-winning dialog, and any other successful payload is treated as
     * a number for the winning dialog. On failure it shows the server message when the request
     * succeeded, and otherwise the network error.
     */
    public void updateUserGuessDouBloodSugarResult2(boolean isSuccess, OneDataBean data, NetError error){
        if (isSuccess && data.isSuccess()){
            if (StringUtils.equals(data.getData(),"未中奖")){
                showNotBetWinningDialog();
            }else{
                showBetWinningDialog(data.getData());
            }
        }else{
            showToast(isSuccess ? data.getMsg() : error.getMessage());
        }
    }

    private void showBetWinningDialog(String winningNum){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_blood_sugar_bet_winning, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_winningNum = view.findViewById(R.id.tv_winningNum);
        // The payload is parsed as a double and truncated toward zero, so "12.7" displays as
        // "+12".
        int num = (int) Double.parseDouble(winningNum);
        tv_winningNum.setText("+"+num);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.activityDialog);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);
        // Both dialogs are non-cancelable, so they close only through the close icon or the commit
        // button.
        dialog.setCancelable(false);
        dialog.show();
        iv_close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        Button btn_commit = view.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Commit saves exactly as the save button does but skips its zero-value check,
                // relying on this dialog being opened only after a result arrived.
                getP().insertUserPhysicalUser(userId, oftenPersonId,
                        "146","4",edit_result.getText().toString(),
                        unit,
                        content,reportTimeStr,sn,uuid);
                dialog.dismiss();
            }
        });
    }

    private void showNotBetWinningDialog(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_blood_sugar_bet_notwinning, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.activityDialog);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);
        dialog.setCancelable(false);
        dialog.show();
        iv_close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        Button btn_commit = view.findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(v -> {
            getP().insertUserPhysicalUser(userId, oftenPersonId,
                    "146","4",edit_result.getText().toString(),
                    unit,
                    content,reportTimeStr,sn,uuid);
            dialog.dismiss();
        });
    }

    /**
     * On success it shows a toast and closes the screen. Any failure, whether network or
     * server-reported, gives the same failure toast and keeps the screen open.
     */
    public void insertUserPhysicalUser(boolean isSuccess, BaseModel data, NetError error){
        if (isSuccess && data.isSuccess()){
            showToast("保存成功");
            context.finish();
        }else{
            showToast("保存失败");
        }
    }

    /**
     * Index 0, 1 and 2 highlight tv_sj, tv_kf and tv_ch. Any other index turns all three grey.
     */
    private void selectedClass(int index) {
        tvSj.setTextColor(index == 0 ? getResources().getColor(R.color.colorTxtGreen) : getResources().getColor(R.color.text_light_dark_gray));
        tvSj.setBackgroundResource(index == 0 ? R.drawable.view_tag_green : R.drawable.view_tag_gray);
        tvKf.setTextColor(index == 1 ? getResources().getColor(R.color.colorTxtGreen) : getResources().getColor(R.color.text_light_dark_gray));
        tvKf.setBackgroundResource(index == 1 ? R.drawable.view_tag_green : R.drawable.view_tag_gray);
        tvCh.setTextColor(index == 2 ? getResources().getColor(R.color.colorTxtGreen) : getResources().getColor(R.color.text_light_dark_gray));
        tvCh.setBackgroundResource(index == 2 ? R.drawable.view_tag_green : R.drawable.view_tag_gray);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_blood_sugar_data_device;
    }
}
