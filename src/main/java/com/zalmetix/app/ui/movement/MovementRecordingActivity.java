/*
 * Runs a live workout screen: after a four-second countdown it starts two chronometers and records
 * GPS fixes, broadcast while GetLocationService runs, as a track drawn on a Baidu map. For any
 * sportMode other than 2 it binds TodayStepService and polls the step count every 100 ms, deriving
 * distance, pace and calories from steps. With sportMode 2 it derives distance, speed, pace and
 * calories from consecutive fixes instead. Pause freezes the clocks and readouts while fixes are
 * still collected. Stopping checks minimum effort and GPS accuracy before saveData hands the track
 * and totals to MovementRecordingFinishActivity, and onDestroy releases receivers, services and
 * the map.
 */
package com.zalmetix.app.ui.movement;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.utils.App;
import com.zalmetix.app.mobel.CurrentLocation;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.receiver.LocationChangBroadcastReceiver;
import com.zalmetix.app.service.GetLocationService;
import com.zalmetix.app.util.MapUtil;
import com.zalmetix.app.util.StringUtils;
import com.zalmetix.app.util.TimeUtils;
import com.zalmetix.app.util.TypefaceUtil;
import com.zalmetix.app.util.location.LocationStatusManager;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.PreferencesHelper;
import com.today.step.lib.SportStepJsonUtils;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The handlers, the dynamically registered receivers and the click callbacks all run on the main
 * thread, so points, mStepSum and isPause are read and written from that one thread.
 */
