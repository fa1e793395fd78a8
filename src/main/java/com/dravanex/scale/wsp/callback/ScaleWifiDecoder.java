/*
 * Turns notifications from a body scale into measurement callbacks and drives the scale's Wi-Fi
 * provisioning as a write-and-acknowledge exchange. handleCharacteristic routes each notification
 * by characteristic UUID. The feature characteristic sets capability bits, a weight packet builds
 * a live or stored BleScaleData/BleUser pair, and two body composition packets complete that pair
 * into a ScaleMeasuredBean. Other replies go to handleCommandResponse, which answers each
 * provisioning reply by sending the next chunk or step through callback.onRawData. sendWIFIInfo
 * validates and chunks the credentials, URLs and key, then starts the exchange through a retrying
 * Runnable on mHandler.
 */
package com.dravanex.scale.wsp.callback;

import android.bluetooth.BluetoothGattCharacteristic;
import android.text.TextUtils;
import android.util.Base64;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DoubleWspDecoderAdapter;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.BaseScaleDecoder;
import com.dravanex.scale.decoder.CommandBuilder;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.dravanex.scale.wsp.util.WspRatioUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Description : 专门用于wifi配网功能的数据解析类
 */
public class ScaleWifiDecoder extends BaseScaleDecoder implements DoubleWspDecoderAdapter {
    private static final String TAG = "b";

    private ScaleInfo scaleInfo;

    /**
     * Live measurement pair: a non-stored weight packet creates it and the body composition
     * packets complete it, so those packets must follow a weight packet.
     */
    private BleUser scaleUser;
    private BleScaleData scaleData;
    // 存储
    private BleScaleData storedScaleData;
    /**
     * Counterpart of scaleUser/scaleData for records the scale replays from memory; each finished
     * stored record is appended to measuredBeans.
     */
    private BleUser storedScaleUser;
    // 测量的数据
    private List<ScaleMeasuredBean> measuredBeans = new ArrayList<>();

    // 体重精度
    private int weightRatio = 4;

    private int reserved = 0;

    // 人体成分精度
    private int compositionRatio = 4;

    // 人体成分特征位，按位号命名
    private int featureBit0 = 1, featureBit1 = 1, featureBit2 = 1, featureBit3 = 1, featureBit4 = 1, featureBit5 = 1, featureBit6 = 0, featureBit7 = 1;
    /**
     * These defaults hold until the feature characteristic is read; handleCharacteristic then
     * overwrites every one of these bits from the scale's reply.
     */
    private int featureBit8 = 1, featureBit9 = 0, featureBit10 = 0, featureBit18 = 1, featureBit19 = 1, featureBit20 = 1, featureBit21 = 1, featureBit22 = 1;
    private int featureBit23 = 1, featureBit24 = 1, featureBit25 = 0, featureBit26 = 1, featureBit27 = 1;

    // 人体成分数据包的总长
    private int featureLength;

    /**
     * Every weight packet sets this from flag bit 4, and it is read when the composition packets
     * arrive, so it decides whether they fill the stored pair or the live pair.
     */
    private boolean hasStoredData;

    // 人体成分要处理两个包的数据
    private ConcurrentLinkedQueue<byte[]> packetQueue;

    // wifi配网流程需要的一系列参数
    // 存储wifi名称的所有数据
    private ArrayList<byte[]> wifiNameChunks;
    // 存储wifi密码的所有数据
    private ArrayList<byte[]> wifiPasswordChunks;
    // 正在发送的是第几个wifi指令的索引
    private int wifiChunkIndex;
    // 服务器url
    private ArrayList<byte[]> serverUrlChunks;
    // 固件升级url
    private ArrayList<byte[]> fotaUrlChunks;
    // 秤的加密密钥
    private String encryptionKey;
    // 对应指令的回调
    private WspCallback callback;
    // retry
    private int retryCount = 3;
    // 正在发送的url指令索引
    private int urlChunkIndex = 0;
    // 实时标识
    private boolean realTimeFlag = false;

    /**
     * Keeps its own typed reference to the callback for the Wi-Fi and user-management events and
     * prepares an empty queue for pairing the two composition packets; the scale unit is read from
     * the global ScaleConfigManager once, at construction.
     */
    public ScaleWifiDecoder(BleScale scale, BleUser user, WspCallback callback) {
        super(scale, user, callback);
        this.callback = callback;
        mScale = scale;
        packetQueue = new ConcurrentLinkedQueue<>();
        scaleInfo = new ScaleInfo();
        scaleInfo.setScaleCategory(scale.getScaleCategory());
        scaleInfo.setScaleUnit(ScaleConfigManager.getInstance().getScaleConfig().getScaleUnit());
    }

