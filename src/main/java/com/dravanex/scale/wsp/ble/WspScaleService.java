/*
 * Runs the phone side of a Bluetooth LE link to one scale as a single shared instance. Callers
 * start it with connectScale, which stores the user and scale. On connection it builds a
 * ScaleWifiDecoder, with this object as listener, and a WspCommandSender. On ready it sends time,
 * user and unit commands in that order. App commands arrive as local broadcasts and are mapped
 * onto the sender. Decoder and link callbacks are relayed to a WspBroadcastPresenter. onDestroy
 * tears everything down and clears the instance, so a later getInstance starts fresh.
 */
package com.dravanex.scale.wsp.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileServiceManager;
import com.dravanex.qnble.blemanage.profile.CheckException;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.config.WspUserDeleteConfig;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.wsp.callback.ScaleWifiDecoder;
import com.dravanex.scale.wsp.callback.WspBroadcastPresenter;
import com.dravanex.scale.wsp.callback.WspCallback;
import com.dravanex.scale.wsp.command.WspCommandSender;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.dravanex.scale.wsp.model.send.SyncTime;
import com.dravanex.scale.wsp.model.send.UserInfo;
import com.dravanex.scale.wsp.model.send.VisitUser;
import com.dravanex.scale.wsp.utils.UserInfoConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements both callback interfaces, so the decoder and the link manager report to this one
 * object, which shares the user, scale, sender and decoder fields between them.
 */
public class WspScaleService extends BleProfileServiceManager implements WspCallback, WspBleManager.WspCallbacks {
    private static final String tag = BleProfileServiceManager.class.getSimpleName();
    /**
     * Set by getInstance and cleared at the very end of onDestroy, so only one command receiver is
     * registered at a time.
     */
    private static WspScaleService instance;
    private WspBleManager wspManager;
    private WspBroadcastPresenter scaleCallback;
    private WspCommandSender commandSender;
    private ScaleWifiDecoder dataDecoder;
    /**
     * Null until connectScale is called with non-null arguments; onDeviceConnected, syncUser,
     * onStableWeight and onUserDefinedDelete all read it without a null check.
     */
    private BleUser user;
    private BleScale scale;

    /**
     * Handles only "action_send_wsp_cmd"; a missing or unknown "extra_wsp_cmd_type" falls through
     * to default 0, which matches no case and sends nothing.
     */
    private BroadcastReceiver cmdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;

