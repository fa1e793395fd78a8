/*
 * Hands a WSPWiFIInfo to a WSP scale's decoder, returning a boolean result.
 */
package com.dravanex.scale.config;

import com.dravanex.scale.model.WSPWiFIInfo;

public interface DoubleWspDecoderAdapter {
    boolean sendWIFIInfo(WSPWiFIInfo info);
}
