/*
 * Shows the summary of a finished walk, run or ride and uploads it once. initData reads the
 * workout from the launching intent, with the route points falling back to App.POINTS, and
 * computes calories. initTextStyle then fills the labels, derives pace, cadence and stride, draws
 * the route through initMap when there are two or more points, and sends a MovementRecordBody
 * through the presenter. Inside initMap, coordinateConvert must run before getLevel, because the
 * zoom animation centres on the mean point it stores in target. getMax and calculateDistance
 * supply the bounding-box diagonal that picks the zoom.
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.utils.App;
import com.google.gson.Gson;
import com.zalmetix.app.body.MovementRecordBody;
import com.zalmetix.app.data.PreManager;
import com.zalmetix.app.mobel.BaseModel;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.present.MovementRecordingFinishPresent;
import com.zalmetix.app.util.GeoHasher;
import com.zalmetix.app.util.MapUtil;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;
import com.zalmetix.app.util.TypefaceUtil;
import com.today.step.lib.SportStepJsonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MovementRecordingFinishActivity extends XActivity<MovementRecordingFinishPresent> {

    @BindView(R.id.bmapView)
    MapView mMapView ;
    /**
     * Raw values from the launching intent; stepSum, mileage and timer are parsed as numbers
     * later, so they must hold numeric text, with timer as colon-separated fields.
     */
    String stepSum = "";
    String speed = "";
    String calories = "";
    String mileage = "";
    String timer = "";
    int pace;
    double userWeight ;
    long startTime,endTime;
    int sportMode ;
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
    @BindView(R.id.tv_cadence)
    TextView tvCadence;
    @BindView(R.id.tv_stride)
    TextView tvStride;
    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.iv_map)
    ImageView iv_map;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    /**
     * Bounding box of the route and the distance between its opposite corners, filled by getMax
     * and calculateDistance and read by getLevel to choose a zoom level.
     */
    double maxLatitude,minLatitude,maxLongitude,minLongitude,distance;
    int level;
    BaiduMap mBaiduMap;
    /**
     * Mean of all route points, set by coordinateConvert and used as the camera centre in
     * getLevel.
     */
    LatLng target;
    List<LatLng> latLngs=new ArrayList<>();
    BitmapDescriptor startBD = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_start);
    BitmapDescriptor finishBD = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_end);
    /**
     * Formats cycling speed with two decimals, e.g. 12.3 is shown as 12.30.
     */
    DecimalFormat format = new DecimalFormat("0.00");
    private int REQUEST_CODE = 212;
    private MapUtil mapUtil = null;

    Polyline mPolyline;
    /**
     * True when the screen was restored, in which case initTextStyle skips the upload.
     */
    private boolean uploaded;

    @Override
    public void initData(Bundle savedInstanceState) {
        stepSum = getIntent().getStringExtra("stepSum");
        speed = getIntent().getStringExtra("speed");
        mileage = getIntent().getStringExtra("mileage");
        timer = getIntent().getStringExtra("timer");
        // Weight defaults to 50 when the extra is absent; it feeds only the calorie estimate.
        userWeight = getIntent().getDoubleExtra("userWeight",50);
        startTime = getIntent().getLongExtra("startTime",0);
        endTime = getIntent().getLongExtra("endTime",0);
        sportMode = getIntent().getIntExtra("sportMode",0);
        latLngs = getIntent().getParcelableArrayListExtra("points");
        // The static list is read once and then cleared, so any later reader of App.POINTS gets
        // null and uses the extra.
        if (latLngs == null) latLngs = App.POINTS;
        if (latLngs == null) latLngs = new ArrayList<>();
        App.POINTS = null;
        // A screen recreated on rotation shows the workout again without uploading it twice.
        uploaded = savedInstanceState != null;

        // Calories come from mode, weight, elapsed seconds and kilometres; mileage must parse as a
        // number here, or Double.parseDouble throws and initData stops.
        long time = convertStrTimeToLong(timer);
        double kilometre = Double.parseDouble(mileage);
        calories = SportStepJsonUtils.getCalorieByStep(sportMode,userWeight,time, kilometre);
        initTextStyle();
    }

    private void initTextStyle() {
        TypefaceUtil mTypefaceUtil = new TypefaceUtil(context, "fonts/qkbfont.ttf");
        mTypefaceUtil.setTypeface(tvMileage, true);
        mTypefaceUtil.setTypeface(tvTotalTime, true);
        mTypefaceUtil.setTypeface(tvStepCount, true);
        mTypefaceUtil.setTypeface(tvPace, true);
        mTypefaceUtil.setTypeface(tvCalories, true);
        mTypefaceUtil.setTypeface(tvCadence, true);
        mTypefaceUtil.setTypeface(tvStride, true);
        // Mode 0 is walking, 1 is running and any other value is cycling; the same split later
        // decides whether step metrics or speed are shown.
        if (sportMode == 0) {
            tvMovementType.setText("健走结束");
            iv_type.setImageResource(R.mipmap.icon_movement_walk_green);
        }else  if (sportMode == 1) {
            tvMovementType.setText("跑步结束");
            iv_type.setImageResource(R.mipmap.home_icon_movement_ruin);
        }else {
            tvMovementType.setText("骑行结束");
            iv_type.setImageResource(R.mipmap.home_icon_movement_cycling);
        }
        tvMileage.setText(mileage);
        tvFinishTime.setText(TimeUtils.millis2String(endTime));
        tvCalories.setText(calories);
        tvTotalTime.setText(timer);

        // Each point becomes a "lat,lng" string; the JSON array is built, and the map drawn, only
        // for two or more points, so a single point or none leaves coordinateList as the empty
        // string.
        String [] latLngArray = new String[latLngs.size()];
        String str = "";
        if (CollectionUtils.isNotEmpty(latLngs)){
            for (int i = 0; i < latLngs.size(); i++) {
                latLngArray[i] = latLngs.get(i).latitude+","+latLngs.get(i).longitude;
            }
            if (latLngArray.length>1){
                initMap();
                Gson gson = new Gson();
                str = gson.toJson(latLngArray);
            }
        }

        MovementRecordBody body = new MovementRecordBody();
        body.setUserId(PreManager.instance(context).getUserId());
        body.setCoordinateList(str);
        body.setCalories(calories);
        // Kilometres are sent as whole metres, e.g. "2.35" gives 2350; an empty mileage sends 0.
        body.setMileage(""+(int) (StringUtils.isEmpty(mileage)?0:Double.parseDouble(mileage)*1000));
        body.setBeginTime("" + startTime);
        body.setEndTime("" + endTime);
        // The type sent is one-based: sportMode 0 sends 1, 1 sends 2.
        body.setType(""+(sportMode+1));
        body.setTimeSpent(""+convertStrTimeToLong(timer));

        long time = convertStrTimeToLong(timer);
        int count = Integer.parseInt(stepSum);
        double kilometre = (StringUtils.isEmpty(mileage)?0:Double.parseDouble(mileage));
        try {
            // Pace in seconds per kilometre, e.g. 1800 s over 5.0 km gives 360.
            pace = (int) (time/kilometre);

        }catch (Exception e){
            e.printStackTrace();
        }
        body.setPace(""+pace);

        tvPace.setText(TimeUtils.getTime(pace));
        if (sportMode != 2){
            tv_typeName.setText("步数");
            tvStepCount.setText(stepSum);
            body.setSteps(""+stepSum);
            // Steps per minute; time / 60 is whole minutes, so 300 steps in 150 s gives 300 / 2 =
            // 150, and workouts under a minute report 0 instead of dividing by zero.
            int cadence = time < 60 ? 0 : (int) ((double) count / (time / 60));
            tvCadence.setText(""+cadence);
            body.setCadence(""+cadence);
            // Stride in centimetres: 2.0 km over 2500 steps is 2000 / 2500 = 0.8 m, times 100
            // gives 80.
            int stride = count == 0 ? 0 : (int) (kilometre * 1000 / count * 100);
            tvStride.setText(""+stride);
            body.setStride(""+stride);
        }else {
            // Cycling shows speed in the step slot and dashes for cadence and stride, and sets no
            // steps, cadence or stride on the body.
            tv_typeName.setText("配速/公里");
            if (!StringUtils.isEmpty(speed)){
                double sped = Double.parseDouble(speed);
                tvStepCount.setText( format.format(sped) );
            }else {
                tvStepCount.setText( "-"  );
            }
            tvCadence.setText( "-"  );
            tvStride.setText( "-"  );
        }
        // The result of this upload comes back through insertUserSport.
        if (!uploaded) {
            getP().insertUserSport(body);
        }


    }

    /**
     * 转换时间到秒钟
     */
    protected long convertStrTimeToLong(String strTime) {
        long longTime = 0;
        String[] timeArry = strTime.split(":");
        // Up to three fields are read as h:m:s, e.g. "01:02:03" gives 3600 + 120 + 3 = 3723; with
        // four or more fields the first is skipped and fields 1 to 3 are used. Fewer than three
        // fields throws ArrayIndexOutOfBoundsException.
        if (timeArry.length < 4) {

            longTime = Integer.parseInt(timeArry[0]) * 60 * 60
                    + Integer.parseInt(timeArry[1]) * 60
                    + Integer.parseInt(timeArry[2]);
        } else {
            longTime = Integer.parseInt(timeArry[1]) * 60 * 60
                    + Integer.parseInt(timeArry[2]) * 60
                    + Integer.parseInt(timeArry[3]);
        }
        return longTime;
    }

    /**
     * Presenter callback for the upload started in initTextStyle; nothing is done when isSuccess
     * is false.
     */
    public void insertUserSport(boolean isSuccess, BaseModel model, NetError error) {
        if (isSuccess){
            model.isSuccess();
        }
    }

    /**
     * Called only when the route has at least two points, so the first and last markers use
     * distinct entries and the averages in coordinateConvert never divide by zero.
     */
    private void initMap() {
        mapUtil = MapUtil.getInstance();
        mapUtil.init(mMapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,false,null));
        // Must precede getLevel, which animates the camera to target.
        coordinateConvert();

        PolylineOptions ooPolyline = new PolylineOptions().width(13)
                .color(getResources().getColor(R.color.blood_color3)).points(latLngs);

        //添加路线（轨迹）
        mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        // The route line gets a higher z-index than the start and end markers, which both end up
        // at 1.
        mPolyline.setZIndex(3);


        //设置开始和结束图标
        MarkerOptions ooA = new MarkerOptions();
        ooA.position(latLngs.get(0));
        ooA.icon(startBD);
        ooA.zIndex(1);
        Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
        MarkerOptions ooB = new MarkerOptions().position(latLngs.get(latLngs.size()-1)).icon(finishBD)
                .zIndex(2);
        ooB.icon(finishBD);
        ooB.zIndex(1);
        Marker mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));

        getMax();
        calculateDistance();
        getLevel();
    }
    private void getMax(){
        List<Double> latList = new ArrayList<>();
        List<Double> lngList = new ArrayList<>();
        for (int i = 0; i < latLngs.size(); i++) {
            double lat = latLngs.get(i).latitude;
            double lng = latLngs.get(i).longitude;
            latList.add(lat);
            lngList.add(lng);
        }

        // The lists are non-empty because initMap runs only for two or more points, so max and min
        // do not throw.
        maxLatitude = (Double) Collections.max(latList);
        minLatitude = (Double) Collections.min(latList);
        maxLongitude = (Double) Collections.max(lngList);
        minLongitude = (Double) Collections.min(lngList);

    }
    private void calculateDistance(){
        // Diagonal between the north-east and south-west corners of the box, in whatever unit
        // GeoHasher.GetDistance returns; the thresholds in getLevel are compared against it
        // directly.
        distance = GeoHasher.GetDistance(maxLatitude,maxLongitude,minLatitude,minLongitude);
    }
    private void getLevel(){
        int[] distancea = {10,20,50,100,200,500,1000,2000,5000,10000,20000,25000,50000,100000,200000,500000,1000000,2000000};
        Log.i("info","maxLatitude=="+maxLatitude+";minLatitude=="+minLatitude+";maxLongitude=="+maxLongitude+";minLongitude=="+minLongitude);
        Log.i("info","distance=="+distance);
        // Picks the first threshold larger than the distance and zooms to 28 minus its index, e.g.
        // 150 falls under 200 at index 4, giving zoom 24; a distance of 2000000 or more matches
        // none, and the camera is left unmoved.
        for (int i = 0; i < distancea.length; i++) {
            if (distancea[i]-distance>0){
                level = 22 - i + 6;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(target).zoom(level);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            }
        }
    }

    @Override
    public MovementRecordingFinishPresent newP() {
        return new MovementRecordingFinishPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_movement_recording_finish;
    }

    /**
     * Save only closes the screen; the upload is started in initTextStyle, not here.
     */
    @OnClick(R.id.tv_save)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.tv_save:
                finish();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the Baidu MapView.
        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears overlays and destroys the map; any exception here, such as from a null mMapView,
        // is only printed so teardown continues.
        try {
            mMapView.getMap().clear();
            mMapView.onDestroy();
            mMapView=null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Sums each point's latitude and longitude and stores their mean in target, e.g. (39.90,
     * 116.40) and (39.92, 116.42) give (39.91, 116.41); latLngs must be non-empty.
     */
    private void coordinateConvert(){
        double latSum=0,lonSum=0;
        for (int i = 0; i < latLngs.size(); i++) {
            LatLng sourceLatLng = new LatLng(latLngs.get(i).latitude, latLngs
                    .get(i).longitude);
            LatLng points = new LatLng(sourceLatLng.latitude, sourceLatLng.longitude);
            latSum+=points.latitude;
            lonSum+=points.longitude;
        }
        target = new LatLng(latSum/latLngs.size(),lonSum/latLngs.size());
    }

}
