/*
 * Lists the user's devices of one kind and the devices on offer in two RecyclerViews, each fetched
 * through DeviceBindPresent with the page's userId and className. A private SharedPreferences file
 * maps device titles to chosen Bluetooth addresses; its keys decide which listed devices are
 * marked bound, and openDevice reads it to skip the search. EventBus delivers item clicks, unbinds
 * and the search screen's choice on the main thread, between register in initData and unregister
 * in onDestroy.
 */
package com.zalmetix.app.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortano.multicriteriasdk.entity.SNDevice;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.event.ItemClickEvent;
import com.zalmetix.app.event.SelectedBlueToothEvent;
import com.zalmetix.app.event.UnBindDeviceEvent;
import com.zalmetix.app.mobel.GoodsBean;
import com.zalmetix.app.mobel.oml.BodyfatDeviceInfo;
import com.zalmetix.app.mobel.oml.DeviceInfo;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.DeviceBindPresent;
import com.zalmetix.app.ui.adapter.DeviceDataBindListAdapter;
import com.zalmetix.app.ui.adapter.DeviceDataListAdapter;
import com.zalmetix.app.ui.bluetooth.SearchBlueToothActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The device hub for one kind of measurement ("className": 血压, 体重, 血脂, 尿酸 or 血糖): it lists
 * the user's devices of that kind and the devices on offer. Tapping a device opens its measuring
 * screen with the extras the page handed over; a Bluetooth meter is picked by a search first and
 * its address is remembered under the device's title until it is unbound. Omron-type devices go
 * through their guide screen until one is stored.
 */
