/*
 * Registers one device MAC with a server and reports the outcome through a QNResultCallback.
 * doInBackground checks the three string parameters, decrypts the response from
 * RequestBuilder.registerDevice, parses it as JSON and maps its code to a CheckStatus result. On
 * success the MAC is added to the list given to the constructor, which the caller shares, and
 * onPostExecute then drops the callback.
 */
package com.yolanda.health.qnblesdk.out;

import android.text.TextUtils;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.util.ApiAsyncTask;
import com.yolanda.health.qnblesdk.util.RequestBuilder;

import java.util.List;

import org.json.JSONObject;

class RegisterAsyncTask extends ApiAsyncTask<String, Integer, Void, QNBleApi> {

    private QNResultCallback callback;
    private List<String> macs;

    public RegisterAsyncTask(QNBleApi bleApi, QNResultCallback callback, List<String> macs) {
        super(bleApi);
        this.callback = callback;
        this.macs = macs;
    }

    @Override
    protected void onPreExecute(QNBleApi bleApi) {

    }

    @Override
    protected Void doInBackground(QNBleApi bleApi, String... params) {
        // params must hold at least three entries in the order appId, mac, token; with fewer,
        // indexing throws before any check runs.
        String appId = params[0];
        String mac = params[1];
        String token = params[2];
        // A null or empty value is logged and the task ends without calling the callback, so the
        // caller gets no result in that case.
        if (TextUtils.isEmpty(appId)) {
            QNLogUtils.logAndWrite("RegisterAsyncTask", "doInBackground中数据异常:" +
                    appId);
            return null;
        }
        if (TextUtils.isEmpty(mac)) {
            QNLogUtils.logAndWrite("RegisterAsyncTask", "doInBackground中数据异常:" +
                    mac);
            return null;
        }
        if (TextUtils.isEmpty(token)) {
            QNLogUtils.logAndWrite("RegisterAsyncTask", "doInBackground中数据异常:" +
                    token);
            return null;
        }

        try {
            String ret = EncryptUtils.decrypt(RequestBuilder.registerDevice(appId, mac, token));
            if (!TextUtils.isEmpty(ret)) {
                JSONObject jsonObject = new JSONObject(ret);
                String code = jsonObject.getString("code");
                // Only codes 50000 and 20000 reach the callback; a reply with any other code ends
                // the task without a result.
                if (code.equalsIgnoreCase("50000")) {
                    QNLogUtils.logAndWrite("RegisterAsyncTask", "注册设备服务器缺少参数");
                    callback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
                } else if (code.equalsIgnoreCase("20000")) {
                    // The caller's list is changed in place, so the newly registered MAC is
                    // visible through the list passed to the constructor.
                    macs.add(mac);
                    callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
                }
            } else {
                QNLogUtils.logAndWrite("RegisterAsyncTask", "注册设备服务器数据返回数据为空");
                callback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("RegisterAsyncTask", "注册设备服务器请求错误：" +
                    e.getMessage());
            callback.onResult(CheckStatus.ERROR_REGISTER_DEVICE.getCode(), CheckStatus.ERROR_REGISTER_DEVICE.getMsg());
        }
        return null;
    }

    @Override
    protected void onPostExecute(QNBleApi bleApi, Void aVoid) {
        // Once cleared, a second run of doInBackground on this task would find no callback.
        callback = null;
    }
}