public class MovementRecordingActivity extends XActivity implements SensorEventListener {
    private static String TAG = "MovementRecordingActivity";
    @BindView(R.id.tv_stepCount)
    TextView tvStepCount;
    @BindView(R.id.tv_pace)
    TextView tvPace;
    @BindView(R.id.tv_calories)
    TextView tvCalories;
    @BindView(R.id.ll_options)
    LinearLayout ll_options;
    @BindView(R.id.tv_mileage)
    TextView tvMileage;
    @BindView(R.id.tv_time)
    Chronometer timer;
    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.slideLockView)
    SlideLockView slideLockView;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rl_running)
    RelativeLayout rl_running;
    @BindView(R.id.rl_movementMap)
    RelativeLayout rl_movementMap;
    @BindView(R.id.rl_movementOptions)
    RelativeLayout rl_movementOptions;
    @BindView(R.id.tv_mileageMap)
    TextView tv_mileageMap;
    @BindView(R.id.tv_pause)
    TextView tv_pause;
    @BindView(R.id.iv_stop)
    ImageView iv_stop;
    @BindView(R.id.tv_timeMap)
    Chronometer tv_timeMap;
    @BindView(R.id.view_gps1)
    View view_gps1;
    @BindView(R.id.view_gps2)
    View view_gps2;
    @BindView(R.id.view_gps3)
    View view_gps3;
    @BindView(R.id.tv_gps)
    TextView tv_gps;
    @BindView(R.id.tv_anim)
    TextView tv_anim;
    @BindView(R.id.timeTextView)
    TextView timeTextView;
    /**
     * Set by the pause button; when true, updateStepCount and the mode-2 part of MessageReceiver
     * return before changing readouts, and timeRunable stops rescheduling itself.
     */
    private boolean isPause = false;
    /**
     * Step polling period in milliseconds, used by both onServiceConnected and StepCounterCall.
     */
    private long TIME_INTERVAL_REFRESH = 100;
    /**
     * Created during construction on the main thread, so step messages are handled there alongside
     * the view updates in updateStepCount.
     */
    private Handler mDelayHandler = new Handler(new StepCounterCall());
    private ISportStepInterface iSportStepInterface;
    /**
     * Latest step count read from the step service; it stays 0 in sportMode 2, where the service
     * is never bound.
     */
    private int mStepSum;
    private String calories = "";
    /**
     * Distance in kilometres as text, from SportStepJsonUtils in step mode or from format in mode
     * 2, parsed back with Double.parseDouble for pace and calories.
     */
    private String mileage = "0";
    /**
     * Wall-clock time from TimeUtils, taken when the countdown finishes.
     */
    private long startTime;
    private long endTime;
    /**
     * 2 selects GPS-based distance; any other value, including the default 0, selects step
     * counting.
     */
    int sportMode;
    MyLocationData locData;
    double mCurrentLat;
    double mCurrentLon;
    /**
     * Average speed in km/h; only MessageReceiver's mode-2 branch sets it.
     */
    private double speed;
    private BaiduMap mBaiduMap;
    private MessageReceiver mMessageReceiver;
    Polyline mPolyline;
    /**
     * Every fix received, in arrival order; the polyline, the mode-2 distance and saveData all
     * read this list.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    private static final int REFRESH_STEP_WHAT = 0;
    /**
     * Heading in whole degrees, fed both to the my-location marker and to MapUtil.
     */
    private int mCurrentDirection = 0;
    /**
     * Previous sensor reading, compared against to ignore changes of one degree or less.
     */
    private Double lastX = 0.0;
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.hdsx.water.ui.MESSAGE_RECEIVED_ACTION";
    private MapUtil mapUtil = null;
    float mCurrentZoom;
    /**
     * Start and end icons are created with the activity and recycled in onDestroy.
     */
    BitmapDescriptor startBD = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
    BitmapDescriptor finishBD = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end);
    /**
     * Accuracy radius in metres of the latest fix, truncated to int; it is 0 until the first fix,
     * which the stop button treats like a good signal.
     */
    private int radius;
    /**
     * Two-decimal formatter for kilometres and km/h, e.g. 1.5 becomes "1.50".
     */
    DecimalFormat format = new DecimalFormat("0.00");

    Map<Double, Boolean> map = new HashMap<>();
    List<Integer> doubleList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.layout_movement_recording;
    }

    @Override
    public Object newP() {
        return null;
    }

    double userWeight;
    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing sportMode extra gives 0, which is step mode, and a missing weight gives 50,
        // which then feeds the calorie calculation.
        sportMode = getIntent().getIntExtra("sportMode", 0);
        userWeight = getIntent().getDoubleExtra("userWeight", 50);
        if (sportMode != 2) {
            tv_typeName.setText("步数");
            // Only step mode starts and binds the step service; onDestroy unbinds under the same
            // condition.
            initStepManager();
        }else {
            tv_typeName.setText("配速/公里");
        }
        // initMap registers the fix receiver and starts GetLocationService before initStyle starts
        // the countdown, so fixes that arrive during the countdown are already added to points.
        initMap();
        initStyle();
    }

    private void initMap() {
        mapUtil = MapUtil.getInstance();
        mapUtil.init(mMapView);
        mBaiduMap = mMapView.getMap();
        // Enables the my-location layer so setMyLocationData in locateAndZoom has a marker to
        // move.
        mBaiduMap.setMyLocationEnabled(true);
        mCurrentZoom = 18.f;
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Only the last settled zoom is stored here; locateAndZoom animates to its own
                // zoom.
                mCurrentZoom = status.zoom;
            }
        });
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null));
        broadInit();
    }

    private void broadInit() {
        // The shared receiver from App is registered here and unregistered in onDestroy, so it
        // gets location_in_background broadcasts only while this screen exists.
        LocationChangBroadcastReceiver locationChangBroadcastReceiver = App.getlocationChangeBoardcase();
        IntentFilter locationFilter = new IntentFilter();
        locationFilter.addAction("location_in_background");
        registerReceiver(locationChangBroadcastReceiver, locationFilter);
        registerMessageReceiver();
        // Starts the location service; onDestroy stops it.
        startService(new Intent(this, GetLocationService.class));
        LocationStatusManager.getInstance().resetToInit(getApplicationContext());
    }

    /**
     * 注册相应的广播接收器
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 only ranks this receiver among ordered broadcasts of the same action.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }


    /**
     * 显示地图定位结果;
     *
     * @param location
     */
    private void locateAndZoom(final BDLocation location, LatLng ll) {
        // CurrentLocation holds the position statically so onSensorChanged can move the heading
        // marker to the last fix.
        CurrentLocation.latitude = location.getLatitude();
        CurrentLocation.longitude = location.getLongitude();
        mCurrentLat = location.getLatitude();
        mCurrentLon = location.getLongitude();
        // Accuracy takes the fix's radius and direction takes the last sensor heading, so both
        // appear on the marker.
        locData = new MyLocationData.Builder().accuracy(location.getRadius())
                .direction(mCurrentDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        builder = new MapStatus.Builder();
        // Zoom is reset to 20 on each fix, so a zoom the user sets by gesture lasts only until the
        // next fix.
        builder.target(ll).zoom(20.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // values[0] is taken as the heading in degrees.
        double x = sensorEvent.values[0];
        // Only a jump of more than one degree from the previous event updates the heading; lastX
        // follows every event regardless.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            // Skips the map update while MapUtil.isZeroPoint reports the stored coordinates as the
            // zero point.
            if (!MapUtil.isZeroPoint(CurrentLocation.latitude, CurrentLocation.longitude)) {
                mapUtil.updateMapLocation(new LatLng(CurrentLocation.latitude, CurrentLocation.longitude), mCurrentDirection);
            }
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Polls the bound step service every TIME_INTERVAL_REFRESH ms. On a RemoteException the old
     * count is kept, and readouts refresh only when the count changes. The message re-posts itself
     * every time, so polling runs until onDestroy clears mDelayHandler, including while paused,
     * when mStepSum still advances but updateStepCount leaves the views alone.
     */
    class StepCounterCall implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == REFRESH_STEP_WHAT) {
                //定时获取计步服务的步数并更新
                if (iSportStepInterface != null) {
                    int step = mStepSum;
                    try {
                        step = iSportStepInterface.getCurrentTimeSportStep();

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (mStepSum != step) {
                        mStepSum = step;
                        updateStepCount();
                    }
                }
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
            // Returning false lets the Handler also call its own handleMessage, which for a plain
            // Handler does nothing.
            return false;
        }
    }

    private void initStepManager() {
        //清除步数
        PreferencesHelper.setCurrentStep(this, 0);
        //开启计步服务
        TodayStepManager.startTodayStepService(this);
        Intent intent = new Intent(this, TodayStepService.class);
        startService(intent);
        // The first count is read and polling starts in connection.onServiceConnected, not here.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // Posted now, before the countdown ends, so timeTextView counts from screen start rather
        // than from the chronometer start.
        mTimeHandler.post(timeRunable);
    }

    private void initStyle() {
        // The chronometers and startTime start only in the countdown's onFinish.
        countDownTimer.start();
        TypefaceUtil mTypefaceUtil = new TypefaceUtil(context, "fonts/qkbfont.ttf");
        mTypefaceUtil.setTypeface(tvMileage, true);
        mTypefaceUtil.setTypeface(timer, true);
        mTypefaceUtil.setTypeface(tvStepCount, true);
        mTypefaceUtil.setTypeface(tvPace, true);
        mTypefaceUtil.setTypeface(tvCalories, true);
        mTypefaceUtil.setTypeface(tv_mileageMap, true);
        mTypefaceUtil.setTypeface(tv_timeMap, true);
        mTypefaceUtil.setTypeface(tv_anim, true);


        // Sliding the lock hides it and brings back the option buttons; the rl_lock click does the
        // reverse.
        slideLockView.setLockListener(() -> {
            slideLockView.setVisibility(View.GONE);
            ll_options.setVisibility(View.VISIBLE);
        });
    }

    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the step AIDL interface; from here on StepCounterCall can poll
            // it.
            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            try {
                mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                updateStepCount();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Starts the polling loop that StepCounterCall then keeps alive.
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }

    };

    /**
     * Counts down four seconds in one-second ticks; onTick gets remaining milliseconds, e.g. 2999
     * shows "2", and a tick that truncates to "0" is skipped so the last number stays until
     * onFinish.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4 * 1000, 1000) {
        @Override
        public void onTick(long time) {
            int second = (int) (time / 1000);
            String timeString = String.valueOf(second);
            if (StringUtils.equals(timeString, "0")) {
                return;
            }
            tv_anim.setText(timeString);
        }

        @Override
        public void onFinish() {
            rl.setVisibility(View.VISIBLE);
            rl_running.setVisibility(View.GONE);
            // h is whole minutes since the chronometer's base and becomes a literal prefix: with h
            // = 0 the format is "00:%s", so the text reads like "00:01:30" and past an hour like
            // "00:1:00:05".
            int h = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
            timer.setFormat("0" + String.valueOf(h) + ":%s");
            // Resetting the base to now makes the clock count from zero at the end of the
            // countdown.
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();

            int g = (int) ((SystemClock.elapsedRealtime() - tv_timeMap.getBase()) / 1000 / 60);
            tv_timeMap.setFormat("0" + String.valueOf(g) + ":%s");
            tv_timeMap.setBase(SystemClock.elapsedRealtime());
            tv_timeMap.start();
            startTime = TimeUtils.getNowTimeMills();
        }
    };
    /**
     * Running GPS distance in metres, used only in sportMode 2.
     */
    double distance = 0;
    /**
     * Length of the last summed segment; a new segment of exactly the same length is not added.
     */
    double tempDistance = 0;

    @OnClick({R.id.rl_closeMap, R.id.view_map, R.id.rl_stop, R.id.rl_pause, R.id.rl_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_closeMap:
                rl_movementOptions.setVisibility(View.VISIBLE);
                break;
            case R.id.view_map:
                rl_movementOptions.setVisibility(View.GONE);
                break;
            case R.id.rl_stop:
                // Seconds read from the chronometer text, e.g. "00:00:25" gives 25; this local
                // hides the field currentSecond used by timeRunable.
                long currentSecond = convertStrTimeToLongMill(timer.getText().toString());

                if (sportMode != 2) {
                    // In step mode, fewer than 20 steps or under 30 seconds stops here with the
                    // too-short dialog, so the GPS check below is not reached.
                    if (mStepSum < 20 || currentSecond < 30) {
                        showDialog();
                        return;
                    }
                }
                // Same bands as the GPS bars in MessageReceiver: 80 m or more refuses the stop, 40
                // to 79 asks for confirmation, below 40 saves directly.
                if (radius >= 80) {
                    showNoneGPSDialog();
                } else if (radius < 80 && radius >= 40) {
                    showWeakGPSDialog();
                } else {
                    saveData();
                }
                break;
            case R.id.rl_pause:
                if (isPause) {

                    // Rebuilding the base from the frozen text resumes the chronometer from where
                    // it stopped, so paused time is not counted.
                    timer.setBase(convertStrTimeToLong(timer.getText().toString()));
                    timer.start();
                    if (sportMode != 2) {
                        // Removing first keeps a single timeRunable chain, since the old one may
                        // still be pending if it has not yet run while paused.
                        mTimeHandler.removeCallbacks(timeRunable);
                        mTimeHandler.postDelayed(timeRunable, 1000);
                    }

                    tv_timeMap.setBase(convertStrTimeToLong(tv_timeMap.getText().toString()));
                    tv_timeMap.start();

                    isPause = false;
                    tv_pause.setText("暂停");
                    tv_pause.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_move_pause_1, 0, 0);
                } else {
                    // Only the chronometers stop here; timeRunable stops itself at its next run,
                    // and fixes keep being added to points.
                    timer.stop();

                    tv_timeMap.stop();

                    isPause = true;
                    tv_pause.setText("继续");
                    tv_pause.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_move_pause, 0, 0);
                }
                break;
            case R.id.rl_lock:
                slideLockView.setVisibility(View.VISIBLE);
                ll_options.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showNoneGPSDialog() {
        // Single-button dialog: the stop is refused and the workout continues.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_content, null);
        Button btn_config = contentView.findViewById(R.id.btn_config);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        tv_content.setText("您好，当前GPS没有信号无法确认终点，请在室外开阔地带结束运动");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);
        // Not cancelable, so only its buttons close it.
        dialog.setCancelable(false);
        dialog.show();
        btn_config.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    private void showWeakGPSDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_content_options, null);
        Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
        Button btn_config = contentView.findViewById(R.id.btn_config);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        tv_content.setText("当前GPS信号弱，运动数据可能有误，是否确认结束？");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);
        dialog.setCancelable(false);
        dialog.show();
        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btn_config.setOnClickListener(v -> {
            dialog.dismiss();
            // Confirming accepts the weak signal and saves as if it were good.
            saveData();
        });
    }

    /**
     * The point list is handed over through App.POINTS by reference and as the "points" extra,
     * which a recreated summary screen still has. endTime is taken at the moment of saving.
     */
    private void saveData() {
        App.POINTS = points;
        Bundle bundle = new Bundle();
        // A copy goes into the bundle, so fixes added later do not change it.
        bundle.putParcelableArrayList("points", new ArrayList<>(points));
        // Numbers travel as strings, e.g. a step count of 1234 becomes "1234" and a speed of 9.0
        // becomes "9.0".
        bundle.putString("stepSum", "" + mStepSum);
        bundle.putString("speed", "" + speed);
        bundle.putString("calories", "" + calories);
        bundle.putString("mileage", "" + mileage);
        // The chronometer text is passed as shown, e.g. "00:25:10".
        bundle.putString("timer", timer.getText().toString());
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", TimeUtils.getNowTimeMills());
        bundle.putInt("sportMode", sportMode);
        bundle.putDouble("userWeight", userWeight);
        readyGo(MovementRecordingFinishActivity.class, bundle);
        // Finishing triggers onDestroy, which stops the location and step services and clears the
        // step preferences.
        finish();
    }

    private void showDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_content_options, null);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        Button btn_config = contentView.findViewById(R.id.btn_config);
        Button btn_cancel = contentView.findViewById(R.id.btn_cancel);
        tv_content.setText("本次运动时间或距离过短，无法保存，是否确定结束？");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_style);
        dialog.setCancelable(false);
        dialog.show();
        // The confirm button is relabelled to keep going and only dismisses; the cancel button is
        // relabelled to end and finishes the screen without calling saveData.
        btn_config.setText("继续运动");
        btn_cancel.setText("结束");
        btn_config.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
    }

    /**
     * Despite the name, this returns whole seconds, not milliseconds: "00:01:30" gives 90.
     */
    protected long convertStrTimeToLongMill(String time) {
        return convertStrTimeToLong2(time);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Set to true whenever the screen resumes.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Handles each fix broadcast: stores it, recentres the map, redraws the track, updates the GPS
     * bars and, in sportMode 2, updates the distance-based readouts.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                // A broadcast without a parcelable "data" extra is ignored.
                BDLocation location = intent.getParcelableExtra("data");
                if (location != null) {
                    Log.e(TAG, "定位：" + location.getLatitude() + ":" + location.getLongitude());
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    // Added before the pause check, so fixes taken during a pause still join the
                    // track and the saved list.
                    points.add(ll);
                    locateAndZoom(location, ll);
                    // clear removes every overlay, including the previous polyline, so the whole
                    // track is redrawn below; while paused the map shows no track.
                    mMapView.getMap().clear();
                    if (!isPause) {
                        // At least three points are needed before a line is drawn.
                        if (points.size() > 2) {
                            Log.e(TAG, ll.latitude + ":" + ll.longitude);
                            PolylineOptions mOverlayOptions = new PolylineOptions()
                                    .width(13)
                                    .color(getResources().getColor(R.color.blood_color3))
                                    .points(points);
                            mPolyline = (Polyline) mBaiduMap.addOverlay(mOverlayOptions);
                        }

                    }

                    // Truncation keeps the same bands, e.g. 79.6 becomes 79 and still counts as
                    // weak.
                    radius = (int) location.getRadius();
                    // One lit bar means searching, two mean weak, three mean normal.
                    if (location.getRadius() >= 80) {
                        view_gps1.setBackgroundResource(R.color.colorTxtLinGreen);
                        view_gps2.setBackgroundResource(R.color.colorTxtLinGreen2);
                        view_gps3.setBackgroundResource(R.color.colorTxtLinGreen2);
                        tv_gps.setText("搜索中...");
                    } else {
                        if (location.getRadius() < 80 && location.getRadius() >= 40) {
                            view_gps1.setBackgroundResource(R.color.colorTxtLinGreen);
                            view_gps2.setBackgroundResource(R.color.colorTxtLinGreen);
                            view_gps3.setBackgroundResource(R.color.colorTxtLinGreen2);
                            tv_gps.setText("信号弱...");
                        } else {
                            view_gps1.setBackgroundResource(R.color.colorTxtLinGreen);
                            view_gps2.setBackgroundResource(R.color.colorTxtLinGreen);
                            view_gps3.setBackgroundResource(R.color.colorTxtLinGreen);
                            tv_gps.setText("信号正常...");
                        }
                    }

                    if (sportMode == 2) {
                        if (isPause) {
                            return;
                        }
                        // Elapsed seconds from the chronometer, e.g. "00:10:00" gives 600.
                        long time = convertStrTimeToLong2(timer.getText().toString());
                        if (points.size() > 2) {
                            // Only the newest segment, between the last two points, is considered
                            // per fix; summing starts with the third fix, so the segment between
                            // the first two fixes is not summed.
                            LatLng locationFrom = points.get(points.size() - 1);
                            LatLng locationTo = points.get(points.size() - 2);
                            // A segment of exactly the previous segment's length is skipped.
                            if (tempDistance != DistanceUtil.getDistance(locationFrom, locationTo)) {
                                tempDistance = DistanceUtil.getDistance(locationFrom, locationTo);
                                distance += DistanceUtil.getDistance(locationFrom, locationTo);
                                // Metres to kilometres with two decimals, e.g. 1503 m gives
                                // "1.50".
                                mileage = format.format(distance / 1000) + "";
                                Log.e(TAG, "size:" + points.size() + "   两点距离:" + DistanceUtil.getDistance(locationFrom, locationTo) + "   总距离" + distance);
                            }
                        }

                        double mil = Double.parseDouble(mileage);
                        // With zero seconds no speed is computed and the last value stays.
                        if (time != 0) {
                            // Speed in km/h: with time 600 s and mil 1.50, 3600 / 600 * 1.50 =
                            // 9.00.
                            speed = ((double) 3600 / time) * mil;
                        }
                        // In this mode tvStepCount shows speed, not steps.
                        tvStepCount.setText(format.format(speed));
                        // Pace in seconds per km: 600 / 1.50 = 400. With mil 0 the double division
                        // gives Infinity or NaN, which cast to Integer.MAX_VALUE or 0; both fall
                        // outside 1 to 3600 and show "00:00".
                        int a = (int) (time / mil);
                        if (a > 60 * 60 || a < 1) {
                            tvPace.setText("00:00");
                        } else {
                            tvPace.setText(TimeUtils.getTime(a));
                        }
                        calories = SportStepJsonUtils.getCalorieByStep(sportMode, userWeight, time, mil);
                        Log.e(TAG, "updateStepCount : " + mStepSum + "===>" + calories + "===>" + mileage);
                        tvMileage.setText(mileage);
                        tv_mileageMap.setText(mileage);
                        tvCalories.setText(calories);
                    }
                }
            }
        }
    }

    /**
     * Empty and without super, so Back does nothing; the screen is left only through the stop
     * flow.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, GetLocationService.class));
        LocationChangBroadcastReceiver receiver = App.getlocationChangeBoardcase();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        try {
            timer.stop();
            tv_timeMap.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets the step library's stored count, offset and clean flag so the next session starts
        // from zero.
        cleanStep();
        //退出时销毁定位
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        startBD.recycle();
        finishBD.recycle();
        // Removing pending callbacks and all messages ends the timeRunable chain and the step
        // polling loop, which would otherwise keep updating views after destroy.
        mTimeHandler.removeCallbacks(timeRunable);
        mDelayHandler.removeCallbacksAndMessages(null);

        // Unbinding only in step mode matches initStepManager, since unbinding a connection that
        // was never bound throws IllegalArgumentException.
        if (sportMode != 2){
            unbindService(connection);
            Intent intent = new Intent(this, TodayStepService.class);
            stopService(intent);
        }
    }

    /***
     * 更新计步
     */
    private void updateStepCount() {
        // While paused the readouts stay frozen even though mStepSum keeps changing; the next
        // count change after resuming refreshes them.
        if (isPause){
            return;
        }
        // Chronometer seconds, used for pace and calories.
        long time = convertStrTimeToLong2(timer.getText().toString());
        // Distance comes from the step count via the library, as kilometre text.
        mileage = SportStepJsonUtils.getDistanceByStep(mStepSum);
        double mil = Double.parseDouble(mileage);
        tvStepCount.setText(mStepSum + "");
        // mil comes from the step-based distance. At 0 km no pace is computed and "00:00" is
        // shown.
        tvPace.setText(mil > 0 ? TimeUtils.getTime((int) (time / mil)) : "00:00");
        calories = SportStepJsonUtils.getCalorieByStep(sportMode, userWeight, time, mil);
        Log.e(TAG, "updateStepCount : " + mStepSum + "===>" + calories + "===>" + mileage);
        tvMileage.setText(mileage);
        tv_mileageMap.setText(mileage);
        tvCalories.setText(calories);
    }

    /**
     * Chronometer text in seconds, read field by field from the left: "00:00" before the
     * countdown ends gives 0, "00:01:30" gives 90 and "00:1:00:05", once an hour has passed,
     * gives 3605.
     */
    protected long convertStrTimeToLong2(String time) {
        // Integer.parseInt throws NumberFormatException for a field that is not a plain number.
        long currentSecond = 0;
        for (String field : time.split(":")) {
            currentSecond = currentSecond * 60 + Integer.parseInt(field);
        }
        return currentSecond;
    }

    /**
     * 清除再开始时数据
     */
    private void cleanStep() {
        PreferencesHelper.setCurrentStep(this, 0);
        PreferencesHelper.setStepOffset(this, 0);
        PreferencesHelper.setCleanStep(this, true);
    }

    /**
     * Ticks once a second, adding 1000 to the field currentSecond and showing it as HH:MM:SS; a
     * run while paused does not reschedule, and the resume branch of the pause button starts it
     * again.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // currentSecond counts milliseconds despite its name.
            currentSecond += 1000; // 计时器 秒每次+1
            timeTextView.setText(getFormatHMS(currentSecond));
            if (!isPause) {
                mTimeHandler.postDelayed(this, 1000);
            }
        }
    };
    private Handler mTimeHandler = new Handler();
    private long currentSecond = 0;

    /**
     * Milliseconds to zero-padded HH:MM:SS: 3725000 gives 3725 s, so h=1, m=2, s=5 and "01:02:05";
     * hours do not wrap, so 100 hours shows "100:00:00".
     */
    public static String getFormatHMS(long time) {
        time = time / 1000; // 总秒数
        int s = (int) (time % 60); // 秒
        int m = (int) (time / 60 % 60); // 分
        int h = (int) (time / 3600); // 时
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    /**
     * Turns the chronometer text into a base that makes the chronometer resume from the shown
     * value, past an hour too. For "00:01:30" the elapsed part is 90000 ms, so the base is now minus 90000 and
     * the time spent paused is not counted.
     */
    protected long convertStrTimeToLong(String time) {
        // For example, when elapsedRealtime is 500000 and the text is "00:01:30", the base becomes
        // 410000.
        return SystemClock.elapsedRealtime() - convertStrTimeToLong2(time) * 1000;
    }

    /**
     * Replaced with a new builder by locateAndZoom on every fix.
     */
    MapStatus.Builder builder;
}