public class AddDeviceBindActivity extends XActivity<DeviceBindPresent> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView_all)
    RecyclerView recyclerViewAll;

    /**
     * Picks the query and the branch in openDevice; a value outside the five listed leaves taps
     * doing nothing.
     */
    String userId;
    String className;
    DeviceDataBindListAdapter bindAdapter;
    DeviceDataListAdapter allAdapter;
    /**
     * Replaced on each successful reload; click and unbind events carry positions into it, so it
     * must be the list bindAdapter shows.
     */
    List<GoodsBean.Goods> bindList = new ArrayList<>();
    /**
     * A title being a key here is what marks a device bound.
     */
    SharedPreferences boundMacs;

    @Override
    public int getLayoutId() {
        return R.layout.layout_add_device_bind;
    }

    @Override
    public DeviceBindPresent newP() {
        return new DeviceBindPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        boundMacs = getSharedPreferences("device_bind", Context.MODE_PRIVATE);
        userId = getIntent().getStringExtra("userId");
        className = getIntent().getStringExtra("className");
        tvTitle.setText(className);
        bindAdapter = new DeviceDataBindListAdapter(context, bindList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(bindAdapter);
        // Starts with no data until selectIntelligenceGoodsAll answers.
        allAdapter = new DeviceDataListAdapter(null);
        recyclerViewAll.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewAll.setAdapter(allAdapter);
        getP().selectIntelligenceGoods(userId, className);
        getP().selectIntelligenceGoodsAll(userId, className);
    }

    public void selectIntelligenceGoods(boolean isSuccess, GoodsBean bean, NetError error) {
        // The && order reads bean only when isSuccess is true; on failure the old list and its
        // positions stay.
        if (isSuccess && bean.isSuccess() && bean.getData() != null) {
            bindList = bean.getData();
            for (GoodsBean.Goods goods : bindList) {
                // Only sets the flag, never clears it, so a device the server already marks bound
                // stays so.
                if (boundMacs.contains(goods.getTitle())) {
                    goods.setBind(true);
                }
            }
            bindAdapter.setNewData(bindList);
        } else {
            showToast("设备列表获取失败");
        }
    }

    public void selectIntelligenceGoodsAll(boolean isSuccess, GoodsBean bean, NetError error) {
        // A failure here is silent and leaves the previous rows.
        if (isSuccess && bean.isSuccess()) {
            allAdapter.setNewData(bean.getData());
        }
    }

    @OnClick(R.id.iv_title_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(ItemClickEvent event) {
        // A position outside the current list is ignored.
        if (event.getPosition() >= 0 && event.getPosition() < bindList.size()) {
            openDevice(bindList.get(event.getPosition()).getTitle(), bindList.get(event.getPosition()).getMac());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlueToothSelected(SelectedBlueToothEvent event) {
        // The search was started with the title as productId, so the address is saved under that
        // title. The list is then reloaded and the device opened with the new address.
        boundMacs.edit().putString(event.getProductId(), event.getSnDevice().getMac()).apply();
        getP().selectIntelligenceGoods(userId, className);
        openDevice(event.getProductId(), event.getSnDevice().getMac());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnBind(UnBindDeviceEvent event) {
        if (event.getPosition() >= 0 && event.getPosition() < bindList.size()) {
            // Without its key, the title's next tap goes back to withSnDevice's search when the
            // server sends no mac.
            boundMacs.edit().remove(bindList.get(event.getPosition()).getTitle()).apply();
            getP().selectIntelligenceGoods(userId, className);
            showToast("已解绑");
        }
    }

    /**
     * Opens the measuring screen for the device with this title. The page's "sex" goes on as the
     * "gender" the body-fat screens read.
     */
    void openDevice(String title, String mac) {
        // Copies the incoming extras so the measuring screen receives them all without changing
        // this intent.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        bundle.putInt("gender", getIntent().getIntExtra("sex", 1));
        // Read only by the uric-acid and blood-sugar branches.
        boolean beneCheck = title.contains("血糖尿酸总胆固醇");
        if ("血压".equals(className)) {
            if (title.contains("脉搏波")) {
                withSnDevice(bundle, title, mac, SNDevice.TYPE_PULSE_WAVE_BP, AddBloodPressureDeviceInsertActivity.class);
                return;
            }
            // Example: a title containing "U32J" looks for a stored DeviceInfo of type "U32J"; any
            // other title without "脉搏波" uses "HEM-9200T".
            String type = title.contains("U32J") ? "U32J" : "HEM-9200T";
            // The first stored device of that type goes on as "devices"; if none matches, the
            // guide screen gets the type as "mTypeTemp".
            for (DeviceInfo info : DeviceInfo.getAllDeviceInfo()) {
                if (type.equals(info.getmDeviceType())) {
                    bundle.putSerializable("devices", info);
                    readyGo(AddBloodPressureOMLDeviceInsertActivity.class, bundle);
                    return;
                }
            }
            bundle.putString("mTypeTemp", type);
            readyGo(BpGuideActivity.class, bundle);
        } else if ("体重".equals(className)) {
            if (title.contains("BOE")) {
                readyGo(AddBodyWeightDataBOEDeviceActivity.class, bundle);
            } else if (title.contains("HBF")) {
                // The last entry findAll returns is the one passed on; an empty table sends the
                // user to the guide instead.
                List<BodyfatDeviceInfo> stored = DataSupport.findAll(BodyfatDeviceInfo.class);
                if (stored.isEmpty()) {
                    readyGo(BodyWeightGuideActivity.class, bundle);
                } else {
                    bundle.putSerializable("devices", stored.get(stored.size() - 1));
                    readyGo(AddBodyWeightDataOMLDeviceActivity.class, bundle);
                }
            } else {
                // Titles with neither "BOE" nor "HBF" go to the plain weight screen.
                readyGo(AddBodyWeightDataDeviceActivity.class, bundle);
            }
        } else if ("血脂".equals(className)) {
            withSnDevice(bundle, title, mac, SNDevice.TYPE_CARDIOCHEK, AddBloodLipidsDeviceInsertActivity.class);
        } else if ("尿酸".equals(className)) {
            if (beneCheck) {
                readyGo(AddUricAcidBOEDeviceInsertActivity.class, bundle);
            } else {
                withSnDevice(bundle, title, mac, SNDevice.TYPE_EAKA, AddUricAcidDeviceInsertActivity.class);
            }
        } else if ("血糖".equals(className)) {
            if (beneCheck) {
                readyGo(AddBloodSugarBOEDeviceInsertActivity.class, bundle);
            } else {
                withSnDevice(bundle, title, mac, SNDevice.TYPE_EAKA, AddBloodSugarDeviceInsertActivity.class);
            }
        }
    }

    private void withSnDevice(Bundle bundle, String title, String mac, int type, Class<?> screen) {
        // A saved address wins over the server's mac, which is only the fallback.
        String address = boundMacs.getString(title, mac);
        // With no address either way, a search starts for this type. Its choice returns through
        // onBlueToothSelected, which saves it and calls openDevice again.
        if (address == null || address.isEmpty()) {
            Bundle search = new Bundle();
            search.putInt("deviceType", type);
            search.putString("productId", title);
            readyGo(SearchBlueToothActivity.class, search);
            return;
        }
        // The measuring screen gets an SNDevice built from the type and the address.
        bundle.putParcelable("snDevices", new SNDevice(type, address));
        readyGo(screen, bundle);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