            switch (action) {
                case "action_send_wsp_cmd":
                    //监控发送的命令
                    int cmdType = intent.getIntExtra("extra_wsp_cmd_type", 0);
                    // Both objects are created in onDeviceConnected, and onDestroy nulls
                    // dataDecoder but not commandSender, so this test also stops commands after
                    // teardown.
                    if (mConnected && commandSender != null && dataDecoder != null) {
                        switch (cmdType) {
                            case 800:
                                SyncTime syncTime = intent.getParcelableExtra("extra_type_sync_time");
                                if (syncTime != null) {
                                    commandSender.syncTime(syncTime.getDate());
                                } else {
                                    QNLogUtils.logAndWrite(tag, "设置时间，但是传递的对象为空");
                                }
                                break;
                            case 808:
                                VisitUser deleteUser = intent.getParcelableExtra("extra_type_user_delete");
                                if (deleteUser != null) {
                                    commandSender.deleteUser(deleteUser.getUserIndex(), deleteUser.getKey());
                                } else {
                                    QNLogUtils.logAndWrite(tag, "删除用户，但是传递对象为空");
                                }
                                break;
                            case 809:
                                //读取体重特征值
                                commandSender.readWeightCharacteristic();
                                QNLogUtils.logAndWrite(tag, "读取用户体重特征值");
                                break;
                            case 810:
                                //读取人体成分特征值
                                commandSender.readBodyCompositionCharacteristic();
                                QNLogUtils.logAndWrite(tag, "读取人体成分特征值");
                                break;
                            case 801:
                                // A missing extra yields -1 and skips registration; the key is
                                // also stored on user so later syncUser and onUserDefinedDelete
                                // calls reuse it.
                                int userId = intent.getIntExtra("extra_type_user_register", -1);
                                if (userId != -1) {
                                    commandSender.registerUser(userId);
                                    user.setUserKey(userId);
                                } else {
                                    QNLogUtils.logAndWrite(tag, "注册用户，但是传递参数为空");
                                }
                                break;
                            case 802:
                                VisitUser visitUser = intent.getParcelableExtra("extra_type_user_visit");
                                if (visitUser != null) {
                                    commandSender.visitUser(visitUser.getUserIndex(), visitUser.getKey());
                                } else {
                                    QNLogUtils.logAndWrite(tag, "访问用户，但是传递参数为空");
                                }
                                break;
                            case 814:
                                UserInfo userInfo = intent.getParcelableExtra("extra_type_user_info_modify");
                                if (userInfo != null) {
                                    commandSender.modifyUserInfo(userInfo);
                                } else {
                                    QNLogUtils.logAndWrite(tag, "修改用户信息，但是传递对象为空");
                                }
                                break;
                            case 815:
                                commandSender.sendClearCommand();
                                break;
                            case 813:
                                // Null or empty lists are logged and dropped, so deleteUsers never
                                // receives an empty list from here.
                                ArrayList<VisitUser> userArrayList = intent.getParcelableArrayListExtra("extra_type_user_list_delete");
                                if (userArrayList != null && !userArrayList.isEmpty()) {
                                    QNLogUtils.logAndWrite(tag, "删除多个用户，userArrayList=" + userArrayList.toString());
                                    commandSender.deleteUsers(userArrayList);
                                } else {
                                    QNLogUtils.logAndWrite(tag, "删除多个用户，但是传递对象为空");
                                }
                                break;
                            case 816:
                                // This extra key is upper case, unlike the others, so senders must
                                // use exactly this spelling or the list reads as null.
                                ArrayList<VisitUser> deleteUserArrayList = intent.getParcelableArrayListExtra("EXTRA_TYPE_USER_DEFINED_LIST_DELETE");
                                if (deleteUserArrayList != null && !deleteUserArrayList.isEmpty()) {
                                    QNLogUtils.logAndWrite(tag, "自定义删除多个用户，deleteUserArrayList=" + deleteUserArrayList.toString());
                                    commandSender.definedDeleteUsers(deleteUserArrayList);
                                } else {
                                    QNLogUtils.logAndWrite(tag, "自定义删除多个用户，但是传递对象为空");
                                }
                                break;
                        }

                    } else {
                        QNLogUtils.logAndWrite(tag, "发送双模称交互命令，但是双模称未连接");
                    }
                    break;
            }
        }
    };

    private WspScaleService() {
    }

    /**
     * The receiver registered here stays active until onDestroy unregisters it.
     */
    private WspScaleService(Context context) {
        super(context);
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("action_send_wsp_cmd");
        LocalBroadcastManager.getInstance(context).registerReceiver(cmdReceiver, inFilter);
    }

    //单列可以保证Cmd广播接收者只有一个
    protected static WspScaleService getInstance(Context context) {
        // Once an instance exists, later calls return it and ignore their context argument.
        if (instance == null) {
            instance = new WspScaleService(context);
        }
        return instance;
    }

    @Override
    protected BleManager initializeManager() {
        // Built once and reused for every later connection of this instance.
        if (wspManager == null) {
            wspManager = new WspBleManager(mContext);
        }
        return wspManager;
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // Created fresh on each connection from the current scale and user, so connectScale must
        // have set them first; the decoder is also published to DecoderAdapterManager, and
        // onDestroy clears it again.
        dataDecoder = new ScaleWifiDecoder(scale, user, this);
        commandSender = new WspCommandSender(wspManager);
        DecoderAdapterManager.getInstance().setDoubleWspDecoderAdapter(dataDecoder);
    }

    @Override
    public void onDeviceReady() {
        super.onDeviceReady();
        // Relies on onDeviceConnected having created commandSender. Time goes first, then the user
        // commands, then the unit.
        commandSender.syncTime(new Date());
        //根据访客模式、userIndex和userKey去注册、访问或修改用户信息
        syncUser();
        //同步单位
        BleScaleConfig scaleConfig = ScaleConfigManager.getInstance().getScaleConfig();
        if (null != scaleConfig) {
            // For example, a configured unit of 8 is sent as 3, while 1 is sent as 1; with no
            // stored config no unit command is sent.
            int unit = convertUnit(scaleConfig.getScaleUnit());
            setUnit(unit);
        }
    }

    /**
     * 转换单位：单位8转换为3，其余单位不变
     */
    private int convertUnit(int unit) {
        return unit == 8 ? 3 : unit;
    }

    /**
     * 根据用户信息发送注册、访问、删除或修改用户信息的命令
     */
    private void syncUser() {
        // Chooses one command from the user state. In visitor mode it either visits or modifies
        // with the fixed index and key. Otherwise it looks at userIndex and userKey, and sends
        // nothing when both are -1.
        if (user.isVisitorMode()) {
            //访客模式使用固定的 index 170 和 key 9999
            if (!user.isNeedSyncUserInfo()) {
                commandSender.visitUser(170, 9999);
            } else {
                // Written into user before conversion so the UserInfo sent carries the same fixed
                // index and key.
                user.setUserIndex(170);
                user.setUserKey(9999);
                UserInfo userInfo = UserInfoConverter.toUserInfo(user);
                commandSender.modifyUserInfo(userInfo);
            }
        } else {
            //非访客模式 --先判断userIndex是否为-1
            if (user.getUserIndex() == -1) {
                // Example: index -1, key 5 and two pending deletions. The two are sent as one
                // defined delete, and onUserDefinedDelete then registers key 5. With no pending
                // deletions, key 5 is registered at once.
                if (user.getUserKey() != -1) {
                    List<VisitUser> userArrayList = WspUserDeleteConfig.getInstance().getDeleteUser();
                    if (userArrayList != null && !userArrayList.isEmpty()) {
                        ArrayList<VisitUser> list = new ArrayList<VisitUser>();
                        // The copy is made before clear(), so emptying the returned list and
                        // resetting the config leaves the command's list intact and sends the
                        // pending deletions only once.
                        list.addAll(userArrayList);
                        userArrayList.clear();
                        WspUserDeleteConfig.getInstance().setDeleteUser(null);
                        commandSender.definedDeleteUsers(list);
                    } else {
                        commandSender.registerUser(user.getUserKey());
                    }
                }
                // The unregistered path returns here, so the body composition read below is
                // skipped until a later sync.
                return;
            } else {
                if (user.getUserKey() != -1) {
                    //不需要同步用户信息时只访问用户，否则修改用户信息
                    if (!user.isNeedSyncUserInfo()) {
                        commandSender.visitUser(user.getUserIndex(), user.getUserKey());
                    } else {
                        UserInfo userInfo = UserInfoConverter.toUserInfo(user);
                        commandSender.modifyUserInfo(userInfo);
                    }
                }
            }
        }
        // Reached in visitor mode and whenever userIndex is not -1, even if userKey is -1.
        commandSender.readBodyCompositionCharacteristic();
    }


    @Override
    public void onUserRegister(UserRegisterResult userRegisterResult) {
        // Each result callback is dropped quietly when no presenter exists, which is the case
        // before connectScale and after onDestroy.
        if (scaleCallback != null) {
            scaleCallback.broadcastUserRegister(userRegisterResult);
        }
    }

    @Override
    public void onUserVisit(UserVisitResult userVisitResult) {
        if (scaleCallback != null) {
            scaleCallback.broadcastUserVisit(userVisitResult);
        }
    }

    @Override
    public void onUserDelete(UserDeleteResult userDeleteResult) {
        if (scaleCallback != null) {
            scaleCallback.broadcastUserDelete(userDeleteResult);
        }
    }

    @Override
    public void onUserDefinedDelete(UserDefinedDeleteResult userDeleteResult) {
        if (scaleCallback != null) {
            scaleCallback.broadcastUserDefinedDelete(userDeleteResult);
        }
        //自定义删除用户后，再用userKey注册用户
        if (user.getUserKey() != -1) {
            commandSender.registerUser(user.getUserKey());
        }
    }

    @Override
    public void onWifiConnectStatus(boolean isWifiConnectStatus) {
        if (scaleCallback != null) {
            scaleCallback.broadcastWifiConnectStatus(isWifiConnectStatus);
        }
    }

    @Override
    public void onWifiConnected() {
        // Re-runs the whole user sync, so the same register, visit or modify command can go out
        // again on a live link.
        syncUser();
    }

    @Override
    public void onSyncUserInfoComplete() {
        commandSender.handleSyncUserInfoComplete();
    }

    @Override
    public void onRawData(byte[] rawValue) {
        // Raw bytes raised by the link manager are written back to the scale through the sender.
        commandSender.writeRawData(rawValue);
    }

    @Override
    public void onStatus(int status) {
        // The status code is passed on with the context to CheckException.
        CheckException.sendCheckException(mContext, status);
    }

    @Override
    public void onCommandSent() {
        // The vendor field is the last of the user's data: the user is now in step with the scale.
        onReportUserId();
    }

    @Override
    public void onReportUserId() {
        if (scaleCallback != null) {
            // Reports the user id, not the key or index, as the sign that the sync finished.
            scaleCallback.broadcastSyncUserInfoComplete(user.getUserId());
        }
    }

    @Override
    public void onCharacteristicData(BluetoothGattCharacteristic characteristic, int rawState) {
        // Null or empty values are dropped, and so is data that arrives when no decoder exists,
        // before a connection or after onDestroy.
        if (characteristic == null) return;
        byte[] value = characteristic.getValue();
        if (value == null) return;
        if (value.length == 0) return;
        if (dataDecoder == null) return;
        QNLogUtils.logAndWrite(tag, "收到秤数据:" + QNLogUtils.byte2hex(value));
        dataDecoder.handleCharacteristic(characteristic, rawState);
    }

    public void connectScale(Context context, BleScale scale, BleUser user) {
        // A null user or scale acts as a stop request: a full teardown if no manager was ever
        // made, otherwise just a disconnect.
        if (user == null || scale == null) {
            if (wspManager == null) {
                onDestroy();
            } else {
                wspManager.disconnect();
            }
        } else {
            this.user = user;
            this.scale = scale;
            // The address is stored before the presenter is made or updated, since the presenter
            // is keyed on it; super.onStart then begins connecting to that address.
            this.mDeviceAddress = scale.getMac();
            if (scaleCallback == null) {
                scaleCallback = new WspBroadcastPresenter(mDeviceAddress, mContext);
            } else {
                scaleCallback.setDeviceAddress(mDeviceAddress);
            }
            super.onStart(mDeviceAddress);
        }
    }

    /**
     * 传回测量过程中实时体重
     */
    @Override
    public void onGetRealTimeWeight(double weight, double allWeight) {
        if (scaleCallback != null) {
            scaleCallback.onGetRealTimeWeight(weight, allWeight);
        }
    }

    @Override
    public void onMeasureStateChange(int newState) {
        QNLogUtils.log(tag, "onMeasureStateChange--newState:" + newState);
        // State changes are logged but not forwarded while disconnected.
        if (!mConnected) return;
        if (scaleCallback != null) {
            scaleCallback.onMeasureStateChange(newState);
        }
    }

    /**
     * 传回稳定体重通知
     */
    @Override
    public void onStableWeight(double weight) {
        //访客情况下，获得稳定体重通知
        if (user.isVisitorMode()) {
            if (scaleCallback != null) {
                scaleCallback.broadcastStableWeight(Double.valueOf(weight));
            }
        }
    }

    @Override
    public void onGetData(ScaleMeasuredBean data) {
        if (scaleCallback != null) {
            scaleCallback.onGetData(data);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> userStoreDataList) {
        if (scaleCallback != null) {
            scaleCallback.onGetStoreData(userStoreDataList);
        }
    }

    public void setUnit(int unit) {
        // Needs commandSender, which exists only after the first onDeviceConnected, so callers
        // must wait for a connection.
        commandSender.setUnit(unit);
    }

    public void stop() {
        onDestroy();
    }


    @Override
    public void onDestroy() {
        // The decoder is dropped and unpublished first, so data arriving during teardown is
        // ignored by onCharacteristicData.
        dataDecoder = null;
        DecoderAdapterManager.getInstance().setDoubleWspDecoderAdapter(null);

        // Indications are switched off before the disconnect, and the disconnect is only requested
        // while the link is marked connected.
        if (wspManager != null) wspManager.disableAllIndications();
        if(mConnected && wspManager != null){
            wspManager.disconnect();
        }
        mConnected = false;
        if (scaleCallback != null) {
            // The presenter gets a final state 0 before it is released, since it is nulled just
            // below.
            scaleCallback.onMeasureStateChange(0);
        }
        mDeviceAddress = null;
        scaleCallback = null;
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(cmdReceiver);
        QNLogUtils.logAndWrite("秤连接服务onDestroy");

        super.onDestroy();
        // Cleared last so the next getInstance builds a new object, whose constructor registers
        // the receiver again.
        instance = null;
    }

    @Override
    public void onIndicationsEnabled() {
        // Tells listeners the weight and body values can now be read; nothing is sent without a
        // presenter.
        if (null != scaleCallback)
            scaleCallback.broadcastReadyReadWeightBody();
    }

    @Override
    public void onReadWeightBodyReady() {
        // Passes the ready signal on to the sender, which must already exist.
        commandSender.handleWeightBodyRead();
    }

    @Override
    public void onDeviceDisconnected() {
        super.onDeviceDisconnected();
        // Results the decoder still holds are delivered as stored data on disconnect, then cleared
        // so a later disconnect does not deliver them again.
        if (dataDecoder != null) {
            List<ScaleMeasuredBean> scaleMeasuredBeanList = dataDecoder.getMeasuredBeans();
            if (!scaleMeasuredBeanList.isEmpty()) {
                onGetStoreData(scaleMeasuredBeanList);
                dataDecoder.getMeasuredBeans().clear();
            }
        }
    }

}
