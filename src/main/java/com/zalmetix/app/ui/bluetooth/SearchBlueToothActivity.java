/*
 * Scans for Bluetooth devices of the type given by the "deviceType" intent extra and lists what is
 * found. Confirming a row posts a SelectedBlueToothEvent holding a new SNDevice, built from that
 * type and the chosen device's address, together with the "productId" extra, and then closes the
 * screen. A scan starts on each onResume and on each btn click, and stops in onPause and before a
 * bind. The scan callback and the adapter share one list, so results appear as they arrive.
 */
package com.zalmetix.app.ui.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dortano.multicriteriasdk.MulticriteriaSDKManager;
import com.dortano.multicriteriasdk.ScanCallBack;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.zalmetix.app.event.SelectedBlueToothEvent;
import com.zalmetix.app.mvp.XActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchBlueToothActivity extends XActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    /**
     * Built once from the type extra; its Bluetooth type description decides whether scans use
     * BLE.
     */
    private SNDevice snDevice;

    /**
     * The same instance is handed to the adapter, so adding to or clearing it here changes the
     * rows shown once the adapter is notified.
     */
    List<BluetoothDevice> bluetoothDevices=new ArrayList<>();
    SearchBlueToothAdapter adapter;
    String productId;
    int snDeviceType;
    @Override
    public int getLayoutId() {
        return R.layout.layout_search_blue_tooth;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitleBar.setTitleText("搜索蓝牙设备");
        mTitleBar.setNavigationOnClickListener(view -> finish());
        // Falls back to type 0 when the extra is absent.
        snDeviceType=getIntent().getIntExtra("deviceType",0);
        productId=getIntent().getStringExtra("productId");
        // Keeps the loading indicator drawn above the list.
        avi.bringToFront();
        snDevice = new SNDevice(snDeviceType);
        setTitle(snDevice.getDesc());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter=new SearchBlueToothAdapter(bluetoothDevices);
        recycler.setAdapter(adapter);
        // The position indexes bluetoothDevices directly, because that list is the adapter's data.
        recycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                showBundleDialog(position);
            }
        });
    }


    @OnClick({R.id.btn})
    public void onViewClicked(View view) {
        if(view.getId() == R.id.btn){
            startScan();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Stale results are dropped before each rescan, so returning to the screen starts from an
        // empty list.
        bluetoothDevices.clear();
        adapter.notifyDataSetChanged();
        // A BLE scan is used when the description equals either of the two low-energy type names;
        // any other type gets a classic scan.
        scanDevice(snDevice.getSnBoothType().getDesc().equals("低功耗蓝牙")
                ||snDevice.getSnBoothType().getDesc().equals("无需连接的低功耗蓝牙"));
    }
    protected void scanDevice(boolean isBLE) {

        scanBlueTooth(isBLE);
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }
    protected void stopScan() {
        MulticriteriaSDKManager.stopScan();
    }

    private void showBundleDialog( int position){
        showDialog( position, "是否绑定此设备？");
    }

    private void showDialog( int position, String message) {
        // The device is captured before the dialog opens, so a later clear of the list does not
        // change which device gets bound.
        BluetoothDevice device=bluetoothDevices.get(position);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_content_options, null);
        TextView tvContent = viewDialog.findViewById(R.id.tv_content);
        Button btnConfig = viewDialog.findViewById(R.id.btn_config);
        Button btnCancel = viewDialog.findViewById(R.id.btn_cancel);
        tvContent.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(viewDialog);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);
        // With cancel disabled, only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        btnConfig.setText("绑定");
        btnConfig.setOnClickListener(v -> {
            // Scanning stops before leaving, so no further results are added after the choice.
            stopScan();
            // A fresh SNDevice carrying the MAC address is sent, not the type-only snDevice field.
            SNDevice snDevice=new SNDevice(snDeviceType,device.getAddress());
            EventBus.getDefault().post(new SelectedBlueToothEvent(snDevice,productId));
            dialog.dismiss();
            finish();
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
    }


    public void scanBlueTooth(boolean isBLE) {
        // Each reported device is appended as is; duplicates are not filtered on this path.
        MulticriteriaSDKManager.scanDevice(getApplication(), "", isBLE, 100, new ScanCallBack() {
            @Override
            public void getScanResult(BluetoothDevice device) {
                bluetoothDevices.add(device);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void getData(BluetoothDevice device, byte[] rawRecord) {
            }
            @Override
            public void complete() {
            }
        });
    }

    public void startScan() {
        // Stopping first keeps the old scan from running alongside the new one and adding to the
        // cleared list.
        stopScan();
        bluetoothDevices.clear();
        adapter.notifyDataSetChanged();
        scanDevice(snDevice.getSnBoothType().getDesc().equals("低功耗蓝牙")
                ||snDevice.getSnBoothType().getDesc().equals("无需连接的低功耗蓝牙"));
    }

}
