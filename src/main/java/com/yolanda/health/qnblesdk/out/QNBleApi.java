/*
 * Singleton entry point for a Bluetooth LE scale SDK: it checks an app id and package name against
 * an encrypted config (read from a file, a string or a cached server copy) and, on success, sets
 * the static sdkInitialized flag that gates most other public calls. Results go back through
 * QNResultCallback codes, usually taken from the shared static lastStatus. After init, callers set
 * listeners, which register local broadcast receivers, then start discovery, build devices and
 * users from scan data, and connect. Connecting converts the user, picks an algorithm and scale
 * category, hands device and user to the receivers, and starts one of three background services
 * whose broadcasts those receivers consume. Disconnecting stops all three services and clears the
 * device after a 200 ms delay.
 */
package com.yolanda.health.qnblesdk.out;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNExternalLogListener;
import com.dravanex.qnble.utils.QNExternalLogManager;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.config.WspUserDeleteConfig;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.WSPWiFIInfo;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.dravanex.scale.wsp.ble.ScaleWspBleService;
import com.dravanex.scale.wsp.model.send.VisitUser;
import com.yolanda.health.qnblesdk.config.BleCodes;
import com.yolanda.health.qnblesdk.config.ConfigManager;
import com.yolanda.health.qnblesdk.model.FileData;
import com.yolanda.health.qnblesdk.receiver.BleEventReceiver;
import com.yolanda.health.qnblesdk.receiver.BluetoothStateReceiver;
import com.yolanda.health.qnblesdk.receiver.DeviceScanReceiver;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNBLEState;
import com.yolanda.health.qnblesdk.constant.QNUnit;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.util.ApiAsyncTask;
import com.yolanda.health.qnblesdk.util.DateUtils;
import com.yolanda.health.qnblesdk.util.FileDecoder;
import com.yolanda.health.qnblesdk.util.FileStore;
import com.yolanda.health.qnblesdk.util.ModelInfo;
import com.yolanda.health.qnblesdk.util.NumberUtils;
import com.yolanda.health.qnblesdk.util.PrefsStore;
import com.yolanda.health.qnblesdk.util.RequestBuilder;
import com.yolanda.health.qnblesdk.util.ScaleUtils;
import com.yolanda.health.qnblesdk.util.ShapeGoalMapper;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNBleProtocolDelegate;
import com.yolanda.health.qnblesdk.listener.QNBleStateListener;
import com.yolanda.health.qnblesdk.listener.QNLogListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BLE 对外接口类
 *
 */
public class QNBleApi implements QNUnit {

    /**
     * Set true only in checkPackageName when validation yields OK, and reset to false at the start
     * of every validateAppId run and on a failed check. Most public methods refuse to act while it
     * is false.
     */
    static boolean sdkInitialized;
    /**
     * Shared result slot: most methods write a CheckStatus here and then report its code and
     * message. Guarded methods report it unchanged while the SDK is not initialised, so a caller
     * then sees the reason the last init failed. It starts as ERROR_NOT_INIT_SDK, so a call made
     * before any initSdk reports that.
     */
    static CheckStatus lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    /**
     * Identifier passed to BleScanService.startScan for every scan started by
     * startBleDeviceDiscovery.
     */
    public static final String SCAN_ID = "qn-sdk-scan";
    /**
     * Always the application context, because the constructor calls getApplicationContext. The
     * long-lived singleton therefore holds no activity.
     */
    private Context appContext;
    /**
     * Built in the constructor through Handler's no-argument constructor, so it binds to the
     * Looper of the thread that first calls getInstance; that thread must have one. The 200 ms
     * delayed runnables of disconnect and discovery run on it.
     */
    private ContextHandler handler;
    /**
     * Created once by registerConnectionReceivers. Its getConnectState decides whether a new
     * connection is refused, and it carries the WiFi settings of connectDeviceSetWiFi and
     * connectWspDevice.
     */
    private BleEventReceiver connectionReceiver;
    /**
     * Replaced on every non-null setBleDeviceDiscoveryListener call and dropped on a null one.
     * startBleDeviceDiscovery requires it to be present.
     */
    private DeviceScanReceiver discoveryReceiver;
    /**
     * Null until setDataListener gets a non-null listener. While it is null, every connect path
     * and buildProtocolHandler fail with ERROR_MISS_DATA_LISTENER.
     */
    private ScaleDataReceiver dataReceiver;
    /**
     * Created and removed together with dataReceiver in setDataListener; its absence fails
     * connects the same way.
     */
    private ScaleEventReceiver scaleEventReceiver;
    /**
     * Allowed package names split from the decoded config. validateAppId needs an exact match with
     * one entry, and an empty list lets every package pass.
     */
    private List<String> packageNames = new ArrayList<>();
    private BluetoothStateReceiver bluetoothStateReceiver;
    /**
     * Stored by each initSdk overload before validation and compared with the config's app id in
     * decodeFileData and the string overload.
     */
    private String appId;
    private String notificationTitle = "";
    private String notificationContent = "";
    /**
     * MACs that registerWiFiBleDevice treats as already registered, so it answers OK without a
     * request. The same list object goes to RegisterAsyncTask.
     */
    private List<String> registeredMacs = new ArrayList<>();
    /**
     * Keeps, per app id, the time in milliseconds of the last successful server fetch;
     * loadInitData reads it for its 30-minute throttle.
     */
    private PrefsStore prefsStore;
    /**
     * Set with connectedDevice by a successful pass through the connect paths or
     * buildProtocolHandler. setDataListener hands both to newly created receivers.
     */
    private QNUser currentUser;
    /**
     * Compared by MAC in disconnectByMac. The connect paths clear it when no connection is active
     * or in progress, and the delayed disconnect runnable clears it.
     */
    private QNBleDevice connectedDevice;
    /**
     * Built by connectWspDevice only when its config carries WiFi settings, then handed to
     * connectionReceiver.
     */
    private WSPWiFIInfo wifiInfo;
    /**
     * Kept so startBleDeviceDiscovery can check that a listener was set. A null listener clears
     * only discoveryReceiver, not this field, but discovery still refuses because both are
     * checked.
     */
    private QNBleDeviceDiscoveryListener discoveryListener;
    /**
     * Callback of the running file-based initSdk. InitTask reads it when its background work runs
     * and clears it in onPostExecute.
     */
    private QNResultCallback resultCallback;

    /**
     * Private and called only through InstanceHolder, so it runs once per process.
     */
    private QNBleApi(Context context) {
        this.appContext = context.getApplicationContext();
        this.handler = new ContextHandler(context.getApplicationContext());
        this.prefsStore = PrefsStore.getInstance(context.getApplicationContext());
        // 初始化默认配置
        QNConfig config = new QNConfig();
        // Installs a fresh default QNConfig, so the unit, GPS-check and enhanced-broadcast options
        // read later start at QNConfig's defaults until replaced.
        ConfigManager.getInstance().setConfig(config);
    }

    /**
     * Each receiver is created and registered only while its field is null, so the repeated calls
     * from every initSdk and from the listener setters never stack registrations. The connection
     * receiver listens on LocalBroadcastManager for the SDK's in-process events. The adapter-state
     * receiver must register on the context, because ACTION_STATE_CHANGED is a system broadcast.
     */
    private void registerConnectionReceivers() {
        // 注册BLE广播接收者
        if (connectionReceiver == null) {
            connectionReceiver = new BleEventReceiver();
            IntentFilter bleConnIntentFilter = new IntentFilter();
            bleConnIntentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
            bleConnIntentFilter.addAction("com.dravanex.ble.BROADCAST_ERROR");
            bleConnIntentFilter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
            bleConnIntentFilter.addAction("com.dravanex.ble.DEVICE_READY");
            bleConnIntentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
            LocalBroadcastManager.getInstance(appContext).registerReceiver(connectionReceiver, bleConnIntentFilter);
        }

        // 注册蓝牙打开关闭监听
        if (bluetoothStateReceiver == null) {
            bluetoothStateReceiver = new BluetoothStateReceiver();
            IntentFilter bluetoothStateIntentFilter = new IntentFilter();
            bluetoothStateIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            appContext.registerReceiver(bluetoothStateReceiver, bluetoothStateIntentFilter);
        }
    }

    /**
     * Last step of every validation path that reaches it: it runs validateAppId against
     * ModelInfo.appId and packageNames. On OK it installs a default ScanConfig and sets
     * sdkInitialized; either way it reports lastStatus. Unlike most callers, it tolerates a null
     * callback.
     */
    private void checkPackageName(QNResultCallback callback) {
        // 先校验appid和packageName
        validateAppId(appId);
        if (lastStatus.equals(CheckStatus.OK)) {
            // 设置扫描配置
            ScanConfig config = ScanConfig.builder().build();
            ScanConfigManager.getInstance().setConfig(config);
            sdkInitialized = true;
            if (callback != null) {
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            }
            QNLogUtils.log("QNBleApi", "包名校验成功");
        } else {
            sdkInitialized = false;
            if (callback != null) {
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            }
            QNLogUtils.log("QNBleApi", "包名校验失败：" + lastStatus.getMsg());
        }
    }

