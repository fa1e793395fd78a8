/*
 * Reads weight, impedance, unit and stability straight from fixed byte offsets of a broadcast
 * packet, without a parser object and without advertising back. Packets shorter than 17 bytes are
 * ignored. The unit goes to the RealScaleInfoListener when it changes, live weights are reported
 * on every unstable packet, and a stable reading is reported only when the sequence byte differs
 * from the one seen last.
 */
package com.dravanex.scale.decoder.broadcast;

import android.content.Context;

import com.dravanex.scale.config.RealScaleInfoListener;
import com.dravanex.scale.config.RealScaleInfoManager;
import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;

import java.util.Calendar;
import java.util.UUID;

/**
 * 蓝牙广播测量数据解析类（功能精简版本）
 */
public class BroadcastSimpleDecoder extends MeasureDecoder {
    public static final String TAG = "d";

    /**
     * 最后一次测量在秤上的id
     */
    private int lastSequence;

    private Context context;

    private ScaleInfo scaleInfo;

    public BroadcastSimpleDecoder(Context context, BleScale bleScale, BleUser bleUser, MeasureCallback callback) {
        super(bleScale, bleUser, callback);
        this.context = context;
        scaleInfo = new ScaleInfo();
        // Starting from unit 0 means the first packet whose converted unit is not 0 triggers a
        // listener call.
        scaleInfo.setScaleUnit(0);
        scaleInfo.setScaleCategory(bleScale.getScaleCategory());
    }

    @Override
    public void decodeData(UUID uid, byte[] data) {
        if (data.length < 17) {
            return;
        }

        // Byte 7 is read unsigned and scaled by 10, so 0x32 (50) gives an impedance of 500.
        int imp = (data[7] & 0xff) * 10;

        // Byte 10 packs flags: bit 0 is the stable flag, bits 1 to 2 the unit and bit 3 the chip
        // type.
        int chipType = (data[10] >> 3) & 1;
        scaleInfo.setBroadCastDeviceType(chipType);

        int bits = (data[10] >> 1) & 3;
        // A unit field of 0 is treated as 1; for example byte 10 of 0x09 gives stable, unit bits 0
        // mapped to 1, and chip type 1.
        if (bits == 0) {
            bits = 1;
        }
        int unit = bits;

        RealScaleInfoListener realScaleInfoListener = RealScaleInfoManager.getInstance().getRealScaleInfoListener();
        if (realScaleInfoListener != null && scaleInfo != null) {
            if (scaleInfo.getScaleUnit() != UnitTransform.broadcastToBle(unit)) {
                scaleInfo.setScaleUnit(UnitTransform.broadcastToBle(unit));
                realScaleInfoListener.onScaleInfo(scaleInfo);
            }
        }

        boolean isStable;
        isStable = (data[10] & 0x01) == 1;
        // Bytes 5 and 6 form the raw weight, passed to decodeWeight with a divisor of 100.0.
        double weight = decodeWeight(ConvertUtils.bytes2Int(data[5], data[6]), 100.0);

        if (isStable) {  // 稳定体重
            ScaleMeasuredBean scaleData = buildBean(buildData(weight, Calendar.getInstance().getTime(), imp, 0, false), mUser);  // 创建测量数据对象
            // The bean is built before the check; data[4] is a signed byte widened to int and
            // stored after every stable packet, so repeats of one sequence number report once.
            if (lastSequence != data[4]) {  // 如果测量id未变化则不回调
                mCallback.onGetData(scaleData);  // 回调稳定重量
                changeMeasureState(9);
            }
            lastSequence = data[4];
        } else {  // 非稳定重量
            double kg = weight;  // 实时体重
            double lbs = 0.0;  // 实时磅数
            // Pounds are always 0.0 here.
            mCallback.onGetRealTimeWeight(kg, lbs);  // 回调 实时体重数据
            changeMeasureState(6);
        }
    }

}
