/*
 * Decodes measurement notifications into a reading with its unit and timestamp, then passes them
 * to the shared connect listener. A failed subscription is reported as a connect failure. Byte 0
 * selects the unit and byte 1 the measurement type. Bytes 3 to 9 hold the date and time, and bytes
 * 10 and 11 hold the value and its power-of-ten exponent.
 */
package triad.notify

import com.galmelix.triad.TriadHelper
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse
import java.util.UUID

class MeasurementNotifier : BleNotifyResponse {
    override fun onResponse(code: Int) {
        // Any non-zero code counts as a failure, and the stored address is passed even if it is
        // null.
        if (code != 0) {
            TriadHelper.connectListener?.onConnectFail(TriadHelper.curMac)
        }
    }

    override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
        // Frames from other characteristics, and frames shorter than 12 bytes, are dropped because
        // indexes up to 11 are read below.
        if (service == TriadHelper.UUID_SERVICE && character == TriadHelper.UUID_NOTIFY && value != null &&
            value.size >= 12) {
            TriadHelper.log("onNotify, data:${TriadHelper.formatByte(value)}")
            // The year is little-endian: bytes 0x01 and 0x02 give 1 + 2*256 = 513.
            val gregorY = TriadHelper.byte2Int(value[3]) + (TriadHelper.byte2Int(value[4]) * 256)
            val month = TriadHelper.byte2Int(value[5])
            val day = TriadHelper.byte2Int(value[6])
            val hour = TriadHelper.byte2Int(value[7])
            val minute = TriadHelper.byte2Int(value[8])
            val second = TriadHelper.byte2Int(value[9])
            val unitType = TriadHelper.byte2Int(value[0])
            val flagType = value[1]
            // This is a 12-bit value: byte 10 plus the low nibble of byte 11 times 256. For
            // example, 0xD2 and 0xA4 give 210 + 4*256 = 1234. The high nibble of byte 11 is the
            // exponent.
            val origin = TriadHelper.byte2Int(value[10]) +
                (TriadHelper.byte2Int((value[11].toInt() and 0x0F).toByte()) * 256)
            TriadHelper.log("type:$flagType, origin:${origin}, unitType:$unitType")
            // All three type codes are below 0x80, so sign extension does not affect matching. Any
            // other type is ignored and nothing is reported.
            when (flagType.toInt()) {
                TriadHelper.TYPE_GLU -> {

                    // Only unit code 2 takes the per-decilitre branch; every other code, not just
                    // 6, is treated as per-litre.
                    when (unitType) {
                        TriadHelper.UNIT_TYPE_DL -> {
                            TriadHelper.connectListener?.onResult(TriadHelper.TYPE_GLU,
                                TriadHelper.UNIT_TYPE_DL, TriadHelper.getDataFromOrigin(origin, value[11]), "mg/dL",
                                gregorY, month, day, hour, minute, second)
                        }
                        else -> {
                            // Scale 13 moves the decimal point two places further left than the
                            // default of 11.
                            TriadHelper.connectListener?.onResult(TriadHelper.TYPE_GLU,
                                TriadHelper.UNIT_TYPE_L, TriadHelper.getDataFromOrigin(origin, value[11], 13),
                                "mmol/L", gregorY, month, day, hour, minute, second)
                        }
                    }
                }
                TriadHelper.TYPE_UA -> {

                    when (unitType) {
                        TriadHelper.UNIT_TYPE_DL -> {
                            TriadHelper.connectListener?.onResult(TriadHelper.TYPE_UA,
                                TriadHelper.UNIT_TYPE_DL, TriadHelper.getDataFromOrigin(origin, value[11]), "mg/dL",
                                gregorY, month, day, hour, minute, second)
                        }
                        else -> {
                            // Per-litre uric acid is reported as the raw value, with no exponent
                            // applied.
                            TriadHelper.connectListener?.onResult(TriadHelper.TYPE_UA,
                                TriadHelper.UNIT_TYPE_L, origin.toDouble(), "μmol/L", gregorY, month, day, hour, minute, second)
                        }
                    }
                }
                TriadHelper.TYPE_CHOL -> {

                    when (unitType) {
                        TriadHelper.UNIT_TYPE_DL -> {
                            TriadHelper.connectListener?.onResult(TriadHelper.TYPE_CHOL,
                                TriadHelper.UNIT_TYPE_DL, TriadHelper.getDataFromOrigin(origin, value[11]), "mg/dL",
                                gregorY, month, day, hour, minute, second)
                        }
                        else -> {
                            TriadHelper.connectListener?.onResult(TriadHelper.TYPE_CHOL,
                                TriadHelper.UNIT_TYPE_L, TriadHelper.getDataFromOrigin(origin, value[11], 13),
                                "mmol/L", gregorY, month, day, hour, minute, second)
                        }
                    }
                }
            }
        }
    }
}
