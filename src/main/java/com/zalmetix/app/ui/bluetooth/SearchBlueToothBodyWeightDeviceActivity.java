/*
 * Offers a list and bind dialog like the one in SearchBlueToothActivity, using the same layout and
 * adapter. This class starts no scan; it only stops any running scan in onPause. Confirming the
 * dialog closes both the dialog and the screen without posting an event. The list shown is the
 * bluetoothDevices field, which the adapter shares.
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
import com.zalmetix.app.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchBlueToothBodyWeightDeviceActivity extends XActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * The same instance backs the adapter, so row positions index it directly.
     */
    List<BluetoothDevice> bluetoothDevices=new ArrayList<>();
    SearchBlueToothAdapter adapter;
    String productId;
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
        productId=getIntent().getStringExtra("productId");
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter=new SearchBlueToothAdapter(bluetoothDevices);
        recycler.setAdapter(adapter);
        // The touch listener's position is used directly as the index into bluetoothDevices.
        recycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                showBundleDialog(position);
            }
        });
    }



    @OnClick({R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                break;
        }
    }

    /**
     * Leaving the foreground stops any scan that is running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
    }

    protected void stopScan() {
        MulticriteriaSDKManager.stopScan();
    }



    private void showBundleDialog( int position){
        showDialog( position, "是否绑定此设备");
    }

    private void showDialog( int position, String message) {
        // Throws if position is outside bluetoothDevices, so the list must not shrink between the
        // tap and this call.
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
        // The dialog is dismissed before finish() so the activity does not close with the dialog
        // still showing.
        btnConfig.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
    }


}