    /**
     * Runs only on API 21 or later, where Android's BLE advertising API exists; on older systems
     * nothing happens. The anonymous callback's methods are empty, so start success or failure is
     * ignored. The configured unit is converted by UnitTransform.bleToBroadcast before being
     * advertised.
     */
    private void enableAdvertise(QNConfig config) {
        if (Build.VERSION.SDK_INT >= 21) {
            QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
                @Override
                public void onStartSuccess() {

                }

                @Override
                public void onStartFailure() {

                }
            }).advertise(appContext, "00:00:00:00:00:00", "0000",
                    UnitTransform.bleToBroadcast(config.getUnit()));
        }
    }

    /**
     * 校验App Id和包名
     * @param id
     */
    private void validateAppId(String id) {
        // Cleared first so the flag stays false unless checkPackageName sees the OK this method
        // produces.
        sdkInitialized = false;
        // ModelInfo.appId is the value ModelInfo.save took from the decoded config. The comparison
        // here is case-sensitive, while decodeFileData and the string initSdk use
        // equalsIgnoreCase, so an id differing only in letter case passes those and then fails
        // here with ERROR_INVALIDATE_APP_ID.
        String appId = ModelInfo.appId;
        CheckStatus status;
        if (id != null && id.equals(appId)) {
            // An empty list means no package restriction. With entries "a.b" and "c.d", an app
            // whose package is "c.d" gets OK and one whose package is "e.f" gets
            // ERROR_PACKAGE_NAME.
            if (!packageNames.isEmpty()) {
                boolean isValidPackage = false;
                String currentPackageName = appContext.getPackageName();
                for (String pack : packageNames) {
                    if (pack.equals(currentPackageName)) {
                        isValidPackage = true;
                        break;
                    }
                }
                status = isValidPackage ? CheckStatus.OK : CheckStatus.ERROR_PACKAGE_NAME;
            } else {
                status = CheckStatus.OK;
            }
        } else {
            status = CheckStatus.ERROR_INVALIDATE_APP_ID;
        }
        // The outcome is written only to the shared static; the caller reads lastStatus to report
        // it.
        lastStatus = status;
    }

    /**
     * 通过AppId加载初始数据验证
     * @param id
     */
    private void loadInitData(String id, QNResultCallback callback) {
        // 30分钟内只会请求一次
        long prevUpdate = this.prefsStore.getLong(id, 0L);
        // The window is 30 × 60 × 1000 = 1,800,000 ms. prevUpdate defaults to 0, so with no stored
        // time the difference is the whole epoch time and a fetch follows. A fetch stored 600,000
        // ms ago is below the window, so the cached file is reused instead.
        if (System.currentTimeMillis() - prevUpdate < 30 * 60 * 1000) {
            String firstDataFilePath = FileStore.getFilePath(appContext);
            initFromFile(firstDataFilePath, true, callback);
        } else {
            try {
                // Reached only through decodeFileData, which runs inside InitTask.doInBackground,
                // so the request happens in the task's background work and not in the initSdk call
                // itself.
                String result = RequestBuilder.fetchInitData(id);
                // The reply arrives encrypted. The still-encrypted text, not the decrypted one, is
                // written to the file later, so the cache has the same form as a first-data file
                // and goes through the same decryption in decodeFileData.
                String resultStr = EncryptUtils.decrypt(result);
                QNLogUtils.companyLog("QNBleApi", "请求结果:", resultStr);
                JSONObject jsonObject = new JSONObject(resultStr);
                String code = jsonObject.getString("code");
                // Code "50000" ends with ERROR_INVALIDATE_APP_ID. Code "20001" is thrown so it
                // lands in the catch and uses the fallback. Any other code counts as success.
                if (code.equalsIgnoreCase("50000")) {
                    lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                } else if (code.equalsIgnoreCase("20001")) {
                    QNLogUtils.logAndWrite("QNBleApi", "请求服务器数据时，服务器提示频繁");
                    throw new Exception("请求服务器数据时，服务器提示频繁");
                } else {
                    // 写文件到本地，下次若初始化发生异常则使用此文件做本地验证
                    this.prefsStore.putLong(id, System.currentTimeMillis());
                    // The timestamp is stored before the write. A failed write throws into the
                    // catch, which then uses an older cached file if one exists.
                    boolean result2 = FileStore.writeFile(appContext, result);
                    if (result2) {
                        String firstDataFilePath2 = FileStore.getFilePath(appContext);
                        // Passing isLocal true means decodeFileData never sets checkOnline, so it
                        // cannot call loadInitData again and the chain ends here.
                        initFromFile(firstDataFilePath2, true, callback);
                    } else {
                        QNLogUtils.logAndWrite("QNBleApi", "写文件到本地时出错");
                        throw new Exception("写文件到本地时出错");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                QNLogUtils.logAndWrite("QNBleApi", "请求异常" + e.getLocalizedMessage());
                // 请求失败且内部文件不存在时，使用包名校验来校验sdk
                if (!FileStore.fileExists(appContext)) {
                    QNLogUtils.log("QNBleApi", "在线模式，请求设备信息没有成功过；initSdk--" + e.toString());
                    checkPackageName(callback);
                } else {
                    String firstDataFilePath3 = FileStore.getFilePath(appContext);
                    initFromFile(firstDataFilePath3, true, callback);
                }
            }
        }
    }

    /**
     * 从文件中初始化数据
     * @param firstDataFilePath
     */
    private void initFromFile(@NonNull String firstDataFilePath, boolean isLocal, QNResultCallback callback) {
        // Three failures lead to ERROR_FIRST_DATA_FILE_URI: a path FileStore rejects, a null read
        // and an empty read. Only non-empty data returns early through decodeFileData. The
        // callback is invoked without a null check, so callers must supply one; InitTask checks
        // for it first.
        if (!FileStore.isValidPath(appContext, firstDataFilePath)) {
            QNLogUtils.error("QNBleApi", "initSdk--初始化文件地址错误," + "firstDataFilePath:" + firstDataFilePath);
        } else {
            String data = FileStore.readFile(appContext, firstDataFilePath);
            QNLogUtils.log("QNBleApi", "initSdk--初始化文件读取数据:" + data + "；isLocal：" + isLocal);
            if (data == null) {
                QNLogUtils.error("QNBleApi", "initSdk--初始化文件地址错误");
            } else if (!data.isEmpty()) {
                // 解析文件中的数据
                decodeFileData(data, isLocal, callback);
                return;
            } else {
                QNLogUtils.error("QNBleApi", "initSdk--初始化文件读取数据异常,数据为空");
            }
        }
        lastStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }

    /**
     * Registers the current dataReceiver field without checking it, so it must be called right
     * after setDataListener assigns a new receiver. The connection-state action is included so the
     * receiver also sees connection changes.
     */
    private void registerDataReceivers() {
        IntentFilter bleIntentFilter = new IntentFilter();
        bleIntentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        bleIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        bleIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        bleIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        bleIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        // 注册蓝牙接收者
        LocalBroadcastManager.getInstance(appContext).registerReceiver(dataReceiver, bleIntentFilter);
    }

    /**
     * With no device recorded, the result is OK rather than an error, so a second disconnect is
     * harmless. The MAC match uses equals and is case-sensitive: "aa:bb" against a stored "AA:BB"
     * gives ERROR_ILLEGAL_ARGUMENT, and no service is stopped.
     */
    private void disconnectByMac(String mac, QNResultCallback callback) {
        if (connectedDevice == null) {
            QNLogUtils.error("QNBleApi", "disconnectDevice--还没有设置连接设备就调用断开连接");
            lastStatus = CheckStatus.OK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        } else {
            if (!mac.equals(connectedDevice.getMac())) {
                lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                QNLogUtils.error("QNBleApi", "disconnectDevice--设置断开的设备不是当前连接的设备");
            } else {
                // The BLE, broadcast and WSP services are stopped whatever the device type. The
                // callback and the clearing of connectedDevice wait for the runnable 200 ms later,
                // so connectedDevice still holds the old device during that window.
                ScaleBleService.stop(appContext);

                ScaleBroadcastService.stop(appContext);
                ScaleWspBleService.stop(appContext);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connectedDevice = null;
                        lastStatus = CheckStatus.OK;
                        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    }
                }, 200);
            }
        }
    }

    /**
     * Decrypts the text, decodes it into FileData, and ends with one of three outcomes: an error
     * status, a checkPackageName call, or an online refresh through loadInitData. Only the three
     * error branches fall through to the shared report at the end.
     */
    private void decodeFileData(String dataStr, boolean isLocal, QNResultCallback callback) {
        String data = EncryptUtils.decrypt(dataStr);
        QNLogUtils.companyLog("QNBleApi", "decodeFileData：" + data);
        FileData fileData = FileDecoder.decode(data);
        CheckStatus status;
        if (fileData == null) {
            QNLogUtils.logAndWrite("QNBleApi", "decodeFileData--解析出来的数据异常：" + data);
            status = CheckStatus.ERROR_INIT_FILE;
        } else {
            QNLogUtils.companyLog("QNBleApi", "decodeFileData--fileData：" + fileData);
            // Decide if the local config file is available
            if (isLocal && (ModelInfo.version > fileData.getVersion() || !ModelInfo.appId.equals(fileData.getAppId()))) {
                checkPackageName(callback);
                return;
            } else if (!appId.equalsIgnoreCase(fileData.getAppId())) {
                status = CheckStatus.ERROR_INVALIDATE_APP_ID;
            } else if (!TextUtils.isEmpty(fileData.getPackageNames()) && !fileData.getPackageNames().contains(appContext.getPackageName())) {
                status = CheckStatus.ERROR_PACKAGE_NAME;
            } else {
                // Save the config info
                ModelInfo.save(fileData);
                // Check the online first
                boolean checkOnline = fileData.getCheckMode() == 0 && !isLocal;
                // Names are split on commas without trimming, so the config must list them without
                // spaces; " c.d" would never equal "c.d" in validateAppId.
                packageNames.clear();
                if (!TextUtils.isEmpty(fileData.getPackageNames())) {
                    String str = fileData.getPackageNames();
                    String[] strs = str.split(",");
                    packageNames.addAll(Arrays.asList(strs));
                }
                if (checkOnline) {
                    QNLogUtils.log("decodeFileData--联网检查配置文件合法性");
                    loadInitData(appId, callback);

                } else {
                    checkPackageName(callback);
                    QNLogUtils.log("decodeFileData--离线检查配置文件合法性");
                }
                return;
            }
        }
        // Reached only by the null-data, app-id and package-name failures.
        lastStatus = status;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
    }

    /**
     * Checks in order: BLE support, adapter enabled, then location permission unless the config
     * sets notCheckGPS. Location services being off is only logged. On false, the callback has
     * already been given the reason, so callers just return. With no config, the GPS check
     * defaults to on.
     */
    private boolean checkBle(@NonNull QNResultCallback callback) {
        if (!BleUtils.isSupportBLE(appContext)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.error("QNBleApi", "checkBle--不支持蓝牙BLE");
            return false;
        } else if (!BleUtils.isEnable(appContext)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.error("QNBleApi", "checkBle--没有开启蓝牙");
            return false;
        } else {
            // 判断是否有定位权限
            boolean needCheckGPS = true;
            QNConfig config = ConfigManager.getInstance().getConfig();
            if (config != null) {
                needCheckGPS = !config.isNotCheckGPS();
            }

            if (needCheckGPS) {
                boolean hasPermission = BleUtils.hasLocationPermission(appContext);
                if (!hasPermission) {
                    lastStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    QNLogUtils.error("QNBleApi", "checkBle--没有定位权限");
                    return false;
                } else {
                    if (!BleUtils.isLocationOpen(appContext)) {
                        QNLogUtils.error("QNBleApi", "checkBle--没有开启定位功能，可能导致扫描不到设备");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Registers scaleEventReceiver without a null check, so, like registerDataReceivers, it must
     * follow the field's assignment in setDataListener.
     */
    private void registerScaleReceivers() {
        IntentFilter bleIntentFilter = new IntentFilter();
        bleIntentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        bleIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA");
        bleIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA");
        bleIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA");
        // 注册蓝牙接收者
        LocalBroadcastManager.getInstance(appContext).registerReceiver(scaleEventReceiver, bleIntentFilter);
    }

    /**
     * Counterpart of enableAdvertise, with the same API 21 guard and an empty status callback.
     */
    private void stopAdvertise() {
        if (Build.VERSION.SDK_INT >= 21) {
            QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
                @Override
                public void onStartSuccess() {

                }

                @Override
                public void onStartFailure() {

                }
            }).stop(appContext);
        }
    }

    /**
     * 获取BLE对外接口单例
     *
     * @return BLE API单例
     */
    public static QNBleApi getInstance(Context context) {
        // Creates the singleton on first use from the application context; later calls ignore
        // their context argument. The first call must come from a thread with a Looper, because
        // the constructor builds a Handler.
        InstanceHolder.createInstance(context.getApplicationContext());
        return InstanceHolder.instance;
    }

    /**
     * 获取在广播模式下搜索到的广播秤设备
     *
     * @param device 搜索到的外围设备，不能为null
     * @param rssi   信号强度值
     * @param data   广播数据，不能为null
     * @param callback
     * @return 若广播的数据符合解析规则，则返回QNBleBroadcastDevice，否则返回null
     */
    public QNBleBroadcastDevice buildBroadcastDevice(@NonNull BluetoothDevice device, int rssi, @NonNull byte[] data, @NonNull QNResultCallback callback) {
        // Parses raw advertisement bytes into a ScanRecord and wraps them with the device and RSSI
        // as a ScanResult. It accepts the result only if both scale checks pass and the type is
        // 120 or 121. On success the callback gets OK and the device is returned; otherwise the
        // callback gets the failure and null is returned. When not initialised, this method
        // overwrites lastStatus with ERROR_NOT_INIT_SDK instead of echoing the earlier reason.
        CheckStatus status;
        if (!sdkInitialized) {
            status = CheckStatus.ERROR_NOT_INIT_SDK;
        } else {
            ScanRecord scanRecord = ScanRecord.parseFromBytes(data);
            com.dravanex.qnble.scanner.ScanResult result = new com.dravanex.qnble.scanner.ScanResult(device, scanRecord, rssi);
            // 检查秤的BLE设备类型
            int bleDeviceType = ScaleBleUtils.checkScaleType(result);
            // 只提供对广播秤的支持
            if (!ScaleBleUtils.isQNScale(result) || !ScaleUtils.isQNDevice(result)) {
                status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                QNLogUtils.logAndWrite("QNBleApi", "buildBroadcastDevice--参数异常");
            } else if (bleDeviceType != 121 && bleDeviceType != 120) {
                status = CheckStatus.ERROR_DEVICE_TYPE;
                QNLogUtils.logAndWrite("QNBleApi", "buildBroadcastDevice--不是广播秤");
            } else {
                QNBleBroadcastDevice broadcastDevice = new QNBleBroadcastDevice();
                broadcastDevice.buildData(appContext, result);
                lastStatus = CheckStatus.OK;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return broadcastDevice;
            }
        }
        lastStatus = status;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return null;
    }

    /**
     * 通过BLE扫描到的原生BLE数据构建QNDevice对象
     *
     * @param device   搜索到的外围设备
     * @param rssi     信号强度值
     * @param data     广播数据，不能为null
     * @param callback
     * @return BLE数据符合协议解析规则，则返回QNDevice, 否则返回null
     */
    public QNBleDevice buildDevice(@NonNull BluetoothDevice device, int rssi, @NonNull byte[] data, @NonNull QNResultCallback callback) {
        // Without a callback it only logs and returns null. When not initialised it reports
        // lastStatus unchanged. A successful build returns the device without calling the
        // callback, so callers should test the return value rather than wait for an OK report.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "buildDevice--callback==null");
            return null;
        }
        if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        if (device == null || data == null) {
            QNLogUtils.logAndWrite("QNBleApi", "buildDevice--参数为null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // buildFromScan returning null is taken as advertisement data that does not parse.
        QNBleDevice ret = new QNBleDevice().buildFromScan(device, rssi, data);
        if (ret != null) {
            return ret;
        } else {
            QNLogUtils.logAndWrite("QNBleApi", "buildDevice--广播数据异常");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
    }

    /**
     * 供跨平台插件使用
     * @param mac
     * @param name
     * @return
     */
    public QNBleDevice buildFlutterDevice(String mac, String name) {
        // Performs no initialisation check or argument validation; it only wraps buildFromInfo.
        return new QNBleDevice().buildFromInfo(mac, name);
    }

    /**
     * 获取在广播模式下搜索到的厨房设备
     *
     * @param device 搜索到的外围设备，不能为null
     * @param rssi   信号强度值
     * @param data   广播数据，不能为null
     * @param callback
     * @return 若广播的数据符合解析规则，则返回QNBleKitchenDevice，否则返回null
     */
    public QNBleKitchenDevice buildKitchenDevice(@NonNull BluetoothDevice device, int rssi, @NonNull byte[] data, @NonNull QNResultCallback callback) {
        // Same parsing as buildBroadcastDevice, but it accepts only scale type 123. Here both
        // scale checks are tested before the type, so bad data reports ERROR_ILLEGAL_ARGUMENT and
        // a wrong type reports ERROR_DEVICE_TYPE.
        CheckStatus status;
        if (!sdkInitialized) {
            status = CheckStatus.ERROR_NOT_INIT_SDK;
        } else {
            ScanRecord record = ScanRecord.parseFromBytes(data);
            com.dravanex.qnble.scanner.ScanResult result = new ScanResult(device, record, rssi);
            int scaleType = ScaleBleUtils.checkScaleType(result);
            if (ScaleBleUtils.isQNScale(result) && ScaleUtils.isQNDevice(result)) {

                if (scaleType == 123){
                    QNBleKitchenDevice kitchenDevice = new QNBleKitchenDevice();
                    kitchenDevice.buildData(result);
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(),lastStatus.getMsg());
                    return kitchenDevice;
                } else {
                    status = CheckStatus.ERROR_DEVICE_TYPE;
                    QNLogUtils.logAndWrite("QNBleApi", "buildKitchenDevice--不是厨房秤");
                }
            } else {
                status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                QNLogUtils.logAndWrite("QNBleApi", "buildKitchenDevice--参数异常");
            }
        }
        lastStatus = status;
        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        return null;
    }

    /**
     * 获取蓝牙协议处理器，此对象别缓存在静态变量或者单例等地方<br/>
     * 此方法必须在initSdk方法成功调用后，才可以获取实例
     *
     * @param device   要测量的设备
     * @param user     传入的用户对象
     * @param delegate 协议处理器的代理实例
     * @param callback
     * @return 协议处理器
     */
    public QNBleProtocolHandler buildProtocolHandler(QNBleDevice device, QNUser user, QNBleProtocolDelegate delegate,
            @NonNull QNResultCallback callback) {
        QNLogUtils.error("QNBleApi", "buildProtocolHandler---------------");
        // Checks run in order: initialised, device with a non-empty MAC, user, delegate, then both
        // data receivers. The first failure is reported and null returned.
        if (!sdkInitialized) {
            lastStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        } else if (device == null || device.getMac() == null || device.getMac().isEmpty()) {
            QNLogUtils.error("QNBleApi", "buildProtocolHandler--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        } else if (user == null) {
            QNLogUtils.error("QNBleApi", "buildProtocolHandler--user==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        } else if (delegate == null) {
            QNLogUtils.error("QNBleApi", "buildProtocolHandler--delegate==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        } else if (dataReceiver == null) {
            QNLogUtils.error("QNBleApi", "buildProtocolHandler--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;

        } else if (scaleEventReceiver == null) {
            QNLogUtils.error("QNBleApi", "buildProtocolHandler--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        } else {
            // 转化用户
            BleUser qnuser = user.toBleUser(user);
            if (qnuser == null) {
                QNLogUtils.error("QNBleApi", "buildProtocolHandler--qnUser中的性别设置异常");
                lastStatus = CheckStatus.ERROR_USER_GENDER;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return null;
            } else {
                // Device and user are recorded, and the global scale config is replaced, before
                // the algorithm check below. A later ERROR_USER_SHAPE_GOAL_TYPE therefore still
                // leaves connectedDevice, both receivers and the unit config changed.
                this.connectedDevice = device;
                this.currentUser = user;

                // 设置当前连接的设备和用户
                if (dataReceiver != null) {
                    dataReceiver.setDevice(device);
                    dataReceiver.setUser(user);
                }

                if (scaleEventReceiver != null) {
                    scaleEventReceiver.setDevice(device);
                    scaleEventReceiver.setUser(user);
                }

                QNConfig config = ConfigManager.getInstance().getConfig();

                // With no config the unit defaults to 0; BleCodes.toIndex turns the QNUnit value
                // into the scale-side index.
                int unit = config == null ? 0 : config.getUnit();
                int scaleUnit = BleCodes.toIndex(unit);
                BleScaleConfig c = new BleScaleConfig();
                c.setScaleUnit(scaleUnit);
                ScaleConfigManager.getInstance().setScaleConfig(c);

                // 构建ble秤
                BleScale scale = new BleScale();
                int algorithmId = ShapeGoalMapper.getAlgorithm(user.getUserShape(), user.getUserGoal());
                // -1 means ShapeGoalMapper found no algorithm for this shape and goal pair.
                if (algorithmId == -1) {
                    lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    QNLogUtils.log("QNBleApi", "buildProtocolHandler--匹配算法失败:" + lastStatus.getMsg());
                    return null;
                }
                // A mapped value of 0 or 10 defers to the device's own algorithm, so a shape and
                // goal mapping to 0 take device.getDeviceAlgorithm().
                if (algorithmId == 0 || algorithmId == 10) {
                    algorithmId = device.getDeviceAlgorithm();
                }
                scale.setAlgorithm(algorithmId);
                scale.setMac(device.getMac());
                // This path sets only category 130 for WiFi-capable devices or 100 otherwise; the
                // 120, 121, 124 and 131 categories of connectDevice are not used here.
                scale.setScaleCategory(device.isSupportWifi() ? 130 : 100);
                scale.setModelId(device.getModeId());

                // OK is reported before the handler is built, and building it is the final step.
                lastStatus = CheckStatus.OK;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                // 构建ProtocolHandler协议
                return new QNBleProtocolHandler(scale, qnuser, delegate, appContext);
            }
        }
    }

    /**
     * 构建用户对象
     *
     * @param userId     用户id号，不能为null或者空字符串
     * @param height     用户身高(单位CM)
     * @param gender     用户性别，必须为"male"或"female"
     * @param birthDay   用户出生日期
     * @param athleteType 是否是运动员模式 1：运动员 0：非运动员
     * @param callback
     * @return QNUser
     */
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay,
            int athleteType, @NonNull UserShape userShape, @NonNull UserGoal userGoal, @NonNull QNResultCallback callback) {
        // Delegates to the full overload with clothes weight 0.0, index 0 and secret 0, all of
        // which pass its non-negative checks.
        return buildUser(userId, height, gender, birthDay, athleteType, userShape, userGoal, 0.0, 0, 0, callback);
    }

    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay,
            int athleteType, @NonNull QNResultCallback callback) {
        // Defaults as above, plus SHAPE_NONE and GOAL_NONE for shape and goal.
        return buildUser(userId, height, gender, birthDay, athleteType, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0.0, 0, 0, callback);
    }

    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay,
            @NonNull QNResultCallback callback) {
        // Defaults athleteType to 0, which the full overload accepts, besides the shape, goal and
        // numeric defaults.
        return buildUser(userId, height, gender, birthDay, 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0.0, 0, 0, callback);
    }

    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay,
            @NonNull UserShape userShape, @NonNull UserGoal userGoal, @NonNull QNResultCallback callback) {
        // Supplies athleteType 0 while keeping the caller's shape and goal.
        return buildUser(userId, height, gender, birthDay, 0, userShape, userGoal, 0.0, 0, 0, callback);
    }

    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay,
            int athleteType, @NonNull UserShape userShape, @NonNull UserGoal userGoal, double clothesWeight, @NonNull QNResultCallback callback) {
        // Supplies index 0 and secret 0, which connectWspDevice later rejects when the user is
        // used there.
        return buildUser(userId, height, gender, birthDay, athleteType, userShape, userGoal, clothesWeight, 0, 0, callback);
    }

    /**
     * 构建秤上用户对象
     *
     * @param userId      用户id号，不能为null或者空字符串
     * @param height      用户身高(单位CM)
     * @param gender      用户性别，必须为"male"或"female"
     * @param birthDay   用户出生日期
     * @param athleteType 是否是运动员模式 1：运动员 0：非运动员
     * @param userShape   用户体型
     * @param userGoal    用户目标
     * @param clothesWeight 衣物重量
     * @param index 用户index
     * @param secret 用户secret，不能小于0
     * @param callback
     * @return QNUser
     */
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay,
                            int athleteType, @NonNull UserShape userShape, @NonNull UserGoal userGoal, double clothesWeight, int index, int secret , @NonNull QNResultCallback callback) {
        // Validates in a fixed order and stops at the first failure. A missing callback only logs,
        // and the not-initialised case echoes lastStatus. Each later failure sets lastStatus and
        // reports it. Success reports OK directly without writing lastStatus, which keeps its
        // previous value.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "buildUser--callback==null");
            return null;
        }
        if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (userShape == null) {
            QNLogUtils.error("QNBleApi", "buildUser--userShape==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (userGoal == null) {
            QNLogUtils.error("QNBleApi", "buildUser--userGoal==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (userId == null || userId.isEmpty()) {
            QNLogUtils.error("QNBleApi", "buildUser--userId==null");
            lastStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // Bounds are inclusive: 40 and 240 pass, 39 and 241 give ERROR_USER_HEIGHT.
        if (height < 40 || height > 240) {
            lastStatus = CheckStatus.ERROR_USER_HEIGHT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.log("QNBleApi", "buildUser--用户身高设置异常");
            return null;
        }
        // Only the exact lowercase strings pass; "Male" gives ERROR_USER_GENDER.
        if (gender == null || !(gender.equals("male") || gender.equals("female"))) {
            QNLogUtils.error("QNBleApi", "buildUser--设置gender异常;gender:" + gender);
            lastStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        // 年龄区间为[3,80]
        int age = DateUtils.getAge(birthDay);
        // A negative age from DateUtils.getAge is rejected. An age of 1 is raised to 3, and
        // birthDay is replaced with DateUtils.birthdayForAge(3), so the built user carries the
        // adjusted date rather than the caller's.
        if (age < 0) {
            QNLogUtils.error("QNBleApi", "buildUser--设置birthDay异常;birthDay:" + DateUtils.format(birthDay));
            lastStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        } else if (age < 3) {
            age = 3;
            QNLogUtils.error("QNBleApi", "buildUser--age<3;birthDay:" + DateUtils.format(birthDay));
            birthDay = DateUtils.birthdayForAge(age);
        }
        // A separate check after the lower clamp: an age of 85 becomes 80, and birthDay is rebuilt
        // the same way.
        if (age > 80) {
            age = 80;
            QNLogUtils.error("QNBleApi", "buildUser--age>80;birthDay:" + DateUtils.format(birthDay));
            birthDay = DateUtils.birthdayForAge(age);
        }

        // Only 0 (not an athlete) and 1 (athlete) are accepted.
        if(athleteType != 1 && athleteType != 0){
            lastStatus = CheckStatus.ERROR_USER_ATHLETE_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // 校验匹配算法
        int algorithmId = ShapeGoalMapper.getAlgorithm(userShape, userGoal);
        // -1 means the shape and goal pair maps to no algorithm; the connect paths repeat this
        // mapping and fail the same way.
        if (algorithmId == -1) {
            QNLogUtils.error("QNBleApi", "buildUser--算法匹配失败:userShape:" + userShape.getCode() + ";userGoal:" + userGoal.getCode());
            lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        // Zero is allowed for all three numbers. Index and secret need only be non-negative here,
        // while connectWspDevice narrows them to 1–8 and 1–9999.
        if (clothesWeight < 0) {
            QNLogUtils.error("QNBleApi", "buildUser--clothesWeight:" + clothesWeight);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (index < 0) {
            QNLogUtils.error("QNBleApi", "buildUser--index:" + index);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }
        if (secret < 0) {
            QNLogUtils.error("QNBleApi", "buildUser--secret:" + secret);
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return null;
        }

        QNUser user = new QNUser().build(userId, height, gender, birthDay, athleteType, userShape, userGoal, clothesWeight, index,secret);
        QNLogUtils.log("QNBleApi", "构建用户:" + user);
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        return user;
    }

    /**
     * 连接设备
     *
     * @param device 搜索到的BLE设备信息，不能为null
     * @param user   待测量用户的信息，不能为null
     * @param callback
     */
    public void connectDevice(@NonNull QNBleDevice device, @NonNull QNUser user, @NonNull QNResultCallback callback) {
        // Validates the callback, initialisation, device and user, and both data receivers. It
        // then refuses while a connection is in progress or established, runs checkBle, converts
        // the user, and starts one of three services. The OK at the end means only that a service
        // was started; the connection outcome arrives through the listeners.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "connectDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.log("QNBleApi", "connectDevice--" + lastStatus.getMsg());
            return;
        }
        if (device == null || device.getMac() == null || device.getMac().isEmpty()) {
            QNLogUtils.error("QNBleApi", "connectDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (user == null) {
            QNLogUtils.error("QNBleApi", "connectDevice--qnUser==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        } else if (dataReceiver == null) {
            QNLogUtils.error("QNBleApi", "connectDevice--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;

        } else if (scaleEventReceiver == null) {
            QNLogUtils.error("QNBleApi", "connectDevice--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        } else {
            // Without a connection receiver the state check is skipped entirely.
            if (connectionReceiver != null) {
                int state = connectionReceiver.getConnectState();
                // 2：连接中，1：已连接
                if (state == 2) {
                    QNLogUtils.error("QNBleApi", "connectDevice--STATE_CONNECTING");
                    lastStatus = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    return;
                } else if (state == 1) {
                    QNLogUtils.error("QNBleApi", "connectDevice--STATE_CONNECTED");
                    lastStatus = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    return;
                } else {
                    // A stale device is cleared here, before checkBle, so a failed Bluetooth check
                    // still leaves no device recorded.
                    connectedDevice = null;
                }
            }

            if (!checkBle(callback)) {
                return;
            } else {
                BleUser qnuser = user.toBleUser(user);
                if (qnuser == null) {
                    QNLogUtils.error("QNUser", "connectDevice--qnUser中的性别设置异常");
                    lastStatus = CheckStatus.ERROR_USER_GENDER;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    return;
                } else {
                    // Recorded before the algorithm check, so an ERROR_USER_SHAPE_GOAL_TYPE below
                    // still leaves this device and user in the fields and receivers.
                    this.connectedDevice = device;
                    this.currentUser = user;
                    if (connectionReceiver != null) {
                        // Gives the connection receiver the device whose events it should report.
                        connectionReceiver.setDevice(connectedDevice);
                    }
                    // 设置当前连接的设备和用户
                    if (dataReceiver != null) {
                        dataReceiver.setDevice(device);
                        dataReceiver.setUser(user);
                    }

                    if (scaleEventReceiver != null) {
                        scaleEventReceiver.setDevice(device);
                        scaleEventReceiver.setUser(user);
                    }

                    // The unit goes into the global ScaleConfigManager, replacing whatever an
                    // earlier connect set.
                    QNConfig config = ConfigManager.getInstance().getConfig() ;
                    int unit = config == null ? 0 : config.getUnit();
                    int scaleUnit = BleCodes.toIndex(unit);
                    BleScaleConfig c = new BleScaleConfig();
                    c.setScaleUnit(scaleUnit);
                    ScaleConfigManager.getInstance().setScaleConfig(c);

                    BleScale scale = new BleScale();
                    int algorithmId = ShapeGoalMapper.getAlgorithm(user.getUserShape(), user.getUserGoal());
                    if (algorithmId == -1) {
                        lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
                        callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                        QNLogUtils.log("QNBleApi", "connectDevice--匹配算法失败:" + lastStatus.getMsg());
                        return;
                    } else {
                        // 0或10时使用设备匹配的算法
                        if (algorithmId == 0 || algorithmId == 10) {
                            algorithmId = device.getDeviceAlgorithm();
                        }
                        scale.setAlgorithm(algorithmId);
                    }
                    scale.setMac(device.getMac());
                    scale.setModelId(device.getModeId());
                    QNLogUtils.log("QNBleApi", "connectDevice--秤类型:" + device.getDeviceType());
                    // 广播秤连接时是否不检查定位
                    boolean notCheckGPS = false;
                    // Category choice: type 120 gives 120, or 121 with subsection support.
                    // Otherwise SBR support gives 124, and otherwise WiFi support gives 130, else
                    // 100. A type 140 device with WiFi first gets 130 here, then 131 in the
                    // service branch below.
                    if (device.getDeviceType() == 120) {
                        if (!device.isSupportSubsection()) {
                            scale.setScaleCategory(120);
                        } else {
                            scale.setScaleCategory(121);

                        }
                    } else if (device.isSupportSbr()) {
                        scale.setScaleCategory(124);
                    } else {
                        boolean supportWifi = device.isSupportWifi();
                        scale.setScaleCategory(supportWifi ? 130 : 100);
                    }

                    // Routing: type 120 or SBR support uses the broadcast service, with the GPS
                    // flag and optional advertising taken from the config. Type 140 uses the WSP
                    // service in visitor mode with user sync. Every other type uses the plain BLE
                    // service.
                    if (device.getDeviceType() == 120 || device.isSupportSbr()) {
                        QNConfig extConfig = ConfigManager.getInstance().getConfig();
                        if (extConfig != null) {
                            // 是否不检查定位
                            notCheckGPS = extConfig.isNotCheckGPS();

                            // 是否增强广播连接
                            boolean enableAdv = extConfig.isEnhanceBleBroadcast();
                            if(enableAdv) {
                                enableAdvertise(extConfig);
                            }
                        }

                        ScaleBroadcastService.start(appContext, scale, qnuser, notCheckGPS);
                        QNLogUtils.log("QNBleApi", "connectDevice--开启蓝牙广播秤连接服务");
                    } else if(device.getDeviceType() == 140){
                        scale.setScaleCategory(131);
                        scale.setResistanceDisrupt(true);
                        // The user's algorithm is replaced with the value
                        // ShapeGoalMapper.matchAlgorithm derives from it and the device algorithm.
                        qnuser.setAlgorithm(ShapeGoalMapper.matchAlgorithm(qnuser.getAlgorithm(),device.getDeviceAlgorithm()));
                        qnuser.setNeedSyncUserInfo(true);
                        qnuser.setVisitorMode(true);
                        ScaleWspBleService.start(appContext, scale, qnuser);
                    } else {
                        ScaleBleService.start(appContext, scale, qnuser);
                        QNLogUtils.log("QNBleApi", "connectDevice--开启蓝牙体脂秤连接服务");
                    }
                    // Reached after a service start call, so OK here does not mean the scale is
                    // connected yet.
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                    QNLogUtils.log("QNBleApi", "connectDevice--蓝牙连接服务开启成功,开始连接");
                }
            }
        }
    }

    /**
     * 连接双模秤并配置wifi
     * @param device 搜索到的BLE设备信息，不能为null
     * @param user   待测量用户的信息，不能为null
     * @param wifiConfig wifi 配置参数
     * @param callback
     */
    public void connectDeviceSetWiFi(QNBleDevice device, QNUser user, QNWiFiConfig wifiConfig, QNResultCallback callback){
        // Type 140 scales are refused because they must use connectWspDevice, and devices without
        // WiFi support are refused. These two refusals report directly and leave lastStatus as it
        // was. The arguments are used without null checks.
        if (device.getDeviceType() == 140) {
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(),CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            QNLogUtils.logAndWrite("QNBleApi","connectDeviceSetWiFi--设备异常，该方法不支持wsp双模秤："+CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }

        if(!device.isSupportWifi()){
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(),CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            QNLogUtils.logAndWrite("QNBleApi","connectDeviceSetWiFi--设备异常，非双模称："+CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }


        // Both SSID and password must pass QNWiFiConfig's own checks. The config is placed on
        // connectionReceiver before connecting so it is already there when connection events
        // arrive; without a receiver the config is dropped and the connect still proceeds.
        if (wifiConfig.checkPWDVail() && wifiConfig.checkSSIDVail()) {
            if (connectionReceiver != null) {
                connectionReceiver.setWiFiConfig(wifiConfig);
            }
            connectDevice(device,user,callback);
        } else {
            callback.onResult(CheckStatus.ERROR_WIFI_PARAMS.getCode(),CheckStatus.ERROR_WIFI_PARAMS.getMsg());
            QNLogUtils.logAndWrite("QNBleApi","connectDeviceSetWiFi--参数错误："+CheckStatus.ERROR_WIFI_PARAMS.getMsg());
            return;
        }

    }


    /**
     * 连接双模秤wsp设备
     * @param device 搜索到的BLE设备信息，不能为null
     * @param qnWspConfig
     * @param callback
     */
    public void connectWspDevice(QNBleDevice device, QNWspConfig qnWspConfig, QNResultCallback callback){
        // Validates the callback, initialisation, device, config, type 140, a current user, the
        // change/regist rule, and both receivers, then applies the connection-state guard and
        // checkBle. Several of these refusals report a status directly without touching
        // lastStatus.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "connectWspDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.log("QNBleApi", "connectWspDevice--" + lastStatus.getMsg());
            return;
        }
        if (device == null || device.getMac() == null || device.getMac().isEmpty()) {
            QNLogUtils.error("QNBleApi", "connectWspDevice--device==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (qnWspConfig == null) {
            QNLogUtils.error("QNBleApi", "QNWspConfig--config==null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if(device.getDeviceType() != 140){
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(),CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            QNLogUtils.logAndWrite("QNBleApi","connectWspDevice--设备异常，该方法只支持wsp双模秤："+CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }

        if(qnWspConfig.getCurUser() == null){
            QNLogUtils.logAndWrite("QNBleApi","connectWspDevice--传入的QNUser为null");
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }
        // isChange属性和isRegist属性，只允许其中一个为true
        if(!qnWspConfig.isVisitor() && qnWspConfig.isChange() && qnWspConfig.isRegist()){
            QNLogUtils.logAndWrite("QNBleApi","connectWspDevice-isChange属性和isRegist属性，只允许其中一个为true");
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            return;
        }

        if(dataReceiver == null){
            QNLogUtils.error("QNBleApi", "connectWspDevice--mDataEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }else if(scaleEventReceiver == null){
            QNLogUtils.error("QNBleApi", "connectWspDevice--mScaleEventReceiver==null");
            lastStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if(connectionReceiver != null){
            int state = connectionReceiver.getConnectState();
            // 2 is connecting and 1 is connected, as in connectDevice; any other state clears the
            // recorded device.
            if(state == 2){
                QNLogUtils.error("QNBleApi", "connectWspDevice--STATE_CONNECTING");
                lastStatus = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return;
            }else if(state == 1){
                QNLogUtils.error("QNBleApi", "connectWspDevice--STATE_CONNECTED");
                lastStatus = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return;
            }else{
                connectedDevice = null;
            }
        }

        if (!checkBle(callback)) {
            return;
        } else {

            QNUser qnUser = qnWspConfig.getCurUser();
            BleUser qnuser = qnUser.toBleUser(qnUser);

            if(qnuser == null){
                QNLogUtils.error("QNUser", "connectWspDevice--qnUser中的性别设置异常");
                lastStatus = CheckStatus.ERROR_USER_GENDER;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                return;
            }

            // Recorded before the algorithm, index, secret and WiFi checks, so failures in any of
            // them still leave this device and user in the fields and receivers.
            this.connectedDevice = device;
            this.currentUser = qnUser;
            if (connectionReceiver != null) {
                connectionReceiver.setDevice(connectedDevice);
            }
            // 设置当前连接的设备和用户
            if (dataReceiver != null) {
                dataReceiver.setDevice(device);
                dataReceiver.setUser(qnUser);
            }

            if (scaleEventReceiver != null) {
                scaleEventReceiver.setDevice(device);
                scaleEventReceiver.setUser(qnUser);
            }

            QNConfig config = ConfigManager.getInstance().getConfig() ;
            int unit = config == null ? 0 : config.getUnit();
            int scaleUnit = BleCodes.toIndex(unit);
            BleScaleConfig c = new BleScaleConfig();
            c.setScaleUnit(scaleUnit);
            ScaleConfigManager.getInstance().setScaleConfig(c);

            BleScale scale = new BleScale();
            int algorithmId = ShapeGoalMapper.getAlgorithm(qnUser.getUserShape(), qnUser.getUserGoal());
            if (algorithmId == -1) {
                lastStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
                callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                QNLogUtils.log("QNBleApi", "connectWspDevice--匹配算法失败:" + lastStatus.getMsg());
                return;
            } else {
                // 0或10时使用设备匹配的算法
                if (algorithmId == 0 || algorithmId == 10) {
                    algorithmId = device.getDeviceAlgorithm();
                }
                scale.setAlgorithm(algorithmId);
            }
            scale.setMac(device.getMac());
            scale.setModelId(device.getModeId());
            // Every WSP connection uses category 131 with resistance disruption on, whatever the
            // device's WiFi or SBR flags.
            scale.setResistanceDisrupt(true);
            QNLogUtils.log("QNBleApi", "connectWspDevice--秤类型:" + device.getDeviceType());
            scale.setScaleCategory(131);
            qnuser.setAlgorithm(ShapeGoalMapper.matchAlgorithm(qnuser.getAlgorithm(),device.getDeviceAlgorithm()));
            // Visitor mode skips the index and secret checks and only asks the scale to sync user
            // info.
            if(qnWspConfig.isVisitor()){
                qnuser.setVisitorMode(true);
                qnuser.setNeedSyncUserInfo(true);
            }else{
                // wsp user delete optional set
                if(!qnWspConfig.getDeleteUsers().isEmpty()){
                    List<VisitUser> deleteUsers = new ArrayList<>();
                    for(Integer index :qnWspConfig.getDeleteUsers()){
                        VisitUser visitUser = new VisitUser();
                        visitUser.setUserIndex(index);
                        deleteUsers.add(visitUser);
                    }

                    WspUserDeleteConfig.getInstance().setDeleteUser(deleteUsers);
                }

                // Registration sends user index -1, and the secret must lie in 1–9999 inclusive: a
                // secret of 0 passes buildUser but fails here with ERROR_WSP_USER_SECRET.
                if(qnWspConfig.isRegist()){
                    qnuser.setUserIndex(-1);
                    // 查验secret
                    if(qnWspConfig.getCurUser().getSecret() < 1 || qnWspConfig.getCurUser().getSecret() >9999){
                            QNLogUtils.logAndWrite("QNBleApi","connectWspDevice--传入的用户secret错误："+qnWspConfig.getCurUser().getSecret());
                            callback.onResult(CheckStatus.ERROR_WSP_USER_SECRET.getCode(),CheckStatus.ERROR_WSP_USER_SECRET.getMsg());
                            return;
                    }
                }else{
                    // 查验index
                    if(qnWspConfig.getCurUser().getIndex() < 1 ||  qnWspConfig.getCurUser().getIndex() >8){
                        QNLogUtils.logAndWrite("QNBleApi","connectWspDevice--QNWspConfig中传入的用户index错误："+qnWspConfig.getCurUser().getIndex());
                        callback.onResult(CheckStatus.ERROR_WSP_USER_INDEX.getCode(),CheckStatus.ERROR_WSP_USER_INDEX.getMsg());
                        return;
                    }

                    if(qnWspConfig.isChange()){
                        qnuser.setNeedSyncUserInfo(true);
                    }
                }
            }

            // With WiFi settings present, the SSID must be non-null and the data URL, OTA URL and
            // encryption must be non-empty; the password is not checked. The assembled WSPWiFIInfo
            // is handed to connectionReceiver.
            if(qnWspConfig.getWifiConfig() != null) {
                if(qnWspConfig.getWifiConfig().getSsid() == null){
                    QNLogUtils.logAndWrite("QNBleApi", "connectWspDevice-wifi 配置名称为null");
                    callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                    return;
                }
                if (qnWspConfig.getDataUrl().isEmpty()) {
                    QNLogUtils.logAndWrite("QNBleApi", "connectWspDevice-dataUrl 为空");
                    callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                    return;
                }

                if (qnWspConfig.getOtaUrl().isEmpty()) {
                    QNLogUtils.logAndWrite("QNBleApi", "connectWspDevice-otaUrl 为空");
                    callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                    return;
                }

                if (qnWspConfig.getEncryption().isEmpty()) {
                    QNLogUtils.logAndWrite("QNBleApi", "connectWspDevice-encryption 为空");
                    callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(),CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
                    return;
                }

                wifiInfo = new WSPWiFIInfo();
                wifiInfo.setEncryptionKey(qnWspConfig.getEncryption());
                wifiInfo.setFotaUrl(qnWspConfig.getOtaUrl());
                wifiInfo.setServerUrl(qnWspConfig.getDataUrl());
                wifiInfo.setWifiPassword(qnWspConfig.getWifiConfig().getPwd());
                wifiInfo.setWifiName(qnWspConfig.getWifiConfig().getSsid());

                connectionReceiver.setWspWiFiInfo(wifiInfo);
            }

            // The WSP service starts only after every check above has passed, and OK here again
            // means started, not connected.
            ScaleWspBleService.start(appContext,scale,qnuser);
            lastStatus = CheckStatus.OK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.log("QNBleApi", "connectWspDevice--蓝牙连接服务开启成功,开始连接");

        }
    }

    /**
     * 将kg重量转换为目标单位的带单位字符串
     * @param weight kg
     * @param unit 需要转成的单位
     * @return 带单位字符串
     */
    public String convertWeightWithTargetUnit(double weight, int unit) {
        // qnunit 转 index
        int index = BleCodes.toIndex(unit);
        // unit is a QNUnit value; its index goes to the unit bit NumberUtils expects, and weight is in kg.
        return NumberUtils.formatWithUnit(weight,BleCodes.toBitMask(index));
    }

    /**
     * 断开连接设备
     *
     * @param device 曾经连接成功的设备
     * @param callback
     */
    public void disconnectDevice(@NonNull QNBleDevice device, @NonNull QNResultCallback callback) {
        // A null device is an argument error; otherwise matching and stopping are left to
        // disconnectByMac.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "disconnectDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (device == null) {
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.error("QNBleApi", "disconnectDevice--设置断开的设备为Null");
        } else {
            disconnectByMac(device.getMac(), callback);
        }
    }

    /**
     * 断开连接设备
     * @param mac
     * @param callback
     */
    public void disconnectDevice(@NonNull String mac, @NonNull QNResultCallback callback) {
        // Null and empty MACs are both rejected through TextUtils.isEmpty before disconnectByMac
        // compares the value.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "disconnectDevice--callback==null");
            return;
        }
        if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (TextUtils.isEmpty(mac)) {
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.error("QNBleApi", "设置断开的设备mac为Null");
        } else {
            disconnectByMac(mac, callback);
        }
    }

    /**
     * 将测量的结果转化为“QNScaleData”
     *
     * @param user
     * @param modeId
     * @param measureWeight
     * @param resistance    50kHZ电阻
     * @param secResistance 500kHZ电阻
     * @param heartRate     心率值
     * @param hmac          服务器返回的hmac
     * @param measureTime   服务器返回的hmac对应的时间戳
     * @return
     */
    public QNScaleData generateScaleData(@NonNull QNUser user, String modeId, double measureWeight, int resistance,
            int secResistance, int heartRate, String hmac, Date measureTime) {

        // Decrypts the hmac string to JSON and requires every field to match the arguments:
        // weight, measure time, model id, heart rate and both resistances. Any mismatch,
        // decryption failure or JSON error returns null. Only then does it build a store record
        // with derived resistances. No initialisation check is made.
        QNScaleStoreData storeData = new QNScaleStoreData();

        String dataJson = EncryptUtils.decrypt(hmac);
        QNLogUtils.error("dataJson=", dataJson);
        // check hmac
        if (dataJson == null) {
            QNLogUtils.logAndWrite("QNBleApi", "hmac 不合法，无法进行解析");
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            String hModel_id = jsonObject.getString("model_id");
            Double hWeight = jsonObject.getDouble("weight");
            Object hMeasureTime = jsonObject.get("measure_time");
            int hResistance50 = jsonObject.getInt("resistance_50");
            int hResistance500 = jsonObject.getInt("resistance_500");
            int hHeartRate = jsonObject.getInt("heart_rate");

            // Doubles are compared with !=, so any difference in the stored weight, however small,
            // rejects the data.
            if (hWeight.doubleValue() != measureWeight) {
                QNLogUtils.logAndWrite("QNBleApi", "体重不一致,weight=" + measureWeight + ",hWeight=" + hWeight);
                return null;
            }

            // A string time is compared with measureTime formatted as "yyyy-MM-dd HH:mm:ss" in the
            // device's default time zone. Any other JSON value is compared with whole seconds:
            // getTime() of 12,345,678 ms gives "12345", with the milliseconds truncated.
            if (hMeasureTime instanceof String) {
                String strTm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(measureTime);
                if (!String.valueOf(hMeasureTime).equalsIgnoreCase(strTm)) {
                    QNLogUtils.logAndWrite("QNBleApi", "上传时间不一致,measureTime=" + strTm + ",hMeaureTime=" + hMeasureTime);
                    return null;
                }
            } else {
                String strTm = String.valueOf(measureTime.getTime() / 1000);
                if (!String.valueOf(hMeasureTime).equalsIgnoreCase(strTm)) {
                    QNLogUtils.logAndWrite("QNBleApi", "上传时间不一致,measureTime=" + strTm + ",hMeaureTime=" + hMeasureTime);
                    return null;
                }
            }
            if (TextUtils.isEmpty(hModel_id) || !hModel_id.equals(modeId)) {
                QNLogUtils.logAndWrite("QNBleApi", "服务器返回设备型号为空或者与modelId不一致,hModel_id=" + hModel_id + "modeId： " + modeId);
                return null;
            }

            if (hHeartRate != heartRate) {
                QNLogUtils.logAndWrite("QNBleApi", "心率不一致,heartRate=" + heartRate + ",hHeartRate=" + hHeartRate);
                return null;
            }
            // Both sides are ints, so a difference above 0.5 means any difference at all; 500
            // against 501 rejects.
            if (Math.abs(resistance - hResistance50) > 0.5 || Math.abs(secResistance - hResistance500) > 0.5) {
                QNLogUtils.logAndWrite("QNBleApi", "阻抗不一致,resistance=" + resistance + ",hResistance_50=" + hResistance50);
                QNLogUtils.logAndWrite("QNBleApi", "阻抗不一致,secResistance=" + secResistance + ",hResistance_500=" + hResistance500);
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("QNBleApi", "generateScaleData 加密字符串解析错误:" + e.getMessage());
            return null;
        }
        // The model id goes where buildFlutterDevice passes a MAC and the hmac where it passes a
        // name.
        QNBleDevice device = new QNBleDevice().buildFromInfo(modeId, hmac);
        storeData.setUser(user);
        storeData.setWeight(measureWeight);
        // Converting through String.valueOf keeps the decimal form of the double before rounding.
        // For resistance 501 and secResistance 400: 3×400 − 1.5×501 = 448.5, rounded half-up to
        // 449.
        storeData.setResistance50(
                new BigDecimal(String.valueOf((3 * secResistance) - (1.5 * resistance))).setScale(0, BigDecimal.ROUND_HALF_UP)
                        .intValue());
        // With the same inputs: 1.5×501 − 400 = 351.5, rounded half-up to 352.
        storeData.setResistance500(
                new BigDecimal(String.valueOf((1.5 * resistance) - secResistance)).setScale(0, BigDecimal.ROUND_HALF_UP)
                        .intValue());
        storeData.setHeartRate(heartRate);
        storeData.setBleDevice(device);
        return storeData.generateScaleData();
    }

    /**
     * 获取SDK的配置
     *
     * @return QNConfig
     */
    public QNConfig getConfig() {
        // When ConfigManager holds no config, a new default is returned but not stored there by
        // this method.
        QNConfig extConfig = ConfigManager.getInstance().getConfig();
        if (extConfig == null) {
            extConfig = new QNConfig();
        }
        return extConfig;
    }

    /**
     * 初始化SDK
     *
     * @param appId          appid
     * @param firstDataFilePath firstDataFilePath
     * @param callback
     */
    public void initSdk(@NonNull String appId, @NonNull String firstDataFilePath, @NonNull QNResultCallback callback) {
        // Validates the arguments and BLE support, then hands the path to InitTask, so the result
        // reaches the callback later from the task's background work. registerConnectionReceivers
        // runs at the end even when the task's validation later fails.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "initSdk--callback为null");
            return;
        }
        if (appId == null) {
            QNLogUtils.error("QNBleApi", "initSdk--appId为null");
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (firstDataFilePath == null) {
            QNLogUtils.error("QNBleApi", "initSdk--firstDataFile为null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (!BleUtils.isSupportBLE(appContext)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.error("QNBleApi", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }
        this.appId = appId;
        try {
            // InitTask reads this field only when its background work runs, so a second initSdk
            // issued before then replaces the callback the first task will use.
            this.resultCallback = callback;
            new InitTask(this).execute(firstDataFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("QNBleApi", "读取文件数据异常：" + e.toString());
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }
        registerConnectionReceivers();
    }

    /**
     * 支持跨平台接口，提供一个字符串进行SDK的初始化
     * @param appId
     * @param firstDataString 初始化的content
     * @param urlResult 未使用
     * @param callback
     */
    public void initSdk(String appId, String firstDataString, boolean urlResult,QNResultCallback callback) {
        // Synchronous string variant: it decrypts and checks the content exactly like
        // decodeFileData's non-local path, but never goes online. It does not refill packageNames,
        // so validateAppId's exact-name test uses whatever an earlier file initialisation left,
        // and an empty list passes.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "initSdk--callback为null");
            return;
        }
        if (appId == null) {
            QNLogUtils.error("QNBleApi", "initSdk--appId为null");
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (TextUtils.isEmpty(firstDataString)) {
            QNLogUtils.error("QNBleApi", "initSdk--fileContent为null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        if (!BleUtils.isSupportBLE(appContext)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.error("QNBleApi", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }

        this.appId = appId;
        this.resultCallback = callback;

        // Same decryption and decoding as decodeFileData, applied to the caller's string instead
        // of file content.
        String data = EncryptUtils.decrypt(firstDataString);
        QNLogUtils.log("QNBleApi", "decodeFileData：" + data);
        FileData fileData = FileDecoder.decode(data);
        if (fileData == null) {
            QNLogUtils.logAndWrite("QNBleApi", "decodeFileData--解析出来的数据异常：" + data);
            lastStatus = CheckStatus.ERROR_INIT_FILE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // appId correct?
        if (!appId.equalsIgnoreCase(fileData.getAppId())) {
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // Is the application package name correct?
        if (!TextUtils.isEmpty(fileData.getPackageNames()) && !fileData.getPackageNames().contains(appContext.getPackageName())) {
            lastStatus = CheckStatus.ERROR_PACKAGE_NAME;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }

        // Save the config info
        ModelInfo.save(fileData);

        // 包名校验
        checkPackageName(callback);

        // Connection and adapter-state receivers are registered whatever the check result, as in
        // the other overloads.
        registerConnectionReceivers();
    }

    /**
     * 初始化SDK
     *
     * @param appId          appid
     * @param firstDataFileUri 设备数据的文件路径
     * @param callback
     */
    public void initSdk(@NonNull String appId, @NonNull URI firstDataFileUri, @NonNull QNResultCallback callback) {
        // URI variant: same flow as the path overload, after turning the URI into an absolute file
        // path.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "initSdk--callback为null");
            return;
        }
        if (appId == null) {
            QNLogUtils.error("QNBleApi", "initSdk--appId为null");
            lastStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (firstDataFileUri == null) {
            QNLogUtils.error("QNBleApi", "initSdk--uri为null");
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        if (!BleUtils.isSupportBLE(appContext)) {
            lastStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.error("QNBleApi", "initSdk--手机设备不支持蓝牙BLE");
            return;
        }
        this.appId = appId;
        try {
            // new File(URI) throws IllegalArgumentException for a URI that is not an absolute,
            // hierarchical file URI; the catch reports that as ERROR_ILLEGAL_ARGUMENT.
            String firstDataFilePath = new File(firstDataFileUri).getAbsolutePath();
            this.resultCallback = callback;
            new InitTask(this).execute(firstDataFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("QNBleApi", "uri异常：" + e.toString());
            lastStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }

        registerConnectionReceivers();
    }

    /**
     * 注册WiFi设备
     * @param device 搜索到的蓝牙设备
     */
    public void registerWiFiBleDevice(@NonNull QNBleDevice device,@NonNull QNResultCallback callback) {
        // Makes no initialisation check. Type 140 is refused, and only type 100 devices with WiFi
        // support are accepted. A MAC already in registeredMacs is answered with OK at once.
        // Otherwise the app id, MAC and model id go to RegisterAsyncTask, which receives the
        // callback for the result.
        if (device.getDeviceType() == 140) {
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(),CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            QNLogUtils.logAndWrite("QNBleApi","connectDeviceSetWiFi--设备异常，该方法不支持wsp双模秤："+CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }

        if(device.getDeviceType() != 100 || !device.isSupportWifi() ){
            callback.onResult(CheckStatus.ERROR_DEVICE_TYPE.getCode(),CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            QNLogUtils.logAndWrite("QNBleApi","registerWiFiBleDevice--设备异常，非双模称："+CheckStatus.ERROR_DEVICE_TYPE.getMsg());
            return;
        }

        if (registeredMacs.size() > 0 && registeredMacs.contains(device.getMac())) {
            lastStatus = CheckStatus.OK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            return;
        }
        try {
            new RegisterAsyncTask(this, callback, registeredMacs).execute(appId, device.getMac(), device.getModeId());
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("QNBleApi", "registerWiFiBleDevice--注册请求异常：" + e.toString());
            lastStatus = CheckStatus.ERROR_REGISTER_DEVICE;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }
    }

    /**
     * 设置蓝牙连接状态改变监听
     *
     * @param listener 蓝牙连接状态对象监听对象
     */
    public void setBleConnectionChangeListener(QNBleConnectionChangeListener listener) {
        // A null listener only logs; a listener already set on connectionReceiver stays in place.
        if (!BleUtils.isSupportBLE(appContext)) {
            QNLogUtils.error("QNBleApi", "setBleConnectionChangeListener--手机设备不支持蓝牙BLE");
        } else if (listener == null) {
            QNLogUtils.log("QNBleApi", "setBleConnectionChangeListener--listener==null");
        } else {
            QNLogUtils.log("QNBleApi", "setBleConnectionChangeListener--设置连接状态监听");
            // connectionReceiver is created only by registerConnectionReceivers, which initSdk
            // calls and which is called here when it is still missing. The listener is given the
            // device recorded so far, so a listener set after connecting still matches it.
            if (connectionReceiver == null) {
                registerConnectionReceivers();
            }
            connectionReceiver.setConnectionChangeListener(listener);
            connectionReceiver.setDevice(connectedDevice);
        }

    }

    /**
     * 设置搜索设备的蓝牙信息监听
     *
     * @param discoveryListener 扫描监听（调用startBleDeviceDiscovery前必须设置）
     */
    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener discoveryListener) {
        // A null listener stops the current scan and unregisters and drops the receiver. A
        // non-null one unregisters any old receiver without stopping its scan, then builds and
        // registers a new one that uses the shared handler. Unregistering is wrapped in try/catch
        // so a receiver that is already unregistered does not abort the swap.
        if (discoveryListener == null) {
            if (discoveryReceiver != null) {
                discoveryReceiver.stopScan();
                // unregisterReceiver
                try {
                    LocalBroadcastManager.getInstance(appContext).unregisterReceiver(discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                discoveryReceiver = null;
            }
            QNLogUtils.error("QNBleApi", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener为null");
        } else {
            if (discoveryReceiver != null) {
                try {
                    LocalBroadcastManager.getInstance(appContext).unregisterReceiver(discoveryReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.discoveryListener = discoveryListener;
            discoveryReceiver = new DeviceScanReceiver(discoveryListener, handler, appContext);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_device_appear");
            intentFilter.addAction("action_start_scan");
            intentFilter.addAction("action_stop_scan");
            intentFilter.addAction("action_scan_fail");

            LocalBroadcastManager.getInstance(appContext).registerReceiver(discoveryReceiver, intentFilter);
            QNLogUtils.log("QNBleApi", "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
        }
    }

    /**
     * 设置蓝牙状态对象监听
     *
     * @param listener 蓝牙连接状态改变监听
     */
    public void setBleStateListener(QNBleStateListener listener) {
        // Unsupported BLE and a missing BLUETOOTH permission are pushed to the listener as states
        // and end the call. A null listener unregisters the adapter-state receiver. A non-null one
        // re-creates it through registerConnectionReceivers if needed, then attaches the listener.
        if (!BleUtils.isSupportBLE(appContext)) {
            QNLogUtils.error("QNBleApi", "setBleStateListener--手机设备不支持蓝牙BLE");
            if (listener != null) {
                listener.onBleSystemState(QNBLEState.Unsupported);
            }
            return;
        } else if (!BleUtils.hasPermission(appContext, Manifest.permission.BLUETOOTH)) {
            QNLogUtils.error("QNBleApi", "setBleStateListener--手机未打开蓝牙权限");
            if (listener != null) {
                listener.onBleSystemState(QNBLEState.Unauthiorized);
            }
            return;
        }
        if (listener == null) {
            QNLogUtils.log("QNBleApi", "setBleStateListener--listener==null");
            // 去掉蓝牙状态改变广播接收者
            if (bluetoothStateReceiver != null) {
                // Unregistered on the context because it was registered there, not on
                // LocalBroadcastManager; the field is cleared so a later listener can register it
                // again.
                appContext.unregisterReceiver(bluetoothStateReceiver);
                bluetoothStateReceiver = null;
            }
        } else {
            if (bluetoothStateReceiver == null) {
                registerConnectionReceivers();
            }
            bluetoothStateReceiver.setStateListener(listener);
        }
    }

    /**
     * 设置接受秤传过来数据的监听器
     *
     * @param dataListener 数据监听对象
     */
    public void setDataListener(QNScaleDataListener dataListener) {
        // Both receivers are replaced together, and each new one starts with the current
        // connectedDevice and currentUser, so a listener set after connecting still matches the
        // active device. A null listener removes both, after which connects fail with
        // ERROR_MISS_DATA_LISTENER.
        if (!BleUtils.isSupportBLE(appContext)) {
            QNLogUtils.error("QNBleApi", "setDataListener--手机设备不支持蓝牙BLE");
        } else if (dataListener == null) {
            QNLogUtils.log("QNBleApi", "setDataListener--listener==null");
            if (dataReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(dataReceiver);
                dataReceiver = null;
            }
            if (scaleEventReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(scaleEventReceiver);
                scaleEventReceiver = null;
            }
        } else {
            QNLogUtils.log("QNBleApi", "setDataListener--设置蓝牙数据监听");
            if (dataReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(dataReceiver);
            }
            if (scaleEventReceiver != null) {
                LocalBroadcastManager.getInstance(appContext).unregisterReceiver(scaleEventReceiver);
            }
            // Each receiver is assigned before its register method runs, because those methods
            // read the field.
            dataReceiver = new ScaleDataReceiver(connectedDevice, currentUser, dataListener);
            registerDataReceivers();
            QNLogUtils.log("QNBleApi", "setDataListener--设置秤事件监听");
            scaleEventReceiver = new ScaleEventReceiver(connectedDevice, currentUser, dataListener);
            registerScaleReceivers();
        }
    }

    /**
     * 设置Sdk的Log日志接口，查看SDK内部日志信息
     *
     * @param listener
     */
    public void setLogListener(QNLogListener listener) {
        // 设置外部日志监听
        QNExternalLogManager.getInstance().setQnExternalLogListener(new QNExternalLogListener() {
            @Override
            public void onExternalLog(String log) {
                if (listener != null) {
                    listener.onLog(log);
                }
            }

            @Override
            public int maxFileSave() {
                return 1;
            }
        });
    }

    /**
     * 设置和手机通知栏相关的提示信息
     *
     * @param title
     * @param content
     * @param callback
     */
    public void setNotificationInfo(@NonNull String title, @NonNull String content, @NonNull QNResultCallback callback) {
        // The title and content are stored only once the SDK is initialised; otherwise lastStatus
        // is echoed and nothing changes.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "setNotificationInfo--callback==null");
        } else if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.log("QNBleApi", "setNotificationInfo--" + lastStatus.getMsg());
        } else {
            this.notificationTitle = title;
            this.notificationContent = content;
            lastStatus = CheckStatus.OK;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }
    }

    /**
     * 开始蓝牙设备扫描 <br/>
     *
     * @param callback
     */
    public void startBleDeviceDiscovery(@NonNull QNResultCallback callback) {
        // Checks the callback, initialisation, both discovery fields and checkBle, then starts the
        // scan 200 ms later on the handler's thread. The config is read when the runnable runs,
        // not at call time, and OK is reported only then. The flagged startScan overload is used
        // only when notCheckGPS is true.
        if (callback == null) {
            QNLogUtils.logAndWrite("QNBleApi", "startBleDeviceDiscovery--callback为null");
        } else if (!sdkInitialized) {
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        } else if (discoveryListener == null || discoveryReceiver == null) {
            lastStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
            QNLogUtils.error("QNBleApi", "startBleDeviceDiscovery--但是没有设置扫描监听");

        } else if (!checkBle(callback)) {
            QNLogUtils.log("QNBleApi", "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 是否不检查定位
                    boolean notCheckGPS = false;

                    QNConfig config = ConfigManager.getInstance().getConfig();
                    if (config != null) {
                        notCheckGPS = config.isNotCheckGPS();

                        // 是否增强广播连接
                        boolean enableAdv = config.isEnhanceBleBroadcast();
                        if(enableAdv) {
                            enableAdvertise(config);
                        }
                    }
                    if (notCheckGPS) {
                        BleScanService.startScan(appContext, SCAN_ID, notCheckGPS);
                    } else {
                        BleScanService.startScan(appContext, SCAN_ID);
                    }
                    QNLogUtils.log("QNBleApi", "startBleDeviceDiscovery--开始蓝牙扫描");
                    lastStatus = CheckStatus.OK;
                    callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
                }
            }, 200);

        }
    }

    /**
     * 停止蓝牙设备扫描 <br/>
     */
    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        // 增强广播模式下停止发送广播
        QNConfig config = ConfigManager.getInstance().getConfig();
        // Advertising is stopped only when the current config enables enhanced broadcast,
        // mirroring where it was started.
        if(config != null && config.isEnhanceBleBroadcast()) {
            stopAdvertise();
        }

        if (discoveryReceiver != null) {
            discoveryReceiver.stopScan();
            QNLogUtils.log("QNBleApi", "stopBleDeviceDiscovery--停止蓝牙扫描");
        }
        if (callback == null) {
            QNLogUtils.log("QNBleApi", "stopBleDeviceDiscovery--callback==null");
        } else {
            // lastStatus is reported as it stands, not set to OK, so after a failed connect the
            // caller receives that earlier error here.
            callback.onResult(lastStatus.getCode(), lastStatus.getMsg());
        }

    }


    /**
     * Async wrapper for the file-based initSdk. doInBackground reads the file with isLocal false,
     * which can lead to the online check; an empty path or missing callback only logs.
     * onPostExecute then clears resultCallback.
     */
    private static class InitTask extends ApiAsyncTask<String, Integer, Void, QNBleApi> {
        public InitTask(QNBleApi sdk) {
            super(sdk);
        }

        @Override
        protected void onPreExecute(QNBleApi sdk) {
        }

        @Override
        protected Void doInBackground(QNBleApi sdk, String... params) {
            // initSdk passes exactly one path to execute, so only the first parameter is read.
            String firstDataFilePath = params[0];
            if (!TextUtils.isEmpty(firstDataFilePath) && sdk.resultCallback != null) {
                sdk.initFromFile(params[0], false, sdk.resultCallback);
            } else {
                QNLogUtils.logAndWrite("QNAsyncTask", "doInBackground中数据异常:" + firstDataFilePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi sdk, Void result) {
            sdk.resultCallback = null;
        }
    }

    /**
     * Holds the singleton in a static field. The lint warning about a leaked context is suppressed
     * because the instance keeps only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static class InstanceHolder {
        private static QNBleApi instance;

        private static void createInstance(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    /**
     * Handler subclass that keeps only a weak reference to its context. handleMessage does nothing
     * with it; the code posts only Runnables, and those run directly without reaching
     * handleMessage.
     */
    private static class ContextHandler extends Handler {
        private final WeakReference<Context> contextRef;

        public ContextHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextRef.get();
            if (context == null) {

            }
        }
    }

}
