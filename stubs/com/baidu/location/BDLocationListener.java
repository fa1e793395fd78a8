package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK (com.baidu.location), which can't be had.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
