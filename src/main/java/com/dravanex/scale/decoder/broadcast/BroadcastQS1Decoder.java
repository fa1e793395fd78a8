/*
 * Decodes broadcast scale packets that carry pairing, live, stable and stored readings, and
 * advertises back from the phone after each accepted packet. decodeData first checks the packet's
 * app MAC against the phone's own. A match sets hasMatched and notifies the MatchListener, a
 * packet addressed elsewhere stops advertising and is dropped, and the literal FFFFFF lets
 * unpaired packets through. Accepted packets update the shared ScaleInfo and refresh the
 * advertisement, then either collect stored readings into a list or report live and stable
 * weights. lastStoreCount and lastMeasureCode hold the duplicate filters between packets.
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
import com.dravanex.scale.utils.MacUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙广播解析类（带广播发送功能）
 */
public class BroadcastQS1Decoder extends MeasureDecoder implements AdvertiseStatusCallback {
    /**
     * Collects stored readings across packets until a packet's total count reads 1, after which
     * the field is replaced by a fresh list.
     */
    private List<ScaleMeasuredBean> storeDataList = new ArrayList<>();

    private Context context;

    private ScaleInfo scaleInfo;

    /**
     * Current stored-data count from the previous stored packet, used to ignore repeats of the
     * same stored reading.
     */
    private int lastStoreCount;

    private MatchListener matchListener;

    /**
     * Once set to true it is never cleared, so after one match the decoder keeps accepting packets
     * whatever app MAC they carry.
     */
    private boolean hasMatched = false;

    /**
     * 最后一次测量在秤上的id
     */
    private int lastMeasureCode;

    public BroadcastQS1Decoder(Context context, BleScale bleScale, BleUser bleUser, MeasureCallback callback, MatchListener matchListener) {
        super(bleScale, bleUser, callback);
        this.context = context;
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(bleScale.getScaleCategory());
        this.matchListener = matchListener;
    }

    /**
     * 停止广播
     */
    public boolean stopAdvertise() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = QNAdvertiseManager.getInstance(this).stop(context);
            QNLogUtils.log("BroadcastQS1DecoderImpl", "stopAdvertise:" + result);
        }
        return result;
    }

    @Override
    public void decodeData(UUID uid, byte[] data) {
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(data, 124);
        if (baseBroadcastData == null) {
            return;
        }
        // The phone MAC is split on colons and its last three octets are joined in reverse order;
        // for example AA:BB:CC:DD:EE:FF gives FFEEDD, the form compared with the packet's app MAC.
        String[] macs = MacUtils.getMacFromHardware().split(":");
        String matchMac = macs[5] + macs[4] + macs[3];
        QNLogUtils.logAndWrite("BroadcastQS1DecoderImpl", "scaleMac=" + baseBroadcastData.getAppMac() + ",matchMac=" + matchMac + ",phoneMac=" + Arrays.toString(macs));
        if (baseBroadcastData.getAppMac().equals(matchMac)) {
            matchListener.onMatched();
            hasMatched = true;
        }
        // Packets neither matching this phone nor marked FFFFFF stop the advertisement and are
        // dropped, unless a match was seen earlier.
        if (!baseBroadcastData.getAppMac().equals("FFFFFF") && !hasMatched) {
            stopAdvertise();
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
            if (scaleInfo.getScaleUnit() != UnitTransform.broadcastToBle(unit)) {
                scaleInfo.setScaleUnit(UnitTransform.broadcastToBle(unit));
                realScaleInfoListener.onScaleInfo(scaleInfo);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
            // Besides the configured unit, the reply carries the received packet's stable flag,
            // stored-data flag and current store count.
            QNAdvertiseManager.getInstance(this).advertiseQS1(context, mScale.getMac(), mScale.getModelId(),
                    UnitTransform.bleToBroadcast(scaleConfig.getScaleUnit()),
                    baseBroadcastData.isSteady(),
                    baseBroadcastData.isStoreData(),
                    baseBroadcastData.getCurrentSendStoreDataCount()
            );
        }

        // 体重值
        double weight = baseBroadcastData.getWeight();
        if (baseBroadcastData.isStoreData()) {//判断是否是历史数据
            QNLogUtils.error("当前数据：" + baseBroadcastData.getCurrentSendStoreDataCount() + ",总数据:" + baseBroadcastData.getTotalStoreDataCount());
            int storeCode = baseBroadcastData.getCurrentSendStoreDataCount();
            // A repeated count means the same stored reading again; a count of 0 is also skipped,
            // without updating lastStoreCount.
            if (lastStoreCount == storeCode) {
                return;
            }
            if (storeCode == 0) {
                return;
            }
            lastStoreCount = storeCode;

            int imp = baseBroadcastData.getResistanceValue();
            // Stored readings keep the date from the packet rather than the phone's clock, with
            // gear code 0.
            ScaleMeasuredBean scaleData = buildBean(buildData(weight, baseBroadcastData.getMeasureDate(), imp, 0, false), mUser);
            storeDataList.add(scaleData);
            // The list is delivered when the total count reads 1, then a new list is started so
            // each delivery carries only the stored readings collected since the last one.
            if (baseBroadcastData.getTotalStoreDataCount() == 1) {
                mCallback.onGetStoreData(storeDataList);  // 回调缓存数据
                storeDataList = new ArrayList<>();
            }
        } else {
            // Live and stable weights are handled only for packets without the stored-data flag.
            if (isStable) {  // 稳定体重
                int measureCode = baseBroadcastData.getMeasureCode();
                if (lastMeasureCode == measureCode) {  // 如果测量id未变化则不回调
                    return;
                }
                lastMeasureCode = measureCode;

                // 广播阻抗
                int imp = baseBroadcastData.getResistanceValue();
                int gearCode = 0;
                // Stable readings are stamped with the phone's clock at decode time.
                ScaleMeasuredBean scaleData = buildBean(buildData(weight, Calendar.getInstance().getTime(), imp, gearCode, false), mUser);  // 创建测量数据对象
                mCallback.onGetData(scaleData);  // 回调稳定重量
                changeMeasureState(9);
            } else {  // 非稳定重量
                double kg = weight;  // 实时体重
                double lbs = 0.0;  // 实时磅数
                // Pounds are always passed as 0.0.
                mCallback.onGetRealTimeWeight(kg, lbs);  // 回调 实时体重数据
                changeMeasureState(6);
            }
        }
    }

    @Override
    public void onStartSuccess() {
    }

    @Override
    public void onStartFailure() {
        // A failed advertising start is followed by a stop, which does nothing below API 21.
        stopAdvertise();
    }
}
