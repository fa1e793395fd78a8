/*
 * Renders scanned Bluetooth devices as rows of display name and MAC address, and swaps in readable
 * names for three known device names. It also keeps a second list, deviceList, beside the
 * adapter's own data. addDevice appends to both lists but skips addresses already shown.
 * chnageName maps a raw name to one or more type labels by scanning SNDevice types.
 */
package com.zalmetix.app.ui.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.Nullable;

import com.gartenix.bjgh.R;
import com.zalmetix.app.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.ArrayList;
import java.util.List;

public class SearchBlueToothAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {
    /**
     * A list separate from getData(); convert reads only the adapter's data.
     */
    public List<BluetoothDevice> deviceList = new ArrayList();
    /**
     * A device whose address is already in the shown list is ignored, so each address appears only
     * once there.
     */
    public void addDevice(final BluetoothDevice device) {
        for (BluetoothDevice d : getData()) {
            if (d.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        // The device goes into both lists, so they grow together through this method.
        deviceList.add(device);
        getData().add(device);
        this.notifyDataSetChanged();
    }
    public void clearData() {
        deviceList.clear();
        this.notifyDataSetChanged();
    }

    public SearchBlueToothAdapter(@Nullable List<BluetoothDevice> data) {
        super(R.layout.item_blue_tooth, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        // Name and address are set only for devices with a non-empty name; other rows are cleared.
        if (!StringUtils.isEmpty(item.getName())) {
            // "BP0" matches anywhere in the name and keeps the raw name after the prefix, so
            // "XBP01" shows the prefix followed by "XBP01"; the next two cases need an exact match
            // and replace the name entirely.
            if (item.getName().indexOf("BP0") != -1 ) {
                helper.setText(R.id.tv_name, "脉搏波血压计" + item.getName());
            } else if (StringUtils.equals("BDE_WEIXIN_TTM",item.getName())) {
                helper.setText(R.id.tv_name, "三诺血糖尿酸测试仪");
            }else if (StringUtils.equals("CardioChek Meter", item.getName())) {
                helper.setText(R.id.tv_name, "卡迪欧干式生化分析仪");
            }else {
                helper.setText(R.id.tv_name, item.getName());
            }
            helper.setText(R.id.tv_mac, item.getAddress());
        } else {
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_mac, "");
        }
    }
    /**
     * Checks types 0 to 31 and splits each nickname on commas. For a match on types 1, 2, 26 or
     * 31, a fixed suffix is appended and returned at once. Any other match appends that type's
     * description and keeps looking, so several suffixes can build up, and each later contains
     * check also sees the text already appended.
     */
    private String chnageName(String name) {
        SNDevice snDevice=null;
        for (int i = 0; i < 32; i++) {
            snDevice = new SNDevice(i);
            String nickname[] = snDevice.getNickName().split(",");
            for (int j = 0; j < nickname.length; j++) {
                if (name.startsWith(nickname[j]) || name.contains(nickname[j])) {
                    if (snDevice.getType() == 2
                            || snDevice.getType() == 1
                            || snDevice.getType() == 31
                            || snDevice.getType() == 26
                    ) {
                        name += "(血酮或者血尿酸或UG-11)";
                        return name;
                    } else {
                        name += "(" + snDevice.getDesc() + ")";
                    }
                }
            }
        }
        return name;
    }
}