    /**
     * Sends the next URL chunk: urlType 0 picks the server list with command 0x6a, any other value
     * picks the firmware-update list with 0x70. urlChunkIndex is advanced before the command is
     * built, so the sequence number sent is 1-based. After the call the index equals the number of
     * chunks already sent, which the 0x6b and 0x71 handlers compare with the list size. A missing,
     * empty or exhausted list is only logged and nothing is sent.
     */
    private void sendUrlPacket(int urlType) {
        int command;
        ArrayList<byte[]> urlChunks;
        if (urlType == 0) {
            QNLogUtils.logAndWrite(TAG, "发送设置server URL命令");
            // 构建server 命令
            command = 0x6a;
            urlChunks = serverUrlChunks;
        } else {
            QNLogUtils.logAndWrite(TAG, "发送设置fota lUrl命令");
            // 构建fota 命令
            command = 0x70;
            urlChunks = fotaUrlChunks;
        }
        if (urlChunks == null || urlChunks.isEmpty()) {
            QNLogUtils.logAndWrite(TAG, "构建配置服务器命令数据异常");
            return;
        }

        if (urlChunkIndex > urlChunks.size() - 1) {
            QNLogUtils.logAndWrite(TAG, "构建配置服务器命令条数异常");
            return;
        }
        int[] urlData = ConvertUtils.bytes2Ints(urlChunks.get(urlChunkIndex));
        urlChunkIndex++;
        callback.onRawData(CommandBuilder.buildCommand(command, urlChunkIndex, urlData));
    }

    /**
     * Copies parsed composition values onto an existing BleScaleData, which must be the object a
     * weight packet built earlier. The true resistances are kept as received, but the plain
     * resistance fields are zeroed when body fat is 0: fat 0 with 480/420 stores 480/420 as true
     * resistances and 0/0 as resistance50/500.
     */
    private void fillMeasureData(BleScaleData bleScaleData, Date date, int bmr, double musclePercentage, double muscleMass, double leanBodyMass, double waterPercentage, int resistance50, int resistance500,
                                 double fatPercentage, double boneMass, int visceralFat, double subFatPercentage, double protein, int physicalAge, int heartRate, double score, int bodyType, double heartAge,
                                 int method) {
        bleScaleData.setBodyfat(fatPercentage);
        bleScaleData.setMeasureTime(date);
        bleScaleData.setBmr(bmr);
        bleScaleData.setMuscle(musclePercentage);
        bleScaleData.setMuscleMass(muscleMass);
        bleScaleData.setLbm(leanBodyMass);
        bleScaleData.setWater(waterPercentage);
        bleScaleData.setTrueResistance50(resistance50);
        bleScaleData.setTrueResistance500(resistance500);
        // 没有体脂时阻抗置零
        if (fatPercentage == 0) {
            resistance50 = 0;
            resistance500 = 0;
        }
        bleScaleData.setResistance50(resistance50);
        bleScaleData.setResistance500(resistance500);
        bleScaleData.setBone(boneMass);
        bleScaleData.setVisfat(visceralFat);
        bleScaleData.setSubfat(subFatPercentage);
        bleScaleData.setProtein(protein);
        bleScaleData.setBodyAge(physicalAge);
        bleScaleData.setHeartRate(heartRate);
        bleScaleData.setScore(score);
        bleScaleData.setBodyShape(bodyType);
        bleScaleData.setHeartIndex(heartAge);
        bleScaleData.setMethod(method);
    }

    /**
     * Sends the chunk at wifiChunkIndex of the SSID list (isName) or the password list, using
     * command 0x62 or 0x66 with sequence number index + 1, then advances the index. An empty list
     * still sends one command with no payload. An empty password therefore produces a single 0x66
     * and leaves the index at 1, which the 0x67 handler treats as finished because 1 > 0.
     */
    private void sendWifiCredential(boolean isName) {
        // 构建wifi配网命令
        int command;
        byte[] wifiData;
        ArrayList<byte[]> wifiChunks;
        if (isName) {
            QNLogUtils.logAndWrite(TAG, "发送设置wifi名称命令");
            command = 0x62;
            wifiChunks = wifiNameChunks;
        } else {
            QNLogUtils.logAndWrite(TAG, "发送设置wifi密码命令");
            command = 0x66;
            wifiChunks = wifiPasswordChunks;
        }

        if (wifiChunks == null) {
            QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令数据异常");
            return;
        }

        if (!wifiChunks.isEmpty()) {
            // Covers an ack that arrives after every chunk was sent: nothing is sent and the index
            // is left as it is.
            if (wifiChunkIndex > wifiChunks.size() - 1) {
                QNLogUtils.logAndWrite(TAG, "构建WIFI配网命令条数异常");
                return;
            }
            wifiData = CommandBuilder.buildCommand(command, wifiChunkIndex + 1,
                    ConvertUtils.bytes2Ints(wifiChunks.get(wifiChunkIndex)));
        } else {
            wifiData = CommandBuilder.buildCommand(command, wifiChunkIndex + 1, new int[0]);
        }
        wifiChunkIndex++;
        callback.onRawData(wifiData);
    }

    /**
     * Builds a fresh BleUser from seven of mUser's fields, so each measurement holds its own user
     * object; userIndex is not copied because the weight packet supplies it from its user byte.
     */
    private BleUser copyUser() {
        BleUser copiedUser = new BleUser();
        copiedUser.setAthleteType(mUser.getAthleteType());
        copiedUser.setBirthday(mUser.getBirthday());
        copiedUser.setHeight(mUser.getHeight());
        copiedUser.setGender(mUser.getGender());
        copiedUser.setUserId(mUser.getUserId());
        copiedUser.setClothesWeight(mUser.getClothesWeight());
        copiedUser.setAlgorithm(mUser.getAlgorithm());
        return copiedUser;
    }

    /**
     * Returns the live list, not a copy; the next live composition result flushes and clears it.
     */
    public List<ScaleMeasuredBean> getMeasuredBeans() {
        return measuredBeans;
    }

