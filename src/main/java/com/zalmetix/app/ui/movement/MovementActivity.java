/*
 * Sport start screen for walking, running or cycling, picked by the "sportMode" extra after it is
 * clamped into range. initData fires three requests for that user: total mileage, profile (for
 * body weight) and the first page of articles for the mode. It then starts a location stream that
 * keeps redrawing three GPS bars; only the first fix asks for the weather. The public methods that
 * take a success flag, a bean and an error apply each result only when both the call and the bean
 * report success. Clicks read the shared sportMode, userWeight and page fields to open the
 * recording or history screen, or to load more articles.
 */
package com.zalmetix.app.ui.movement;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.flyco.tablayout.CommonTabLayout;
import com.gartenix.bjgh.R;
import com.zalmetix.app.data.PreManager;
import com.zalmetix.app.mobel.MovementPresent;
import com.zalmetix.app.mobel.OneDataBean;
import com.zalmetix.app.mobel.SelectNewsBean;
import com.zalmetix.app.mobel.UserBean;
import com.zalmetix.app.mobel.WeatherBean;
import com.zalmetix.app.mvp.XActivity;
import com.zalmetix.app.net.NetError;
import com.zalmetix.app.ui.adapter.HomeNewsPicAdapter;

import butterknife.BindView;

/**
 * Sport home for one mode: weather where the user is, total mileage, GPS signal, articles, and the
 * way to start a workout or see the history. Weather is asked for with the first location fix, as
 * "latitude,longitude".
 */
