/*
 * Callback for filtered fixes; the flag is 4 for moves or batches and 5 for close points.
 */
package com.zalmetix.app.service;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

public interface OnLocationListener {
    void onLocationListener(int flag, LatLng point, BDLocation location);
}
