/*
 * Handles the result of the connect started by TriadHelper.connectTo. On success it subscribes to
 * measurement notifications; any other code is logged and reported as a connect failure for the
 * stored address.
 */
package com.galmelix.triad

import com.inuker.bluetooth.library.Code
import com.inuker.bluetooth.library.connect.response.BleConnectResponse
import com.inuker.bluetooth.library.model.BleGattProfile

object ConnectCallback : BleConnectResponse {
    override fun onResponse(code: Int, data: BleGattProfile?) {
        if (code == Code.REQUEST_SUCCESS) {
            TriadHelper.notifyDevice()
        } else {
            TriadHelper.log("connect fail")
            TriadHelper.curMac?.let {
                TriadHelper.connectListener?.onConnectFail(it)
            }
        }
    }
}
