/*
 * Turns user-management and status requests into local broadcasts that stay inside this app
 * process. Each public method picks a numeric command type and an extra key. One of the private
 * senders then wraps them in an intent with action action_send_wsp_cmd and sends it through
 * LocalBroadcastManager.
 */
package com.dravanex.scale.wsp;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.scale.wsp.model.send.VisitUser;

import java.util.ArrayList;

public class QNWSPSendManager {

    private static QNWSPSendManager instance = null;

    private Context context;

    private QNWSPSendManager(Context context) {
        this.context = context;
    }

    /**
     * Sends only the command type, for requests with no payload such as the wifi status query
     * (815).
     */
    private void sendCommand(int type) {
        Intent i = new Intent("action_send_wsp_cmd");
        i.putExtra("extra_wsp_cmd_type", type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    private void sendCommandWithInt(int type, String extraKey, int value) {
        Intent i = new Intent("action_send_wsp_cmd");
        i.putExtra("extra_wsp_cmd_type", type);
        i.putExtra(extraKey, value);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    private <T extends Parcelable> void sendCommandWithParcelable(int type, String extraKey, T parcelable) {
        Intent i = new Intent("action_send_wsp_cmd");
        i.putExtra("extra_wsp_cmd_type", type);
        i.putExtra(extraKey, parcelable);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    private <T extends Parcelable> void sendCommandWithList(int type, String extraKey, ArrayList<T> list) {
        Intent i = new Intent("action_send_wsp_cmd");
        i.putExtra("extra_wsp_cmd_type", type);
        // Receivers must read the list back with getParcelableArrayListExtra under the same key.
        i.putParcelableArrayListExtra(extraKey, list);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    /**
     * Not synchronized. The Context from the first call is kept for the process lifetime, and
     * later calls get the same instance whatever Context they pass.
     */
    public static QNWSPSendManager getInstance(Context context) {
        if (instance == null) {
            instance = new QNWSPSendManager(context);
        }
        return instance;
    }

    // 注册用户
    public void registerUser(int indexNeeded) {
        sendCommandWithInt(801, "extra_type_user_register", indexNeeded);
    }

    // 用户访问
    public void visitUser(int index, int key) {
        VisitUser userVisitInfo = new VisitUser();
        userVisitInfo.setUserIndex(index);
        userVisitInfo.setKey(key);
        sendCommandWithParcelable(802, "extra_type_user_visit", userVisitInfo);
    }

    // 删除用户
    public void deleteUser(int doIndex, int deleteIndex) {
        // Reuses VisitUser: the acting user index goes in userIndex and the index to delete goes
        // in the key field.
        VisitUser userVisitInfo = new VisitUser();
        userVisitInfo.setUserIndex(doIndex);
        userVisitInfo.setKey(deleteIndex);
        sendCommandWithParcelable(808, "extra_type_user_delete", userVisitInfo);
    }

    // 删除用户列表
    public void deleteUser(ArrayList<VisitUser> doList) {
        sendCommandWithList(813, "extra_type_user_list_delete", doList);
    }

    /**
     * Same list payload as deleteUser(ArrayList), but sent as command 816 under a different key,
     * so the receiver can tell the two deletes apart.
     */
    public void deleteUserWithDefined(ArrayList<VisitUser> doList) {
        sendCommandWithList(816, "EXTRA_TYPE_USER_DEFINED_LIST_DELETE", doList);
    }

    public void queryWifiConnectStatus() {
        sendCommand(815);
    }
}
