/*
 * Process-wide singleton holding one BaiduMap: init must be called with a MapView before
 * updateMapLocation, which does nothing until then. Each update sets the location marker with its
 * heading and animates the camera to that point, keeping the current zoom. isZeroPoint counts a
 * point as empty when both axes are within 1e-6 degrees of zero.
 */
package com.zalmetix.app.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/** Shows the user's place and heading on a map view. */
public class MapUtil {

    private static final MapUtil INSTANCE = new MapUtil();
    private BaiduMap baiduMap;

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    public void init(MapView mapView) {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The location layer must be on for setMyLocationData to show the marker; NORMAL mode with
        // direction shown and the default icon (null).
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    /** A fix at 0,0 is what an empty location reports. */
    public static boolean isZeroPoint(double latitude, double longitude) {
        return Math.abs(latitude) < 1e-6 && Math.abs(longitude) < 1e-6;
    }

    public void updateMapLocation(LatLng latLng, int direction) {
        if (baiduMap == null) return;
        baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(latLng.latitude)
                .longitude(latLng.longitude).direction(direction).build());
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(latLng).zoom(baiduMap.getMapStatus().zoom).build()));
    }
}
