package com.yolanda.health.qnblesdk.listener;

/**
 * The host app's side of a GATT connection that it keeps itself (see QNBleProtocolHandler).
 */
public interface QNBleProtocolDelegate {
}
