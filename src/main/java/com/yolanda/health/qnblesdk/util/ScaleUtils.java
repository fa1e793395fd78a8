/*
 * Decides whether a scanned device may be used by the SDK.
 */
package com.yolanda.health.qnblesdk.util;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.constant.QNInfoConst;

public class ScaleUtils {
    /**
     * When ModelInfo.connectOtherFlag is 1, every device passes. Otherwise the advertised local
     * name must be in QN_DEVICE_BLE_NAMES and the decoded internal model must be known to
     * ModelInfo. All three values are worked out and logged before the checks, and each rejection
     * is logged with the mac.
     */
    public static boolean isQNDevice(ScanResult scanResult) {
        String bleName = scanResult.getLocalName();

        String defaultModel = ScaleBleUtils.decodeInternalModel(scanResult);
        boolean isQnDev = QNInfoConst.QN_DEVICE_BLE_NAMES.contains(bleName);
        boolean canConnectOther = ModelInfo.connectOtherFlag == 1;
        boolean isContainModel = ModelInfo.containsModel(defaultModel);

        QNLogUtils.log("QNScaleUtils", "isQNDev：" + isQnDev + ",canConnectOther:" + canConnectOther + ",isContainModel="
                + isContainModel + "，defaultModel:" + defaultModel);


        if (canConnectOther) {

            QNLogUtils.logAndWrite("QNScaleUtils", "能连接其他设备");
            return true;
        }
        if (!isQnDev) {
            QNLogUtils.logAndWrite("QNScaleUtils", "不能连接其他设备，且扫描的设备名称不包含在设备信息表中：" + bleName + scanResult.getMac() + ";defaultModel:" + defaultModel);
            return false;
        }
        if (!isContainModel) {
            QNLogUtils.logAndWrite("QNScaleUtils", "不能连接其他设备，且扫描的设备内部型号不包含在设备信息表中：" + scanResult.getMac() + ";defaultModel:" + defaultModel);
            return false;
        }
        return true;
    }
}
