/*
 * Connects to the one lipid-meter device passed in the launching intent, shows the four readings
 * it reports, and uploads them with the person ids from the intent. initData reads the extras,
 * closes the screen when no device was passed, and otherwise starts the SDK connection. The SDK
 * callback fills the result fields, reportTimeStr and sn, which the save click then reads. Saving
 * turns the four readings into a JSON array and hands it to the presenter, whose reply arrives in
 * insertBloodFatAll. finish is overridden to disconnect the device list once the screen closes.
 */
package com.zalmetix.app.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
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
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.AddBloodLipidsDeviceDataPresent;
import com.zalmetix.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * notes:blood lipid 血脂仪
 */
public class AddBloodLipidsDeviceInsertActivity extends XActivity<AddBloodLipidsDeviceDataPresent> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.edit_1)
    TextView edit1;
    @BindView(R.id.edit_2)
    TextView edit2;
    @BindView(R.id.edit_3)
    TextView edit3;
    @BindView(R.id.edit_4)
    TextView edit4;

    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.rl_running)
    RelativeLayout rl_running;

    /**
     * The four readings stay 0 until the first device reading arrives. A failed parse sets one to
     * NaN.
     */
    float result1;
    float result2;
    float result3;
    float result4;
    /**
     * Empty until the first reading; from then on it holds the measurement time sent with the
     * upload.
     */
    String reportTimeStr = "";
    private String userId = "";
    private String oftenPersonId = "";
    String unit = "";
    /**
     * MAC of the device behind the last reading; empty until then.
     */
    String sn = "";
    /**
     * Holds at most the one device taken from the intent; the same list is passed to the SDK for
     * both connect and disconnect, and is cleared in finish.
     */
    List<SNDevice> snDevices = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText("设备连接中");
        tv_right.setText("提示");
        tv_right.setVisibility(View.VISIBLE);
        // Extras are read without defaults, so a missing one replaces the empty initial value with
        // null, and that null is later passed to the presenter unchanged.
        userId = getIntent().getStringExtra("userId");
        oftenPersonId = getIntent().getStringExtra("oftenPersonId");
        unit = getIntent().getStringExtra("unit");
        SNDevice snDevice = getIntent().getParcelableExtra("snDevices");
        // The results are still 0 here, so each field shows "0.0" until a reading arrives.
        edit1.setText(result1 + "");
        edit2.setText(result2 + "");
        edit3.setText(result3 + "");
        edit4.setText(result4 + "");
        // Without a device nothing is connected; finish still runs its disconnect, on the empty
        // list.
        if (snDevice==null){
            showToast("设备选择不正确");
            this.finish();
            return;
        }
        snDevices.add(snDevice);
        rl_running.setVisibility(View.VISIBLE);
        ILFactory.getLoader().loadResource(iv_loading, R.mipmap.loading_anim, null);//显示加载视图
        startConnect();
    }

    @Override
    public AddBloodLipidsDeviceDataPresent newP() {
        return new AddBloodLipidsDeviceDataPresent();
    }

    @OnClick({R.id.btn_save, R.id.iv_title_back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                showDialog();
                break;
            case R.id.iv_title_back:
                this.finish();
                break;
            case R.id.btn_save:
                // A field that failed to parse blocks the upload rather than being sent as 0.
                if (Float.isNaN(result1) || Float.isNaN(result2) || Float.isNaN(result3) || Float.isNaN(result4)) {
                    showToast("测量值无效，请重新测量");
                    return;
                }
                // An all-zero set counts as no measurement, which covers no reading yet.
                if (result1 == 0 && result2 == 0 && result3 == 0 && result4 == 0) {
                    showToast("请输入测量值");
                    return;
                }
                try {
                    // Key order follows the getters read in onDataComing: result1 comes from the
                    // CHOL value, result2 from TRIG, result3 from HDL and result4 from the
                    // calculated LDL.
                    List<String> dataList = new ArrayList<>();
                    dataList.add("zdgc-" + result1);
                    dataList.add("gysz-" + result2);
                    dataList.add("gmdzdb-" + result3);
                    dataList.add("dmdzdb-" + result4);

                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < dataList.size(); i++) {
                        JSONObject object = new JSONObject();

                        // Each entry is split back into key and value at "-", so result1 = 5.2
                        // gives "zdgc-5.2" and then {"zdgc":"5.2"}, with the value kept as a
                        // string.
                        String[] one = dataList.get(i).split("-");
                        object.put(one[0], one[1]);

                        jsonArray.put(object);
                    }
                    String json2 = jsonArray.toString();
                    // The progress dialog opened here is closed by hideSweetDialog in
                    // insertBloodFatAll.
                    showSweetDialog(context);
                    // Since only onDataComing sets the results, passing the zero check means
                    // reportTimeStr and sn were set by that same callback.
                    getP().insertBloodFatAll(userId, oftenPersonId, json2, reportTimeStr, "4", sn);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("上传失败，请稍后重试");
                }
                break;
        }
    }

    /**
     * Shows the measuring ranges in a dialog that back presses and outside touches cannot close;
     * only btn_config dismisses it.
     */
    private void showDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_content, null);
        Button btnConfig = contentView.findViewById(R.id.btn_config);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText("检测范围：\n\n总胆固醇(CHOL) :2.59mmol/L- 10.36mmol/L\n\n" +
                "高密度脂蛋白(HDL) :0.39mmol/L-2.59mmol/L\n\n" +
                "甘油三酯(TG:0.57mmol/L-5.65mmol/L\n\n" +
                "低密度脂蛋白(LDL) :CHOL-HDL-(TG/2.2) ( 具体见LDL检测条说明书) \n\n" +
                "●当TC、HDL、TG三项有一项结果不在上述范围，则具体数值显示为下限值或上限值。");
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(contentView);
        AlertDialog alertDialog = dialog.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);
        alertDialog.setCancelable(false);
        alertDialog.show();
        btnConfig.setOnClickListener(view -> alertDialog.dismiss());
    }

    /**
     * A false isSuccess shows the generic failure text without reading baseModel; when true,
     * baseModel.isSuccess chooses between closing the screen and showing the server's message.
     * Both failure paths keep the screen open with the readings intact, so saving can be retried.
     */
    public void insertBloodFatAll(boolean isSuccess, BaseModel baseModel, NetError error) {
        if (isSuccess) {
            if (baseModel.isSuccess()) {
                hideSweetDialog(0, "保存成功");
                context.finish();
            } else {
                hideSweetDialog(1, baseModel.getMsg());
            }
        } else {
            hideSweetDialog(1, "保存失败");
        }
    }

    private void startConnect() {
        // Each new reading overwrites the previous values, so a later good reading replaces an
        // earlier NaN and a later bad one replaces a good value.
        MulticriteriaSDKManager.startConnect(snDevices, new SnCallBack() {
            @Override
            public void onDataComing(SNDevice snDevice, DeviceDetectionData deviceDetectionData) {
                LogUtils.d("ZalmeTix", "onDataComing: ------snDevice---" + snDevice.toString());
                LogUtils.d("ZalmeTix", "onDataComing: -----data----" + deviceDetectionData);
                // The first reading swaps the loading view for the values and reveals the save
                // button.
                rl_running.setVisibility(View.GONE);
                ll.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                try {
                    // The > and < markers are stripped before parsing, so "<2.59" is kept as 2.59;
                    // any other non-numeric text falls into the catch.
                    result1 = Float.parseFloat(deviceDetectionData.getSnDataCardioCbek().getValueChol().replace(">","").replace("<",""));
                    edit1.setText(result1+"");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // An unparsable field is stored as NaN and shown as "-.-".
                    result1 = Float.NaN;
                    edit1.setText("-.-");
                }
                try {
                    result2 = Float.parseFloat(deviceDetectionData.getSnDataCardioCbek().getValueTrig().replace(">","").replace("<",""));
                    edit2.setText(result2+"");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    result2 = Float.NaN;
                    edit2.setText("-.-");
                }
                try {
                    result3 = Float.parseFloat(deviceDetectionData.getSnDataCardioCbek().getValueHdlChol().replace(">","").replace("<",""));
                    edit3.setText(result3+"");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    result3 = Float.NaN;
                    edit3.setText("-.-");
                }
                try {
                    result4 = Float.parseFloat(deviceDetectionData.getSnDataCardioCbek().getValueCalcLdl().replace(">","").replace("<",""));
                    edit4.setText(result4+"");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    result4 = Float.NaN;
                    edit4.setText("-.-");
                }
                // The time is taken when the reading arrives, not when it is saved, at minute
                // precision with the seconds fixed at ":00".
                reportTimeStr = TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm") + ":00";
                tvTime.setText("测量时间：" + reportTimeStr);

                sn = snDevice.getMac();
            }

            @Override
            public void onDeviceStateChange(SNDevice snDevice, BoothDeviceConnectState boothDeviceConnectState) {
                LogUtils.d("ZalmeTix", "onDeviceStateChange: -----snDevice----" + snDevice.toString());
                switch (boothDeviceConnectState.getmState()) {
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
        MulticriteriaSDKManager.onResume();
    }


    /**
     * super.finish runs first, then the device is disconnected and the list cleared, so a repeated
     * call disconnects an empty list.
     */
    @Override
    public void finish() {
        super.finish();
        MulticriteriaSDKManager.disConectDevice(snDevices);
        snDevices.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_blood_lipids_device_add_data;
    }
}
