/*
 * Implementers receive connection changes, each keyed by a nullable MAC string, and measurement
 * readings.
 */
package com.galmelix.triad.listener

// 定义连接状态与测量结果回调接口
interface ConnectListener {
    fun onConnected(mac:String?)
    fun onDisConnect(mac:String?)
    fun onConnectFail(mac:String?)
    /**
     * The reading's timestamp arrives as separate integer fields.
     */
    fun onResult(
        type: Int,
        unitType: Int,
        value: Double,
        unit: String,
        year: Int,
        month: Int,
        day: Int,
        hour: Int,
        minute: Int,
        second: Int
    )
}
