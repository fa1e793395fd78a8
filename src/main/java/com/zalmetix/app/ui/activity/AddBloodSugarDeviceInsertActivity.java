/*
 * Reads one glucose measurement from a device through MulticriteriaSDKManager and lets the user
 * save it. initData takes the device's MAC from the intent and wraps it in a one-element snDevices
 * list, then starts the connection. The SDK callback updates the title with the link state. When a
 * reading arrives, the callback stores the value, time and MAC in fields and colors the result by
 * grade. The save button, or the commit button in either prize dialog, sends those fields through
 * the presenter, and the replies come back in updateUserGuessDouBloodSugarResult2 and
 * insertUserPhysicalUser. finish disconnects the listed devices.
 */
package com.zalmetix.app.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.SnCallBack;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.zalmetix.app.imageloader.ILFactory;
import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mobel.OneDataBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddBloodSugarDeviceDataPresent;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that connects to one glucose meter over the Dortano SDK, shows the reading it reports,
 * and saves it with the chosen meal context.
 */
public class AddBloodSugarDeviceInsertActivity extends XActivity<AddBloodSugarDeviceDataPresent> {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_result)
    TextView edit_result;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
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

    /**
     * Meal context sent with the save and used to grade each reading; its starting value equals
     * what a tv_kf click sets.
     */
    String content = "空腹";
    /**
     * Filled only when a reading arrives, so it stays empty until then.
     */
    String reportTimeStr = "";
    /**
     * Last reading; 0 means no reading yet, which the save button checks.
     */
    float gyResult = 0;
    private String userId = "";
    private String oftenPersonId = "";
    String unit = "";
    /**
     * MAC of the device that sent the last reading, passed as the serial argument on save.
     */
    String sn = "";
    /**
     * Devices handed to the SDK for both connect and disconnect; holds one entry after initData
     * succeeds.
     */
    List<SNDevice> snDevices = new ArrayList<>();
    /**
     * When non-empty, each reading also triggers updateUserGuessDouBloodSugarResult2 on the
     * presenter.
     */
    String uuid="";
    AlertDialog.Builder builder;
    AlertDialog dialog;
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 15, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (builder != null) {
                dialog.dismiss();
            }
        }
    };

    /**
     * edit_result starts as "0.0" because a float 0 concatenated to a string prints that way.
     * Without a device extra the screen closes before any connection is attempted.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("设备连接中");
        userId = getIntent().getStringExtra("userId");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        unit = getIntent().getStringExtra("unit");
        uuid = getIntent().getStringExtra("uuid");
        SNDevice snDevice = getIntent().getParcelableExtra("snDevices");
        ILFactory.getLoader().loadResource(iv_loading, R.mipmap.loading_anim,null);
        tv_unit.setText(unit);
        edit_result.setText(""+gyResult);
        if (null == snDevice) {
            showToast("设备选择不正确");
            finish();
            return;
        }
        // Only the MAC of the passed device is reused, wrapped in a new SNDevice for the SDK.
        SNDevice snRecDevice = new SNDevice(1, snDevice.getMac());

        snDevices.add(snRecDevice);
        // The loading panel stays visible until onDataComing swaps it for the result panel and
        // save button.
        rl_running.setVisibility(View.VISIBLE);
        startConnect();
    }

    @Override
    public AddBloodSugarDeviceDataPresent newP() {
        return new AddBloodSugarDeviceDataPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_blood_sugar_data_device;
    }


    /**
     * Tag clicks set both the highlight and content. content only affects how later readings are
     * graded, because the color is chosen when data arrives.
     */
    @OnClick({R.id.btn_save, R.id.tv_sj, R.id.tv_kf, R.id.tv_ch,R.id.iv_title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_save:
                // Blocks saving before any reading, while gyResult is still its initial 0.
                if (gyResult == 0) {
                    showToast("无数据录入");
                    return;
                }
                // Sends the displayed text rather than gyResult, so the saved value is the one on
                // screen.
                getP().insertUserPhysicalUser(userId, oftenPersonId, "146", "4", edit_result.getText().toString(), unit, content, reportTimeStr, sn,uuid);
                break;

            case R.id.tv_sj:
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

    /**
     * Registers one callback for the whole session. State changes only touch the title, while each
     * reading overwrites value, time and MAC, so a later reading replaces an earlier one before
     * save.
     */
    private void startConnect() {
        MulticriteriaSDKManager.startConnect(snDevices, new SnCallBack() {


            @Override
            public void onDeviceStateChange(final SNDevice snDevice, BoothDeviceConnectState state) {
                LogUtils.d("ZalmeTix", "onDeviceStateChange: -----snDevice----" + snDevice.toString());
                try {
                    // States 0 to 3 each map to a title; any other value leaves the title as it
                    // was.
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
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataComing(SNDevice snDevice, DeviceDetectionData data) {
                rl_running.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                LogUtils.d("ZalmeTix", "onDataComing: ------snDevice---" + snDevice.toString());
                LogUtils.d("ZalmeTix", "onDataComing: -----data----" + data);
                // The value comes from the glucose field of the detection data.
                gyResult = data.getSnDataEaka().getGlucose();
                edit_result.setText(""+gyResult);
                // Minutes come from the clock and seconds are fixed at ":00", so two readings in
                // the same minute get the same time string.
                reportTimeStr = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm") + ":00";
                tvTime.setText("测量时间：" + reportTimeStr);
                sn = snDevice.getMac();
                // The grade is -1 low, 0 normal or 1 high for the current content; any other
                // return leaves colors and status text unchanged. It is computed up to three times
                // with the same arguments.
                if (StringUtils.calculateBloodSugarResults(content, gyResult) == -1) {
                    edit_result.setTextColor(getResources().getColor(R.color.blood_color1));
                    tv_status.setTextColor(getResources().getColor(R.color.blood_color1));
                    tv_status.setText("偏低");
                } else if (StringUtils.calculateBloodSugarResults(content, gyResult) == 0) {
                    edit_result.setTextColor(getResources().getColor(R.color.blood_color2));
                    tv_status.setTextColor(getResources().getColor(R.color.blood_color2));
                    tv_status.setText("正常");
                } else if (StringUtils.calculateBloodSugarResults(content, gyResult) == 1) {
                    edit_result.setTextColor(getResources().getColor(R.color.blood_color4));
                    tv_status.setTextColor(getResources().getColor(R.color.blood_color4));
                    tv_status.setText("偏高");
                }
                // The extra presenter call happens only when the screen was opened with a uuid.
                if (!StringUtils.isEmpty(uuid)) {
                    getP().updateUserGuessDouBloodSugarResult2(userId, uuid, gyResult+"");
                }

            }
        });
        MulticriteriaSDKManager.onResume();
    }

    /**
     * Disconnect runs before the clear because it is given snDevices; clearing first would pass an
     * empty list. A successful save also reaches here through context.finish.
     */
    @Override
    public void finish() {
        super.finish();
        MulticriteriaSDKManager.disConectDevice(snDevices);
        snDevices.clear();
    }

    /**
     * On a transport failure the error's message is shown, and on a server-side failure the
     * model's msg. Only a successful reply opens a dialog, picked by whether data equals the fixed
     * no-win text.
     */
    public void updateUserGuessDouBloodSugarResult2(boolean isSuccess, OneDataBean model, NetError error) {
        if (!isSuccess || !model.isSuccess()) {
            showToast(isSuccess ? model.getMsg() : error.getMessage());
            return;
        }
        if (StringUtils.equals(model.getData(), "未中奖")) {
            showNotBetWinningDialog();
        } else {
            showBetWinningDialog(model.getData());
        }
    }

    /**
     * The dialog can't be cancelled by back or an outside touch, so only the close icon or the
     * commit button dismisses it.
     */
    private void showBetWinningDialog(String data) {
        View wellcomeView = LayoutInflater.from(context).
                inflate(R.layout.dialog_blood_sugar_bet_winning, null);
        ImageView iv_close = wellcomeView.findViewById(R.id.iv_close);
        TextView tv_winningNum = wellcomeView.findViewById(R.id.tv_winningNum);
        // data is parsed as a double and cut to an int, so "12.7" shows as "+12"; a non-numeric
        // value throws NumberFormatException.
        tv_winningNum.setText("+"+(int)Double.parseDouble(data));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.activityDialog);
        builder.setView(wellcomeView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);
        dialog.setCancelable(false);
        dialog.show();
        iv_close.setOnClickListener(v -> dialog.dismiss());

        Button btnCommit = wellcomeView.findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit saves the reading with the same arguments as the save button, then closes
                // the dialog; the save result arrives in insertUserPhysicalUser.
                getP().insertUserPhysicalUser(userId, oftenPersonId, "146", "4", edit_result.getText().toString(), unit, content, reportTimeStr, sn,uuid);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as showBetWinningDialog, without the amount field.
     */
    private void showNotBetWinningDialog() {
        View wellcomeView = LayoutInflater.from(context).
                inflate(R.layout.dialog_blood_sugar_bet_notwinning, null);
        ImageView iv_close = wellcomeView.findViewById(R.id.iv_close);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.activityDialog);
        builder.setView(wellcomeView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);
        dialog.setCancelable(false);
        dialog.show();
        iv_close.setOnClickListener(v -> dialog.dismiss());

        Button btnCommit = wellcomeView.findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().insertUserPhysicalUser(userId, oftenPersonId, "146", "4", edit_result.getText().toString(), unit, content, reportTimeStr, sn,uuid);
                dialog.dismiss();
            }
        });
    }

    /**
     * Any failure keeps the screen open so the user can try again. Success closes it through
     * finish, which also disconnects the device.
     */
    public void insertUserPhysicalUser(boolean isSuccess, BaseModel model, NetError error) {
        if (!isSuccess || !model.isSuccess()) {
            showToast("保存失败");
            return;
        }
        showToast("保存成功");
        context.finish();
    }

    /**
     * pos 0, 1 or 2 highlights tv_sj, tv_kf or tv_ch in green and greys the other two; any other
     * pos greys all three.
     */
    private void selectedClass(int pos) {
        tvSj.setTextColor(pos == 0 ? getResources().getColor(R.color.colorTxtGreen) : getResources().getColor(R.color.text_light_dark_gray));
        tvSj.setBackgroundResource(pos == 0 ? R.drawable.view_tag_green : R.drawable.view_tag_gray);
        tvKf.setTextColor(pos == 1 ? getResources().getColor(R.color.colorTxtGreen) : getResources().getColor(R.color.text_light_dark_gray));
        tvKf.setBackgroundResource(pos == 1 ? R.drawable.view_tag_green : R.drawable.view_tag_gray);
        tvCh.setTextColor(pos == 2 ? getResources().getColor(R.color.colorTxtGreen) : getResources().getColor(R.color.text_light_dark_gray));
        tvCh.setBackgroundResource(pos == 2 ? R.drawable.view_tag_green : R.drawable.view_tag_gray);
    }
}
