/*
 * Tracks the link state of a registered address. A disconnect sets TriadHelper state to 1 and any
 * other status sets it to 4, and each change is forwarded to the shared connect listener.
 */
package com.galmelix.triad

import com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener

class ConnectStatusHandler : BleConnectStatusListener() {
    override fun onConnectStatusChanged(mac: String?, status: Int) {
        TriadHelper.log("onConnectStatusChanged, mac:$mac, status:$status")
        if (status == STATUS_DISCONNECTED) {
            TriadHelper.state = 1
            TriadHelper.connectListener?.onDisConnect(mac)
            // Removes itself on disconnect, so connectTo registers it again on every call.
            TriadHelper.client?.unregisterConnectStatusListener(mac, this)
        } else {
            TriadHelper.state = 4
            TriadHelper.connectListener?.onConnected(mac)
        }
    }
}