    /**
     * Dispatches one notification by characteristic UUID, and a null value is ignored. index is
     * passed only to handleCommandResponse, where visit and delete replies report it as the user
     * index. The standard Bluetooth body composition feature, weight and body composition
     * characteristics are parsed here, ffe1 carries custom replies, and any other UUID is treated
     * as a control-point reply.
     */
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic, int index) {
        byte[] value = characteristic.getValue();
        if (value == null) {
            return;
        }
        if (characteristic.getUuid().toString().equals("00002a9b-0000-1000-8000-00805f9b34fb")) {
            // The feature field is little-endian, so its four bytes are passed from index 3 down
            // to 0, and bit n of ability is capability bit n.
            long ability = ConvertUtils.bytes2Long(value[3], value[2], value[1], value[0]);
            featureBit0 = (int) ((ability >> 0) & 1);
            featureBit1 = (int) ((ability >> 1) & 1);
            featureBit2 = (int) ((ability >> 2) & 1);
            featureBit3 = (int) ((ability >> 3) & 1);
            featureBit4 = (int) ((ability >> 4) & 1);
            featureBit5 = (int) ((ability >> 5) & 1);
            featureBit6 = (int) ((ability >> 6) & 1);
            featureBit7 = (int) ((ability >> 7) & 1);
            featureBit8 = (int) ((ability >> 8) & 1);
            featureBit9 = (int) ((ability >> 9) & 1);
            featureBit10 = (int) ((ability >> 10) & 1);
            featureBit18 = (int) ((ability >> 18) & 1);
            featureBit19 = (int) ((ability >> 19) & 1);
            featureBit20 = (int) ((ability >> 20) & 1);
            featureBit21 = (int) ((ability >> 21) & 1);
            featureBit22 = (int) ((ability >> 22) & 1);
            featureBit23 = (int) ((ability >> 23) & 1);
            featureBit24 = (int) ((ability >> 24) & 1);
            featureBit25 = (int) ((ability >> 25) & 1);
            featureBit26 = (int) ((ability >> 26) & 1);
            featureBit27 = (int) ((ability >> 27) & 1);
            // 计算人体成分广播数据包的总长
            featureLength = 4 + 7 * featureBit0 + featureBit1 * 1 + featureBit2 * 2 + featureBit3 * 2 + featureBit4 * 2 + featureBit5 * 2
                    + featureBit7 * 2 + featureBit8 * 4 + featureBit18 * 2 + featureBit19 * 1 + featureBit20 * 2 + featureBit21 * 2 + featureBit22 * 1
                    + featureBit23 * 1 + featureBit24 * 2 + featureBit26 * 1 + featureBit27 * 1;
            // featureLength above adds 4 fixed bytes to the width of each flagged field. With
            // every bit at its default the sum is 4+7+1+2+2+2+2+2+4+2+1+2+2+1+1+2+1+1 = 39, the
            // same 39 bytes the composition parser requires; bits 6, 9, 10 and 25 add no width.
            QNLogUtils.logAndWrite("人体成分支持属性回复结果=" + ConvertUtils.bytesToHexStr(value));
            // Reading the features ends the setup exchange: the callback hears of user sync and
            // readiness before the state changes.
            callback.onSyncUserInfoComplete();
            callback.onReadWeightBodyReady();
            changeMeasureState(5);
        } else if (characteristic.getUuid().toString().equals("00002a9d-0000-1000-8000-00805f9b34fb")) {
            // 包含实时体重的回复、稳定体重的回复，
            int nonRealFlag = (value[0] >> 4) & 1;// 4bit 存储数据标识 0:实时数据,1:存储数据
            // Flag byte 0: bit 4 marks a stored record, bit 5 is clear for a real-time reading,
            // bit 6 starts body fat measurement and bit 7 starts heart rate measurement.
            hasStoredData = nonRealFlag == 1;
            QNLogUtils.logAndWrite(TAG, "是否是存储数据：" + hasStoredData);
            boolean bfStartFlag = ((value[0] >> 6) & 1) == 1;
            realTimeFlag = ((value[0] >> 5) & 1) == 0;
            QNLogUtils.logAndWrite(TAG, "是否是实时数据：" + realTimeFlag);
            QNLogUtils.logAndWrite(TAG, "是否启动测脂：" + bfStartFlag);
            boolean heartStartFlag = ((value[0] >> 7) & 1) == 1;// 7bit 启动测心率信号
            QNLogUtils.logAndWrite(TAG, "是否启动心率：" + heartStartFlag);
            // These state changes fire before the length check, so even a short packet can advance
            // the state.
            if (bfStartFlag) changeMeasureState(7);
            if (heartStartFlag) changeMeasureState(8);

            byte[] values = new byte[value.length];
            // Bytes up to index 12 are read below, so shorter packets stop here.
            if (values.length < 13) {
                return;
            }
            System.arraycopy(value, 0, values, 0, value.length);

            double weight;
            if (realTimeFlag) {
                double realWeightRatioNum = WspRatioUtils.getRatio(weightRatio);
                // Weight is the 16-bit little-endian value at bytes 1-2, scaled by the ratio
                // WspRatioUtils maps weightRatio to; a ratio of 0 is logged and reported as weight
                // 0.
                if (realWeightRatioNum != 0.0D) {
                    weight = WspRatioUtils.calcWeight(ConvertUtils.bytes2Int(value[2], value[1]), realWeightRatioNum);
                } else {
                    QNLogUtils.logAndWrite(TAG, "KG体重分辨率错误，realWeightRatio=" + realWeightRatioNum + "，weightRatio" + weightRatio);
                    weight = 0.0D;
                }
                callback.onGetRealTimeWeight(weight, 0.0D);
                // A real-time packet that also starts body fat measurement is reported both as the
                // live weight and as the stable weight.
                if (bfStartFlag) callback.onStableWeight(weight);
            } else {
                double realWeightRatioNum = WspRatioUtils.getRatio(weightRatio);
                if (realWeightRatioNum != 0.0D) {
                    weight = WspRatioUtils.calcWeight(ConvertUtils.bytes2Int(value[2], value[1]), realWeightRatioNum);
                } else {
                    QNLogUtils.logAndWrite(TAG, "KG体重分辨率错误，realWeightRatio=" + realWeightRatioNum + "，weightRatio" + weightRatio);
                    weight = 0.0D;
                }

                // BMI is stored in tenths at bytes 11-12: a raw 225 gives 22.5.
                double bmiValue = 0.1 * ConvertUtils.bytes2Int(values[12], values[11]);
                Calendar date = Calendar.getInstance();
                date.set(Calendar.YEAR, ConvertUtils.bytes2Int(values[4], values[3]));
                // The packet month is 1-based and Calendar.MONTH is 0-based, so March (3) becomes
                // 2.
                date.set(Calendar.MONTH, values[5] - 1);
                date.set(Calendar.DAY_OF_MONTH, values[6]);
                date.set(Calendar.HOUR_OF_DAY, values[7]);
                date.set(Calendar.MINUTE, values[8]);
                date.set(Calendar.SECOND, values[9]);
                // Adding the zone and DST offsets moves the packet's clock time forward by the
                // local offset: at UTC+8 a packet time of 10:00 becomes 18:00.
                date.add(Calendar.MILLISECOND, date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET));// 加上时区和夏令时
                Date measureTime = date.getTime();
                // Byte 10 is the scale's user slot, masked to 0-255 because Java bytes are signed.
                int userIndex = values[10] & 0xff;
                if (hasStoredData) {
                    // buildData receives the current time, but the packet's own time replaces it a
                    // few lines below.
                    storedScaleData = buildData(weight, Calendar.getInstance().getTime(), 0, 0, true);
                    storedScaleUser = copyUser();
                    storedScaleData.setBmi(bmiValue);
                    storedScaleData.setMeasureTime(measureTime);// 单独设置包内的测量时间
                    storedScaleUser.setUserIndex(userIndex);
                } else {
                    scaleData = buildData(weight, Calendar.getInstance().getTime(), 0, 0, true);
                    scaleUser = copyUser();
                    scaleData.setBmi(bmiValue);
                    scaleData.setMeasureTime(measureTime); // 单独设置包内的测量时间
                    scaleUser.setUserIndex(userIndex);
                    // With bfStartFlag set the live pair is still built, but onStableWeight is
                    // left to the real-time branch, which calls it for packets that carry that
                    // flag.
                    if (!bfStartFlag) {
                        callback.onStableWeight(weight);
                    }
                }
            }
            QNLogUtils.logAndWrite("体重返回数据：" + ConvertUtils.bytesToHexStr(value));
        } else if (characteristic.getUuid().toString().equals("00002a9c-0000-1000-8000-00805f9b34fb")) {
            // A composition result arrives as two notifications; they are queued and handled
            // together when the second arrives, first packet first.
            packetQueue.offer(value);
            QNLogUtils.logAndWrite("人体成分返回数据：" + ConvertUtils.bytesToHexStr(value) + "---数据包数---" + packetQueue.size());
            if (packetQueue.size() == 2) {// 说明数据已经接收完毕
                byte[] BFA = packetQueue.poll();
                byte[] BFB = packetQueue.poll();
                // The two packets are joined so that the offsets below index one combined record.
                byte[] value0 = new byte[BFA.length + BFB.length];
                System.arraycopy(BFA, 0, value0, 0, BFA.length);
                System.arraycopy(BFB, 0, value0, BFA.length, BFB.length);

                // 下面最多读取到第38个字节
                if (value0.length < 39) return;
                // Mass fields (muscle mass, lean mass, bone) use the composition ratio, while
                // percentages, score and heart age use fixed tenths, so a raw muscle percentage of
                // 452 gives 45.2.
                double realBfRatio = WspRatioUtils.getRatio(compositionRatio);
                int atEn = featureBit0;
                // Body fat percentage is in tenths at bytes 2-3 (raw 215 gives 21.5); the
                // timestamp at bytes 4-10 is decoded the same way as in the weight packet.
                double bodyFatValue = 0.1 * ConvertUtils.bytes2Int(value0[3], value0[2]);
                Calendar date = Calendar.getInstance();
                date.set(Calendar.YEAR, ConvertUtils.bytes2Int(value0[5], value0[4]));
                date.set(Calendar.MONTH, value0[6] - 1);
                date.set(Calendar.DAY_OF_MONTH, value0[7]);
                date.set(Calendar.HOUR_OF_DAY, value0[8]);
                date.set(Calendar.MINUTE, value0[9]);
                date.set(Calendar.SECOND, value0[10]);
                date.add(Calendar.MILLISECOND, date.get(Calendar.ZONE_OFFSET) + date.get(Calendar.DST_OFFSET));// 加上时区和夏令时
                Date measureTime = date.getTime();
                QNLogUtils.logAndWrite("收到数据时间戳:", measureTime.getTime());

                int basic_met = ConvertUtils.bytes2Int(value0[13], value0[12]);
                double musclePercentage = 0.1 * ConvertUtils.bytes2Int(value0[15], value0[14]);
                double muscleMass = realBfRatio * ConvertUtils.bytes2Int(value0[17], value0[16]);
                double leanBodyMass = realBfRatio * ConvertUtils.bytes2Int(value0[19], value0[18]);
                double waterPercentage = 0.1 * ConvertUtils.bytes2Int(value0[21], value0[20]);

                int resistanceSmall = 0;
                int RealResistance = 0;

                // 阻抗值是否被扰乱
                boolean isResistanceDisrupt = mScale.isResistanceDisrupt();
                // When the scale reports scrambled impedance, the received r50 and r500 are
                // recombined as round(3*r500 - 1.5*r50) and round(1.5*r50 - r500), rounding half
                // up through BigDecimal. For r50 = 401 and r500 = 500, 1.5*r50 = 601.5, so the
                // results are 898.5 -> 899 and 101.5 -> 102.
                if (isResistanceDisrupt) {
                    // 收到的数据
                    int resistance50 = ConvertUtils.bytes2Int(value0[23], value0[22]);
                    int resistance500 = ConvertUtils.bytes2Int(value0[25], value0[24]);
                    QNLogUtils.logAndWrite(" 收到阻抗resistance50=" + resistance50 + ",resistance500=" + resistance500);
                    // 还原被扰乱的阻抗
                    double scaledResistance50 = resistance50 * 1.5;
                    resistanceSmall = new BigDecimal(String.valueOf(resistance500 * 3 - scaledResistance50)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    RealResistance = new BigDecimal(String.valueOf(scaledResistance50 - resistance500)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                } else {
                    resistanceSmall = ConvertUtils.bytes2Int(value0[23], value0[22]);
                    RealResistance = ConvertUtils.bytes2Int(value0[25], value0[24]);
                }
                // 真实的阻抗
                int resistance50 = resistanceSmall;
                // From here on resistance50 holds the first decoded value and resistance500 the
                // second, whichever branch ran.
                int resistance500 = RealResistance;
                QNLogUtils.logAndWrite("阻抗是否扰乱:" + isResistanceDisrupt + "收到阻抗:resistance50=" + resistance50 + ",resistance500=" + resistance500);
                double boneMass = realBfRatio * ConvertUtils.bytes2Int(value0[27], value0[26]);
                // Single-byte fields are masked with 0xff so that they read 0-255 instead of
                // negative values.
                int visceralFat = value0[28] & 0xff;
                double subFatPercentage = 0.1 * ConvertUtils.bytes2Int(value0[30], value0[29]);
                double protein = 0.1 * ConvertUtils.bytes2Int(value0[32], value0[31]);
                int physicalAge = value0[33] & 0xff;
                int heartRate = value0[34] & 0xff;
                double score = 0.1 * ConvertUtils.bytes2Int(value0[36], value0[35]);
                int bodyType = value0[37] & 0xff;
                // Heart age is one byte in tenths, so raw 250 gives 25.0.
                double heartAge = 0.1 * (value0[38] & 0xff);
                // A live result first flushes any stored records collected so far; the callback
                // gets a copy because measuredBeans is cleared right after.
                if (!hasStoredData) {
                    if (!measuredBeans.isEmpty()) {
                        ArrayList<ScaleMeasuredBean> clearList = new ArrayList<>();
                        clearList.addAll(measuredBeans);
                        callback.onGetStoreData(clearList);
                        measuredBeans.clear();
                    }
                    fillMeasureData(scaleData, measureTime,
                            basic_met,
                            musclePercentage,
                            muscleMass,
                            leanBodyMass,
                            waterPercentage,
                            resistance50,
                            resistance500,
                            bodyFatValue,
                            boneMass,
                            visceralFat,
                            subFatPercentage,
                            protein,
                            physicalAge,
                            heartRate,
                            score,
                            bodyType,
                            heartAge,
                            mScale.getAlgorithm());
                    ScaleMeasuredBean bean = buildBean(scaleData, scaleUser);
                    bean.setScaleProtocolType(1);
                    // State 9 acts as a one-shot gate: a second live result that arrives while the
                    // state is still 9 is built but not delivered.
                    if (mBleState != 9) {
                        changeMeasureState(9);
                        callback.onGetData(bean);
                    }
                    QNLogUtils.logAndWrite("人体成分返回测量数据：" + ConvertUtils.bytesToHexStr(value0));
                } else {
                    fillMeasureData(storedScaleData,
                            measureTime,
                            basic_met,
                            musclePercentage,
                            muscleMass,
                            leanBodyMass,
                            waterPercentage,
                            resistance50,
                            resistance500,
                            bodyFatValue,
                            boneMass,
                            visceralFat,
                            subFatPercentage,
                            protein,
                            physicalAge,
                            heartRate,
                            score,
                            bodyType,
                            heartAge,
                            mScale.getAlgorithm());
                    ScaleMeasuredBean bean = buildBean(storedScaleData, storedScaleUser);
                    bean.setScaleProtocolType(1);
                    // Stored records are only collected here; they reach the callback through
                    // onGetStoreData when the next live result arrives, or through
                    // getMeasuredBeans.
                    measuredBeans.add(bean);
                    QNLogUtils.logAndWrite("人体成分返回存储数据：" + ConvertUtils.bytesToHexStr(value0));
                }
            }
        } else if (characteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")) {
            // 自定义协议下返回的指令
            // 目前仅有秤内部设置体重单位指令以及删除用户指令
            if (value[0] == 0x20 && value[1] == 0x03) {
                // The custom unit reply is only logged; neither scaleInfo nor the callback is
                // updated.
                int weightUnit = value[2] & 0xff;
                QNLogUtils.logAndWrite("秤体改变单位数据返回，weightUnit=" + weightUnit);
            } else if (value[0] == 0x20 && value[1] == 0x05) {
                // In this custom delete reply a status byte of 0 means success, while the
                // control-point replies below use 1 for success.
                boolean result = value[2] == 0x00;
                QNLogUtils.logAndWrite("自定义协议删除用户，result=" + result);
                UserDefinedDeleteResult deleteResult = new UserDefinedDeleteResult();
                deleteResult.setDeleteSuccess(result);
                callback.onUserDefinedDelete(deleteResult);
            }
        } else {
            // 控制点指令的响应
            handleCommandResponse(value, index);
        }
    }

    /**
     * Reacts to control-point replies keyed by the opcode in data[0]. For each provisioning step
     * from 0x60 to 0x72, the reply handled here is the sent opcode plus one, and most cases answer
     * by sending the next command, so the Wi-Fi exchange advances one reply at a time.
     * commandStartIndex is used only as the user index for visit and delete replies. A status byte
     * data[2] of 1 means success.
     */
    public void handleCommandResponse(byte[] data, int commandStartIndex) {
        byte[] command;
        switch (data[0]) {
            case 0x20:
                //  新增用户回复
                if (data[1] == 0x01) {
                    UserRegisterResult registerResult = new UserRegisterResult();
                    boolean result = data[2] == 0x01;
                    registerResult.setSuccess(result);
                    if (result) {
                        // On success byte 3 is the slot the scale assigned; it is written to mUser
                        // and to the result, and onWifiConnected is fired as well.
                        registerResult.setUserIndex(data[3] & 0xff);
                        registerResult.setUserId(mUser.getUserId());
                        mUser.setUserIndex(data[3] & 0xff);
                        callback.onWifiConnected();
                        QNLogUtils.logAndWrite("注册用户成功,userIndex=" + (data[3] & 0xff));
                    } else {
                        registerResult.setUserId(mUser.getUserId());
                        QNLogUtils.logAndWrite("注册用户失败，超过秤端最大用户");
                    }
                    callback.onUserRegister(registerResult);
                } else if (data[1] == 0x02) {
                    // 进入用户模式回复 1-访问成功 4-访问失败(UserIndex 错误）5-访问失败（Key错误）
                    UserVisitResult visitResult = new UserVisitResult();
                    // The reported user index is the caller's index argument, not a byte of the
                    // reply.
                    visitResult.setUserIndex(commandStartIndex);
                    visitResult.setVisitResult(data[2] & 0xff);
                    callback.onUserVisit(visitResult);
                    QNLogUtils.logAndWrite("用户(" + commandStartIndex + ")访问结果：" + (data[2] & 0xff) + "，1-访问成功 4-访问失败(UserIndex 错误）5-访问失败（Key错误)");
                } else if (data[1] == 0x03) {
                    // 删除用户回复 1-删除成功，其他-删除失败
                    UserDeleteResult deleteResult = new UserDeleteResult();
                    deleteResult.setUserIndex(commandStartIndex);
                    deleteResult.setDeleteResult(data[2] & 0xff);
                    callback.onUserDelete(deleteResult);
                    QNLogUtils.logAndWrite("用户(" + commandStartIndex + ")删除结果：" + data[2] + "，1-删除成功，其他-删除失败");
                }
                break;
            case 0x61:
                // 启动wifi配网的回复
                retryCount = 3;
                mHandler.removeCallbacks(wifiStartSender);
                if (data[2] == 0x01) {
                    // wifi配网指令发送成功，配置wifi名称
                    sendWifiCredential(true);
                } else {
                    changeMeasureState(21);
                    callback.onStatus(1243);
                }
                break;
            case 0x63:
                // 发送wifi名字成功
                if (wifiNameChunks != null && wifiChunkIndex != 0) {
                    // wifiChunkIndex counts the SSID chunks already sent. With two chunks, the
                    // first 0x63 arrives at index 1 and sends chunk 1; the second arrives at index
                    // 2, which equals the size, and switches to the password. An index of 0 means
                    // no chunk is in flight, so a stray ack is ignored.
                    if (wifiChunkIndex == wifiNameChunks.size()) {
                        QNLogUtils.logAndWrite(TAG, "发送设置wifi名字的命令完成");
                        // wifi名字配置完成 发送wifi密码
                        if (wifiPasswordChunks != null) {
                            // The index is reset for the password list before 0x64 announces how
                            // many password chunks follow; with an empty password that count is 0.
                            wifiChunkIndex = 0;
                            command = CommandBuilder.buildCommand(0x64, wifiPasswordChunks.size(), new int[0]);
                        } else {
                            changeMeasureState(21);
                            callback.onStatus(1243);
                            return;
                        }
                        callback.onRawData(command);
                    } else {
                        sendWifiCredential(true);
                    }
                }

                break;
            case 0x65:
                // 发送wifi密码
                if (data[2] == 0x01) {
                    // Success answers with the first password chunk; with an empty password this
                    // is a single command without payload.
                    sendWifiCredential(false);
                } else {
                    changeMeasureState(21);
                    callback.onStatus(1243);
                }
                break;
            case 0x67:
                // 发送wifi密码
                if (wifiPasswordChunks != null && wifiChunkIndex != 0) {
                    // The greater-than test covers the empty password, where one empty 0x66 leaves
                    // the index at 1 against a list size of 0.
                    if (wifiChunkIndex == wifiPasswordChunks.size() || wifiChunkIndex > wifiPasswordChunks.size()) {
                        QNLogUtils.logAndWrite(TAG, "发送设置wifi秘钥命令完成");
                        changeMeasureState(30);
                        // urlChunkIndex is reset before 0x68 announces the server URL chunk count,
                        // since sendUrlPacket starts from it.
                        urlChunkIndex = 0;
                        // 启动服务器配置
                        command = CommandBuilder.buildCommand(0x68, serverUrlChunks.size(), new int[0]);
                        callback.onRawData(command);
                        QNLogUtils.logAndWrite(TAG, "启动服务器配置的命令");
                    } else {
                        sendWifiCredential(false);
                    }
                }
                break;
            case 0x69:
                // 发server url
                if (data[2] == 0x01) {
                    sendUrlPacket(0);
                } else {
                    QNLogUtils.logAndWrite(TAG, "server ip设置失败");
                    changeMeasureState(31);
                    callback.onStatus(1243);
                }
                break;
            case 0x6B:
                // Same counting as the SSID acks: urlChunkIndex equals the number of server chunks
                // sent, and once it matches the list size the index is reset and 0x6e announces
                // the firmware-update URL chunk count.
                if (serverUrlChunks != null && urlChunkIndex != 0) {
                    if (urlChunkIndex == serverUrlChunks.size()) {
                        urlChunkIndex = 0;
                        QNLogUtils.logAndWrite(TAG, "serverURL数据发送完成");
                        // 启动fota url设置
                        command = CommandBuilder.buildCommand(0x6e, fotaUrlChunks.size(), new int[0]);
                    } else {
                        sendUrlPacket(0);
                        // Returning skips the shared onRawData below, because sendUrlPacket has
                        // already sent its command.
                        return;
                    }
                    callback.onRawData(command);
                }
                break;
            case 0x6F:
                if (data[2] == 0x01) {
                    sendUrlPacket(1);
                } else {
                    QNLogUtils.logAndWrite(TAG, "启动fotaurl设置失败");
                    changeMeasureState(31);
                    callback.onStatus(1243);
                }
                break;
            case 0x71:
                // 发send LUrl
                if (fotaUrlChunks != null && urlChunkIndex != 0) {
                    if (urlChunkIndex == fotaUrlChunks.size()) {
                        // After the last firmware-update URL chunk, the key is sent as ASCII in
                        // one 0x72 command built by buildKeyCommand.
                        urlChunkIndex = 0;
                        QNLogUtils.logAndWrite(TAG, "fotaurl数据发送完成");
                        // 发送加密密钥
                        command = CommandBuilder.buildKeyCommand(0x72, 0x01,
                                ConvertUtils.bytes2Ints(ConvertUtils.strToAscii(encryptionKey)));
                    } else {
                        sendUrlPacket(1);
                        return;
                    }
                    callback.onRawData(command);
                }
                break;
            case 0x73:
                // A successful key reply sends nothing further here; the next step begins when the
                // scale reports 0x74.
                if (data[2] == 0x01) {
                    // 秘钥发送成功，wifi及服务器配置完成
                    changeMeasureState(32);
                    QNLogUtils.logAndWrite(TAG, "加密密钥设置成功");
                    QNLogUtils.logAndWrite(TAG, "WIFI服务器配置完成");
                } else {
                    QNLogUtils.logAndWrite(TAG, "加密密钥设置失败");
                    changeMeasureState(31);
                    callback.onStatus(1243);
                }
                break;
            case 0x74:
                if (data[2] == 0x01) {
                    QNLogUtils.logAndWrite(TAG, "秤端配网成功");
                    // On success two follow-up commands go out in order, 0x75 here and 0x76
                    // through the shared onRawData after the branch.
                    command = CommandBuilder.buildCommand(0x75, 0x01, new int[0]);
                    callback.onRawData(command);
                    command = CommandBuilder.buildCommand(0x76, 0x01, new int[0]);
                } else {
                    changeMeasureState(21);
                    QNLogUtils.logAndWrite(TAG, "秤端配网失败");
                    callback.onStatus(1240);
                    return;
                }
                callback.onRawData(command);
                break;
            case 0x77:
                // 秤端wifi连接状态
                if (data[2] != 0x01) {
                    // Any status other than 1 counts as not connected; both outcomes are also
                    // passed on through onWifiConnectStatus below.
                    changeMeasureState(35);
                    callback.onStatus(1241);
                    QNLogUtils.logAndWrite(TAG, "wifi未连接");
                } else {
                    changeMeasureState(34);
                    QNLogUtils.logAndWrite(TAG, "wifi已成功");
                }
                // 收到秤端wifi连接状态之后通知给配网app
                callback.onWifiConnectStatus(data[2] == 0x01);
                break;
        }
    }

    @Override
    public void decodeData(UUID uuid, byte[] value) {

    }

    // 发送wifi凭证（初始start wifi配网->名字、密码->server地址->fota地址->加密密钥->replay回来配网成功）
    @Override
    public boolean sendWIFIInfo(WSPWiFIInfo info) {
        // All inputs are validated before any field is written, so a rejected call returns false
        // with the earlier chunk lists unchanged, and each rejection sets its own state code. The
        // SSID is Base64-encoded with NO_WRAP, so it has no line breaks, before ASCII conversion;
        // the password, URLs and key are sent as plain ASCII.
        String wifiName = info.getWifiName();
        String wifiPassword = info.getWifiPassword();
        String serverUrl = info.getServerUrl();
        String fotaUrl = info.getFotaUrl();
        String encryptionKey = info.getEncryptionKey();
        // The password is masked in the log; the SSID and URLs are logged as given.
        QNLogUtils.logAndWrite(TAG,
                "设置的wifi名称为：" + wifiName + "，密码为：******" + ",serverUrl:" + serverUrl + ",fotaUrl:" + fotaUrl);

        // wifi名称不能为空
        if (wifiName == null) {
            QNLogUtils.logAndWrite(TAG, "WIFI名称为空，不能设置");
            changeMeasureState(201);
            return false;
        }
        byte[] wifiNameData = null;
        byte[] wifiPasswordData;
        if (TextUtils.isEmpty(wifiPassword)) {
            wifiPasswordData = new byte[]{};
        } else {
            wifiPasswordData = ConvertUtils.strToAscii(wifiPassword);
        }
        String wifiNameB64 = Base64.encodeToString(wifiName.getBytes(), Base64.NO_WRAP);// wifi的ssid
        wifiNameData = ConvertUtils.strToAscii(wifiNameB64);

        // The 32 limit counts characters of the SSID as given, not the Base64 bytes sent; the
        // password limit counts its ASCII bytes, so an empty password of zero bytes passes.
        if (info.getWifiName().length() > 32) {
            QNLogUtils.logAndWrite(TAG, "WIFI名称超过32位");
            changeMeasureState(201);
            return false;
        } else if (wifiPasswordData.length > 64) {
            QNLogUtils.logAndWrite(TAG, "WIFI密钥超过64位");
            changeMeasureState(202);
            return false;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            QNLogUtils.logAndWrite(TAG, "WIFI配置服务器地址为空");
            changeMeasureState(26);
            return false;
        }

        if (TextUtils.isEmpty(fotaUrl)) {
            QNLogUtils.logAndWrite(TAG, "WIFI配置OTA地址为空");
            changeMeasureState(28);
            return false;
        }

        if (TextUtils.isEmpty(encryptionKey)) {
            QNLogUtils.logAndWrite(TAG, "WIFI配置加密密钥为空");
            changeMeasureState(29);
            return false;
        }

        ArrayList<byte[]> wifiNameChunks = ConvertUtils.splitArray(wifiNameData, 16, 16);
        // An empty password becomes an empty chunk list instead of being split, and the send path
        // turns that list into one empty 0x66 command.
        ArrayList<byte[]> wifiPasswordChunks = wifiPasswordData.length > 0
                ? ConvertUtils.splitArray(wifiPasswordData, 16, 16) : new ArrayList<byte[]>();

        this.wifiNameChunks = wifiNameChunks;
        this.wifiPasswordChunks = wifiPasswordChunks;
        this.encryptionKey = encryptionKey;

        byte[] urlDataA = ConvertUtils.strToAscii(serverUrl);
        byte[] urlDataB = ConvertUtils.strToAscii(fotaUrl);

        ArrayList<byte[]> dataAChunks = ConvertUtils.splitArray(urlDataA, 16, 16);
        ArrayList<byte[]> dataBChunks = ConvertUtils.splitArray(urlDataB, 16, 16);
        serverUrlChunks = dataAChunks;
        fotaUrlChunks = dataBChunks;
        // urlChunkIndex is reset here, while wifiChunkIndex is reset by wifiStartSender on each
        // send.
        urlChunkIndex = 0;

        changeMeasureState(20);

        retryCount = 3;
        // post runs the first start attempt later on the handler's thread, not inline, and the
        // method returns true once that attempt is queued.
        mHandler.post(wifiStartSender);
        return true;
    }

    // 配网start runnable，最多发送三次
    private Runnable wifiStartSender = new Runnable() {
        @Override
        public void run() {
            // retryCount starts at 3 and drops after each send, so the start command 0x60 goes out
            // at about 0, 400 and 800 ms. If no 0x61 reply has removed this Runnable, the fourth
            // run at 1200 ms reports status 1242 and stops rescheduling.
            if (retryCount <= 0) {
                QNLogUtils.error("已经发送了三次启动wifi配网的命令了");
                callback.onStatus(1242);
                changeMeasureState(21);
                return;
            }
            // Each attempt restarts the SSID index and announces the SSID chunk count in the 0x60
            // command.
            wifiChunkIndex = 0;
            byte[] command = CommandBuilder.buildCommand(0x60, wifiNameChunks.size(), new int[0]);
            callback.onRawData(command);
            retryCount--;
            QNLogUtils.logAndWrite(TAG, "发送开启wifi配网命令");
            mHandler.postDelayed(this, 400);
        }
    };
}