public class MovementActivity extends XActivity<MovementPresent> {
    /**
     * Titles here and icons below are both indexed by sportMode (0 walking, 1 running, 2 cycling),
     * so the two arrays must keep the same length and order as the clamp in initData.
     */
    private static final String[] TITLES = {"健走", "跑步", "骑行"};
    private static final int[] PICTURES = {R.mipmap.icon_movement_walk_green,
            R.mipmap.home_icon_movement_ruin, R.mipmap.home_icon_movement_cycling};

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.iv_weatherPic)
    ImageView ivWeatherPic;
    @BindView(R.id.tv_weatherTemperature)
    TextView tvWeatherTemperature;
    @BindView(R.id.tv_weatherQuality)
    TextView tvWeatherQuality;
    @BindView(R.id.tv_totalMileage)
    TextView tvTotalMileage;
    @BindView(R.id.iv_sportMode)
    ImageView ivSportMode;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_weather)
    LinearLayout ll_weather;
    @BindView(R.id.view_gps1)
    View view_gps1;
    @BindView(R.id.view_gps2)
    View view_gps2;
    @BindView(R.id.view_gps3)
    View view_gps3;
    @BindView(R.id.ll_gps)
    LinearLayout ll_gps;
    @BindView(R.id.ll)
    LinearLayout ll;

    int sportMode;
    /**
     * Body weight handed to the recording screen; stays 50 until selectUserInfo brings a positive
     * weight.
     */
    double userWeight = 50;
    String userId;
    HomeNewsPicAdapter adapter;
    LocationClient locationClient;
    /**
     * Set on the first fix so weather is asked for once per screen, although fixes keep arriving
     * every 3 s.
     */
    private boolean weatherAsked;
    /**
     * Article page, starting at 1; each "more" click raises it, and selectDynamic appends instead
     * of replacing once it is above 1.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.layout_movement;
    }

    @Override
    public MovementPresent newP() {
        return new MovementPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keeps the index in 0..2 so the array lookups below stay in bounds; e.g. 5 becomes 2, -1
        // becomes 0, and a missing extra gives 0.
        sportMode = Math.max(0, Math.min(2, getIntent().getIntExtra("sportMode", 0)));
        tvTitle.setText(TITLES[sportMode]);
        ivSportMode.setImageResource(PICTURES[sportMode]);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty; selectDynamic fills it when page 1 arrives.
        adapter = new HomeNewsPicAdapter(null);
        recyclerView.setAdapter(adapter);
        userId = PreManager.instance(context).getUserId();
        getP().selectUserSportIndex(userId);
        getP().selectUserInfo(userId);
        // Page size 10; the server's sport type is sportMode + 1, so 1 to 3.
        getP().selectDynamic(userId, "10", page + "", (sportMode + 1) + "");
        startLocation();
    }

    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // GPS on, bd09ll coordinates, one fix every 3000 ms; the stream runs until onDestroy so
        // the GPS bars stay current.
        option.setScanSpan(3000);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private final BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips the update when there is no fix or the bar views are not bound.
            if (location == null || view_gps1 == null) return;
            // Same bars as the recording screen: 80 m or more none, 40 to 80 weak, under 40 good.
            float radius = location.getRadius();
            // The first bar is always lit; e.g. radius 50 lights bars 1 and 2, radius 30 all
            // three, and radius 100 only the first, with the others in the second colour.
            view_gps1.setBackgroundResource(R.color.colorTxtLinGreen);
            view_gps2.setBackgroundResource(radius < 80 ? R.color.colorTxtLinGreen : R.color.colorTxtLinGreen2);
            view_gps3.setBackgroundResource(radius < 40 ? R.color.colorTxtLinGreen : R.color.colorTxtLinGreen2);
            if (!weatherAsked) {
                weatherAsked = true;
                // Sent only once; if it fails the flag stays set, so there is no second try while
                // this screen lives.
                getP().viewWeatherAPI(location.getLatitude() + "," + location.getLongitude());
            }
        }
    };

    public void viewWeatherAPI(boolean isSuccess, WeatherBean bean, NetError error) {
        // bean is read without a null check whenever isSuccess is true; the weather row only shows
        // after a full result.
        if (isSuccess && bean.isSuccess() && bean.getData() != null) {
            tvWeatherTemperature.setText(bean.getData().getTemperature());
            tvWeatherQuality.setText(bean.getData().getQuality());
            ll_weather.setVisibility(View.VISIBLE);
        }
    }

    public void selectDynamic(boolean isSuccess, SelectNewsBean bean, NetError error) {
        if (isSuccess && bean.isSuccess()) {
            // Page 1 replaces the list, passing the data on even if it is null; later pages append
            // only non-null data.
            if (page == 1) {
                adapter.setNewData(bean.getData());
            } else if (bean.getData() != null) {
                adapter.addData(bean.getData());
            }
        }
    }

    public void selectUserSportIndex(boolean isSuccess, OneDataBean bean, NetError error) {
        if (isSuccess && bean.isSuccess() && bean.getData() != null) {
            tvTotalMileage.setText(bean.getData());
        }
    }

    public void selectUserInfo(boolean isSuccess, UserBean bean, NetError error) {
        // Zero or negative weights are ignored, so the default 50 stays.
        if (isSuccess && bean.isSuccess() && bean.getData() != null && bean.getData().getWeight() > 0) {
            userWeight = bean.getData().getWeight();
        }
    }

    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        // Every target screen gets sportMode; only the recording screen also gets userWeight.
        bundle.putInt("sportMode", sportMode);
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.rl_start:
                // Recording needs location, so without it a toast asks the user to turn on the
                // location service and nothing opens.
                if (!isLocationOpen()) {
                    showToast("请打开定位服务");
                    return;
                }
                bundle.putDouble("userWeight", userWeight);
                readyGo(MovementRecordingActivity.class, bundle);
                break;
            case R.id.ll_mileageHis:
                readyGo(MovementHisActivity.class, bundle);
                break;
            case R.id.tv_moreEncyclopedia:
                // Next page; the answer reaches selectDynamic, which appends because page is now
                // above 1.
                page++;
                getP().selectDynamic(userId, "10", page + "", (sportMode + 1) + "");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            // The listener is unregistered before stopping so no fix reaches views that are going
            // away; the null check covers a client that was never created.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }
}
