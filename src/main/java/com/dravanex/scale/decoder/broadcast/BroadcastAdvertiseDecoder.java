/*
 * Turns each advertising packet from a broadcast scale into measurement callbacks and answers it
 * by advertising from the phone. decodeData parses the packet with BaseBroadcastData and records
 * the chip and firmware versions into the shared ScaleInfo. It tells the RealScaleInfoListener
 * when the unit changes and restarts the phone's advertisement with the configured unit. It then
 * reports either a live weight or one stable reading per measure code, with lastMeasureCode
 * carrying that filter between packets. If the advertisement fails to start, the callback stops
 * it.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;
import android.os.Build;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Calendar;
import java.util.UUID;

/**
 * 蓝牙广播测量数据解析类（带广播发送功能）
 */
public class BroadcastAdvertiseDecoder extends MeasureDecoder implements AdvertiseStatusCallback {
    /**
     * 最后一次测量在秤上的id
     */
    private int lastMeasureCode;

    private Context context;

    private ScaleInfo scaleInfo;

    /**
     * ScaleInfo is built once here so unit changes can be detected across packets; only the
     * category is set up front, while versions and unit are filled from packets.
     */
    public BroadcastAdvertiseDecoder(Context context, BleScale bleScale, BleUser bleUser, MeasureCallback callback) {
        super(bleScale, bleUser, callback);
        this.context = context;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(bleScale.getScaleCategory());
    }

    /**
     * 停止广播
     */
    public boolean stopAdvertise() {
        // Advertising is only touched on API 21 and above; on older versions nothing is stopped
        // and false is returned.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = QNAdvertiseManager.getInstance(this).stop(context);
            QNLogUtils.log("BroadcastDecoderImpl", "stopAdvertise:" + result);
        }
        return result;
    }

    @Override
    public void decodeData(UUID uid, byte[] data) {
        // A null result means the parser did not accept the bytes, and the packet is dropped
        // before any state changes.
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(data, 121);
        if (baseBroadcastData == null) {
            return;
        }
        boolean isStable = baseBroadcastData.isSteady();
        int unit = baseBroadcastData.getUnitType();
        bleVersion = baseBroadcastData.getBleVersion();
        scaleInfo.setBleVersion(bleVersion);
        scaleVersion = baseBroadcastData.getScaleVersion();
        scaleInfo.setScaleVersion(scaleVersion);

        RealScaleInfoListener realScaleInfoListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
        if (realScaleInfoListener != null && scaleInfo != null) {
            // The listener fires only when the converted unit differs from the one last stored, so
            // a run of packets in one unit yields a single notification.
            if (scaleInfo.getScaleUnit() != UnitTransform.broadcastToBle(unit)) {
                scaleInfo.setScaleUnit(UnitTransform.broadcastToBle(unit));
                realScaleInfoListener.onScaleInfo(scaleInfo);
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
            // The advertisement is refreshed on every parsed packet, stable or not, using the unit
            // from the app's scale config converted to the broadcast encoding, not the unit the
            // scale reported.
            QNAdvertiseManager.getInstance(this).advertise(context, mScale.getMac(), mScale.getModelId(), UnitTransform.bleToBroadcast(scaleConfig.getScaleUnit()));
        }


        // 广播阻抗
        int imp = baseBroadcastData.getResistanceValue();
        // 体重值
        double weight = baseBroadcastData.getWeight();

        if (isStable) {  // 稳定体重
            int measureCode = baseBroadcastData.getMeasureCode();
            if (lastMeasureCode == measureCode) {  // 如果测量id未变化则不回调
                return;
            }
            lastMeasureCode = measureCode;
            int gearCode = 0;
            // The timestamp is the phone's clock at decode time, and the gear code is fixed at 0.
            ScaleMeasuredBean scaleData = buildBean(buildData(weight, Calendar.getInstance().getTime(), imp, gearCode, false), mUser);  // 创建测量数据对象
            mCallback.onGetData(scaleData);  // 回调稳定重量
            changeMeasureState(9);
        } else {  // 非稳定重量
            double kg = weight;  // 实时体重
            double lbs = 0.0;  // 实时磅数
            // Only kilograms are passed; the pound value is always 0.0 here.
            mCallback.onGetRealTimeWeight(kg, lbs);  // 回调 实时体重数据
            changeMeasureState(6);
        }
    }

    @Override
    public void onStartSuccess() {
    }

    @Override
    public void onStartFailure() {
        // A failed start is followed by a stop, which does nothing below API 21.
        stopAdvertise();
    }
}
