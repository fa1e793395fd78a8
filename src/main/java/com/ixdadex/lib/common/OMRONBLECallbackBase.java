/*
 * Failure callback that IXDADEXLib's callback interfaces extend.
 */
package com.ixdadex.lib.common;

public interface OMRONBLECallbackBase {
    void onFailure(OMRONBLEErrMsg msg);
}
