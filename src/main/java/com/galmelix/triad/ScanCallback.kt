/*
 * Passes scan lifecycle events to an optional ScanListener. When a device's name contains a fixed
 * substring, it stops the scan and hands that device to the listener.
 */
package com.galmelix.triad

import com.galmelix.triad.listener.ScanListener
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse

class ScanCallback(private val listener: ScanListener?) : SearchResponse {
    override fun onSearchStarted() {
        listener?.onScanStart()
    }

    override fun onDeviceFounded(results: SearchResult?) {
        results?.let {
            it.device?.let { bd ->
                if (bd.name?.contains("BeneCheck") == true) {
                    TriadHelper.stopScan()
                    listener?.onDeviceFound(bd)
                }
            }
        }
    }

    override fun onSearchCanceled() {
        listener?.onScanCanceled()
    }

    override fun onSearchStopped() {
        listener?.onScanStop()
    }
}
