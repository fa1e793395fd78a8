package com.dravanex.scale.wsp.ble;

import com.dravanex.scale.model.WspCmd;

/**
 * Takes the GATT operations for a WSP scale, one at a time.
 */
public interface WspCommandSender {
    void send(WspCmd cmd);
}
