/*
 * Holds the one shared Bluetooth client and the session state used for scanning, connecting and
 * subscribing to measurement notifications, plus byte helpers used to decode readings. initHelper
 * must run first: every client call is null-safe and does nothing without a client. connectTo
 * stores the address and listener here, and ConnectCallback, ConnectStatusHandler and
 * MeasurementNotifier read them back. The state field changes as those callbacks fire.
 */
package com.galmelix.triad

import triad.notify.MeasurementNotifier
import android.content.Context
import android.util.Log
import com.galmelix.triad.listener.ConnectListener
import com.galmelix.triad.listener.ScanListener
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener
import com.inuker.bluetooth.library.connect.options.BleConnectOptions
import com.inuker.bluetooth.library.search.SearchRequest
import java.util.UUID
import kotlin.experimental.and
import kotlin.math.pow

object TriadHelper {
    // 血糖
    const val TYPE_GLU = 0x41
    // 血尿酸
    const val TYPE_UA = 0x51
    // 总胆固醇
    const val TYPE_CHOL = 0x61

    // 毫克/分升 mg/dL
    const val UNIT_TYPE_DL = 2
    // 血糖，总胆固醇 mmol/L；血尿酸 μmol/L
    const val UNIT_TYPE_L = 6

    internal var client: BluetoothClient? = null
    /**
     * Only 2 and 3 are compared elsewhere. A search is stopped only when the value is 2, and
     * disConnect acts only at 3 or above.
     */
    internal var state: Int = 0 // 0:un init,1:init already con't scanning,2,scanning,3:connecting,4:connected
    internal val UUID_SERVICE: UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb")
    internal val UUID_NOTIFY: UUID = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb")

    private var logTag: String? = null
    internal var curMac: String? = null

    internal var connectListener: ConnectListener? = null
    private var connectStatusHandler: BleConnectStatusListener? = null

    /**
     * byte转int
     */
    internal fun byte2Int(byte: Byte): Int {
        // Maps a signed byte to 0..255; for example, -1 becomes 255 and 127 stays 127.
        return if (byte >= 0) {
            byte.toInt()
        } else {
            byte + 256
        }
    }

    /**
     * 格式化输出
     */
    internal fun formatByte(bytes: ByteArray): String {
        // Two bytes give a result like {2}[01 AB]; an empty array gives {0}[].
        var str = "{${bytes.size}}["
        for ((index, byte) in bytes.withIndex()) {
            str += (String.format("%02X", byte))
            if (index != bytes.size - 1) {
                str += " "
            }
        }
        str += "]"
        return str
    }

    /**
     * 初始化 Helper
     */
    fun initHelper(context: Context, logTag: String? = null) {
        this.logTag = logTag
        // The client is created once; later calls only replace the log tag.
        if (client == null) {
            client = BluetoothClient(context.applicationContext)
            state = 1
        }
    }

    /**
     * 开始扫描
     */
    fun startScan(duration: Int? = null, time: Int? = null, listener: ScanListener?) {
        log("startScan, state:$state")
        val request = SearchRequest.Builder()
            .searchBluetoothLeDevice(duration ?: 10000, time ?: 20)
            .build()
        // A search that is already running is stopped before the new one starts.
        if (state == 2) {
            client?.stopSearch()
        }
        state = 2
        client?.search(request, ScanCallback(listener))
    }

    /**
     * 停止扫描
     */
    fun stopScan() {
        if (state == 2) {
            client?.stopSearch()
        }
    }

    /**
     * 连接到指定设备
     */
    fun connectTo(mac: String, connectListener: ConnectListener?) {
        this.curMac = mac
        val connectOption = BleConnectOptions.Builder()
            .setConnectRetry(3)
            .setConnectTimeout(20000)
            .setServiceDiscoverRetry(3)
            .setServiceDiscoverTimeout(20000)
            .build()
        this.connectListener = connectListener
        log("connectTo, state:$state")
        state = 3
        // One handler is reused for every connect. It unregisters itself on disconnect, so it is
        // registered before each connect to receive this attempt's status changes.
        if (connectStatusHandler == null) {
            connectStatusHandler = ConnectStatusHandler()
        }
        client?.registerConnectStatusListener(curMac, connectStatusHandler)
        client?.connect(curMac, connectOption, ConnectCallback)
    }

    /**
     * 断开链接
     */
    fun disConnect() {
        // With a null address, isBlank() yields null rather than false, so no disconnect is sent.
        if (state >= 3 && curMac?.isBlank() == false) {
            client?.disconnect(curMac)
        }
    }

    /**
     * 从原始数据中拿到目标数据
     */
    fun getDataFromOrigin(origin: Int, byte: Byte, scale: Int? = null): Double {
        // The exponent index is the high nibble of the byte. For 0xA3, masking gives 0xA0, which
        // reads as 160, so the index is 10. With the default scale of 11 the factor is 10^(10-11)
        // = 0.1, so an origin of 1234 gives about 123.4; with scale 13 it gives about 1.234.
        val index = byte2Int((byte and 0xF0.toByte()).toByte()) / 16
        log("getDataFromOrigin, index:$index")
        return origin * (10.0.pow((index - (scale ?: 11))))
    }

    /**
     * 订阅设备通知
     */
    internal fun notifyDevice() {
        client?.notify(curMac, UUID_SERVICE, UUID_NOTIFY,
            MeasurementNotifier()
        )
    }

    /**
     * 打印输出，有logTag就输出，没有就不输出
     */
    fun log(str: String) {
        logTag?.let {
            Log.d(it, str)
        }
    }
}
