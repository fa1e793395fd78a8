/*
 * Shows the summary of one finished workout that arrives in the launching intent as a serialized
 * MovementHis under the key "bean". The type label, distance, pace, time, calories, step figures
 * and finish time go into bound text views, and a JSON list of coordinates is drawn as a track on
 * a Baidu map. initData fills the views, parses the coordinates into latLngs, and calls initMap
 * only when at least one point was parsed. initMap draws the track and its start and end markers,
 * then runs the centroid, bounding-box, distance and zoom helpers, each reading fields the one
 * before it wrote. onDestroy tears down the map and frees both marker bitmaps.
 */
package com.zalmetix.app.ui.movement;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.gartenix.bjgh.R;
import com.zalmetix.app.mobel.MovementHisBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.util.GeoHasher;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;
import com.zalmetix.app.util.TypefaceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;

public class MovementHisInfoActivity extends XActivity {
    @BindView(R.id.tv_movementType)
    TextView tvMovementType;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_finishTime)
    TextView tvFinishTime;
    @BindView(R.id.tv_pace)
    TextView tvPace;
    @BindView(R.id.tv_totalTime)
    TextView tvTotalTime;
    @BindView(R.id.tv_calories)
    TextView tvCalories;
    @BindView(R.id.tv_stepCount)
    TextView tvStepCount;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.tv_cadence)
    TextView tvCadence;
    @BindView(R.id.tv_stride)
    TextView tvStride;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    private double speed;

    /**
     * Track points in recorded order, filled only by initData; the first point becomes the start
     * marker and the last the end marker, and every map helper reads this list.
     */
    List<LatLng> latLngs = new ArrayList<>();
    //起始点图片
    BitmapDescriptor startBD = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_start);
    //结束点图片
    BitmapDescriptor finishBD = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_end);
    /**
     * Assigned in initMap, so it stays null when no coordinates were parsed or parsing failed.
     */
    BaiduMap mBaiduMap;
    MovementHisBean.MovementHis bean;
    //定义折线覆盖
    Polyline mPolyline;
    /**
     * Always two decimal places with at least one integer digit: a mileage of 5230 divided by 1000
     * shows as 5.23, and 400 shows as 0.40.
     */
    DecimalFormat format = new DecimalFormat("0.00");
    private int REQUEST_CODE = 212;

    @Override
    public int getLayoutId() {
        return R.layout.layout_movement_his_info;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTextStyle();
        // Without this extra a toast is shown and the activity closes before any view or map work,
        // so latLngs stays empty.
        bean = (MovementHisBean.MovementHis) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            showToast("数据异常");
            finish();
            return;
        }
        // Types 1 and 2 each have their own finished label; any other value, including 3, falls
        // through to the cycling label.
        if (bean.getType() == 1) {
            tvMovementType.setText("健走结束");
        } else if (bean.getType() == 2) {
            tvMovementType.setText("跑步结束");
        } else {
            tvMovementType.setText("骑行结束");
        }

        // The division is done in floating point so the fraction survives, then format rounds it
        // to two places.
        tvMileage.setText(format.format(((double) ((double) bean.getMileage() / (double) 1000))));
        // An empty pace leaves tvPace with its layout text; otherwise the parsed value is
        // truncated to a whole number before TimeUtils.getTime formats it, and a non-numeric pace
        // throws NumberFormatException here.
        if (!StringUtils.isEmpty(bean.getPace())) {
            double pace = Double.parseDouble(bean.getPace());
            tvPace.setText(TimeUtils.getTime((int) (pace)) + "");
        }
        tvTotalTime.setText(TimeUtils.getTime(bean.getTimeSpent()));
        tvCalories.setText(bean.getCalories() + "");
        // Type 3 has no step data, so the three step fields show a dash; the other types show the
        // bean's values as they are.
        if (bean.getType() == 3) {
            tv_typeName.setText("步数");
            // Seconds are recovered by formatting timeSpent with TimeUtils.getTime and parsing
            // that text back, so this depends on getTime producing the colon-separated form that
            // convertStrTimeToLong2 reads.
            long seconds = convertStrTimeToLong2(TimeUtils.getTime(bean.getTimeSpent()));
            double kilometre = (double) bean.getMileage() / 1000;
            // The zero check avoids dividing by zero; a mileage of 10000 over 1800 seconds gives
            // 3600 / 1800 * 10 = 20 per hour.
            if (seconds != 0) {
                speed = (double) 3600 / (double) seconds * kilometre;
            }
            tvStepCount.setText("-");
            tvCadence.setText("-");
            tvStride.setText("-");
        } else {
            tv_typeName.setText("步数");
            tvStepCount.setText(bean.getSteps() + "");
            tvCadence.setText(bean.getCadence() + "");
            tvStride.setText(bean.getStride() + "");
        }

        tvFinishTime.setText(TimeUtils.millis2String(bean.getEndTime()));

        // Each array element is read as "lat,lon" text, e.g. "39.9,116.4"; bad JSON or any
        // malformed element jumps to the catch, which skips initMap, so no track is drawn even
        // when earlier points parsed.
        if (!StringUtils.isEmpty(bean.getCoordinateList())) {
            try {
                JSONArray jsonArray = new JSONArray(bean.getCoordinateList());
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object obj = jsonArray.get(i);
                    String[] str = obj.toString().split(",");
                    double lat = Double.parseDouble(str[0]);
                    double lon = Double.parseDouble(str[1]);
                    latLngs.add(new LatLng(lat, lon));
                }
                // initMap and its helpers read index 0 and take maxima and minima, so they run
                // only when at least one point exists.
                if (CollectionUtils.isNotEmpty(latLngs)) {
                    initMap();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns "h:m:s" or "m:s" text into seconds: "01:02:03" gives 3600 + 120 + 3 = 3723 and "05:30"
     * gives 330. Fewer than two parts throws ArrayIndexOutOfBoundsException, non-digit parts throw
     * NumberFormatException, and four or more parts are read as minutes and seconds from the first
     * two.
     */
    protected long convertStrTimeToLong2(String strTime) {
        String[] parts = strTime.split(":"); // 将小时、分、秒拆分开
        return parts.length == 3 ? Integer.parseInt(parts[0]) * 60 * 60 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2])
                : Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Applies the font asset to the seven numeric views; it runs before the bean check, so the
     * views must already be bound when initData starts.
     */
    private void initTextStyle() {
        TypefaceUtil typefaceUtil = new TypefaceUtil(context, "fonts/qkbfont.ttf");
        typefaceUtil.setTypeface(tvMileage, true);
        typefaceUtil.setTypeface(tvCalories, true);
        typefaceUtil.setTypeface(tvTotalTime, true);
        typefaceUtil.setTypeface(tvPace, true);
        typefaceUtil.setTypeface(tvStepCount, true);
        typefaceUtil.setTypeface(tvCadence, true);
        typefaceUtil.setTypeface(tvStride, true);
    }

    /**
     * Needs a non-empty latLngs. coordinateConvert runs first because it sets target, which
     * getLevel centres on; getMax must come before calculateDistance, which reads the bounds, and
     * that must come before getLevel, which reads distance.
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // 普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        coordinateConvert();
        // A z-index of 3 keeps the track line above both markers.
        OverlayOptions polylineOption = new PolylineOptions()
                .width(13)
                .color(getResources().getColor(R.color.blood_color3))
                .points(latLngs);
        //在地图上添加折线并显示
        mPolyline = (Polyline) mBaiduMap.addOverlay(polylineOption);
        mPolyline.setZIndex(3);
        //设置起始点
        OverlayOptions options1 = new MarkerOptions()
                .position(latLngs.get(0))
                .icon(startBD)
                .zIndex(1);
        Marker startMarker = (Marker) mBaiduMap.addOverlay(options1);
        //设置结束点
        MarkerOptions finishOption = new MarkerOptions()
                .position(latLngs.get(latLngs.size() - 1))
                .icon(finishBD)
                .zIndex(2);
        // These later calls override the builder's values, leaving the end marker at z-index 1,
        // the same as the start marker.
        finishOption.icon(finishBD);
        finishOption.zIndex(1);
        Marker finishMarker = (Marker) mBaiduMap.addOverlay(finishOption);
        getMax();
        calculateDistance();
        getLevel();
    }

    /**
     * Bounding box of the track, written by getMax and read by calculateDistance and by the log in
     * getLevel.
     */
    double maxLatitude, minLatitude, maxLongitude, minLongitude;

    //获取最大经纬度
    private void getMax() {
        // Collects every latitude and longitude so Collections.max and min can take the extremes;
        // an empty list would make them throw NoSuchElementException, which the non-empty check
        // before initMap prevents.
        List<Double> xlatitudes = new ArrayList<Double>();
        List<Double> xlongitudes = new ArrayList<Double>();
        for (int i = 0; i < latLngs.size(); i++) {
            double latitude = latLngs.get(i).latitude;
            double longitude = latLngs.get(i).longitude;
            xlatitudes.add(latitude);
            xlongitudes.add(longitude);
        }
        maxLatitude = Collections.max(xlatitudes);
        minLatitude = Collections.min(xlatitudes);
        maxLongitude = Collections.max(xlongitudes);
        minLongitude = Collections.min(xlongitudes);
    }

    double distance;

    private void calculateDistance() {
        // Distance between opposite corners of the bounding box, i.e. the track's overall extent,
        // which getLevel turns into a zoom.
        distance = GeoHasher.GetDistance(maxLatitude, maxLongitude, minLatitude, minLongitude);
    }

    int level;
    LatLng target;

    /**
     * Picks the first threshold strictly greater than distance and zooms to 22 - i + 6 around
     * target. A distance of 350 first fits under 500 at index 5, giving zoom 23, and a distance of
     * 0 gives 28. A distance of exactly 10 moves on to index 1, and a distance of 2000000 or more
     * matches nothing, so the camera stays where it was.
     */
    private void getLevel() {
        int[] levels = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        Log.i("info", "maxLatitude==" + maxLatitude + ";minLatitude==" + minLatitude + ";maxLongitude==" + maxLongitude + ";minLongitude==" + minLongitude);
        Log.i("info", "distance==" + distance);
        for (int i = 0; i < levels.length; i++) {
            double result = levels[i] - distance;
            if (result > 0) {
                level = 22 - i + 6;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(level);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // Stops at the first match, so only one camera animation starts.
                break;
            }
        }
    }

    /**
     * Sets target to the plain arithmetic mean of all points: (39.0, 116.0) and (41.0, 118.0) give
     * (40.0, 117.0). The new LatLng copies the same values, so no coordinate system changes here;
     * an empty list would divide by zero and give NaN.
     */
    private void coordinateConvert() {
        double latitude = 0.0;
        double longitude = 0.0;
        for (int i = 0; i < latLngs.size(); i++) {
            LatLng convertor = new LatLng(latLngs.get(i).latitude, latLngs.get(i).longitude);
            latitude += convertor.latitude;
            longitude += convertor.longitude;
        }
        target = new LatLng(latitude / latLngs.size(), longitude / latLngs.size());
    }

    /**
     * Static, so one counter is shared by every instance of this activity; onScreenshotTaskOver
     * sets it back to 0.
     */
    static AtomicInteger oneScreenshot = new AtomicInteger(0);

    /**
     * Returns no presenter object.
     */
    @Override
    public Object newP() {
        return null;
    }

    /**
     * Only rl_back is wired here, and a tap on it closes the activity.
     */
    @OnClick({R.id.rl_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private synchronized void onScreenshotTaskOver() {
        //截图结束后释放锁
        oneScreenshot.set(0);
    }

    @Override
    public void onDestroy() {
        // Map teardown sits in a try so a failure there still lets both marker bitmaps be
        // recycled. The bitmaps are created when the activity is constructed, so they are freed
        // even when initData returned early, and they are freed last, after the map and its
        // overlays are cleared.
        super.onDestroy();
        try {
            mMapView.getMap().clear();
            mMapView.onDestroy();
            mMapView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        startBD.recycle();
        finishBD.recycle();
    }
}
