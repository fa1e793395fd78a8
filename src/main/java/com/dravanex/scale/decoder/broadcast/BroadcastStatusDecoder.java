/*
 * Reads scale status from scan results: decodeScanData parses the advertisement, records the chip
 * type and notifies the RealScaleInfoListener on unit changes. It then hands the tare, negative
 * and overload flags with the weight to the ScaleStatusCallback on every parsed packet, while
 * decodeData is left empty.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.decoder.ScaleStatusCallback;
import com.dravanex.scale.decoder.ScanDecoder;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;

import java.util.UUID;

/**
 * 蓝牙广播秤状态解析类
 */
public class BroadcastStatusDecoder extends ScanDecoder {
    public static final String TAG = "b";
    private Context context;

    private ScaleInfo scaleInfo;

    /**
     * Kept as the ScaleStatusCallback type so decodeScanData can call onGetScaleStatus.
     */
    private ScaleStatusCallback callback;

    public BroadcastStatusDecoder(Context context, BleScale bleScale, BleUser bleUser, ScaleStatusCallback callback) {
        super(bleScale, bleUser, callback);
        this.context = context;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(bleScale.getScaleCategory());
        this.callback = callback;
    }

    @Override
    public void decodeScanData(byte[] data, ScanResult result) {
        // Unparsed bytes end the call before the callback, so status is reported only for packets
        // the parser accepts.
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(data, 123);
        if (baseBroadcastData == null) {
            return;
        }

        // Chip type is bit 4 of byte 10 here, one bit higher than in the simple decoder.
        int chipType = (data[10] >> 4) & 1;
        scaleInfo.setBroadCastDeviceType(chipType);

        int unit = baseBroadcastData.getUnitType();

        RealScaleInfoListener realScaleInfoListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
        if (realScaleInfoListener != null && scaleInfo != null) {
            // The unit is compared and stored as the packet gives it, with no UnitTransform
            // conversion.
            if (scaleInfo.getScaleUnit() != unit) {
                scaleInfo.setScaleUnit(unit);
                realScaleInfoListener.onScaleInfo(scaleInfo);
            }
        }

        double weight = baseBroadcastData.getWeight();
        boolean isPeel = baseBroadcastData.isPeel();
        boolean isNegative = baseBroadcastData.isNegative();
        boolean isOverload = baseBroadcastData.isOverload();

        // scaleVersion is the inherited field, passed as it stands, and the scan result is handed
        // on with the status.
        callback.onGetScaleStatus(isPeel, isNegative, isOverload, weight, scaleVersion, result);
    }

    @Override
    public void decodeData(UUID uid, byte[] data) {

    }
}
