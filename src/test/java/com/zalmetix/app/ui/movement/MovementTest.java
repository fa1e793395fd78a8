package com.zalmetix.app.ui.movement;

import static com.gartenix.bjgh.host.Host.await;
import static com.gartenix.bjgh.host.Host.open;
import static com.zalmetix.app.ui.activity.MeterScreensTest.serviceFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.host.Host;
import com.today.step.lib.TodayStepService;
import com.zalmetix.app.data.PreManager;
import com.zalmetix.app.service.GetLocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Map;

import server.BackendServer;

/** M1 to M6: the sport home, a walk and a ride recorded from the played sensors, finished, uploaded and found in the history. */
@RunWith(RobolectricTestRunner.class)
public class MovementTest {
    private BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        PreManager.instance(app).saveUserId("u1");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A GPS fix from the device, three seconds after the last. */
    static void fix(double latitude, double longitude, float accuracy) {
        idle(3);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recording screen as the sport home starts it, with the services the host runs for it. */
    static MovementRecordingActivity record(int sportMode) {
        Robolectric.buildService(GetLocationService.class).create().startCommand(0, 1);
        MovementRecordingActivity screen = open(MovementRecordingActivity.class,
                new Intent().putExtra("sportMode", sportMode).putExtra("userWeight", 60d));
        // Robolectric's window never reports itself shown, which the chronometers wait for
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
        idle(4);
        return screen;
    }

    private Map<String, String> uploaded() throws InterruptedException {
        await(() -> !server.health.of("insertUserSport", "userId", "u1").isEmpty());
        return server.health.of("insertUserSport", "userId", "u1").get(0);
    }

    @Test
    public void walkCountsTheStepsThenFinishesAndUploads() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        serviceFor(TodayStepService.class);
        MovementRecordingActivity screen = record(0);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{5000}).build());
        idle(600);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{6500}).build());
        idle(1);
        assertEquals("1500", text(screen, R.id.tv_stepCount));
        assertEquals("0.90", text(screen, R.id.tv_mileage));
        assertEquals("11:06", text(screen, R.id.tv_pace));
        assertEquals("43.2", text(screen, R.id.tv_calories));
        screen.findViewById(R.id.rl_stop).performClick();
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovementRecordingFinishActivity.class.getName(), finish.getComponent().getClassName());
        MovementRecordingFinishActivity summary = open(MovementRecordingFinishActivity.class, finish);
        assertEquals("健走结束", text(summary, R.id.tv_movementType));
        Map<String, String> record = uploaded();
        assertEquals("1 1500 900 601", record.get("type") + " " + record.get("steps") + " " + record.get("mileage") + " " + record.get("timeSpent"));
        assertEquals(finish.getLongExtra("startTime", 0), Long.parseLong(record.get("beginTime")));
        assertEquals(finish.getLongExtra("endTime", 0), Long.parseLong(record.get("endTime")));
    }

    @Test
    public void rideMeasuresTheRouteThenFinishesWithItDrawnAndUploaded() throws Exception {
        MovementRecordingActivity screen = record(2);
        double latitude = 39.9;
        for (double step : new double[]{0, 0.0009, 0.0010, 0.0011, 0.0012}) {
            idle(27);
            fix(latitude += step, 116.4, 10);
        }
        assertEquals("信号正常...", text(screen, R.id.tv_gps));
        // the first segment is not counted: 111 + 122 + 133 m in 150 s
        assertEquals("00:02:30 0.37 8.88 06:45 6.2", text(screen, R.id.tv_time) + " " + text(screen, R.id.tv_mileage) + " "
                + text(screen, R.id.tv_stepCount) + " " + text(screen, R.id.tv_pace) + " " + text(screen, R.id.tv_calories));
        screen.findViewById(R.id.rl_stop).performClick();
        MovementRecordingFinishActivity summary = open(MovementRecordingFinishActivity.class, shadowOf(screen).getNextStartedActivity());
        assertEquals("骑行结束", text(summary, R.id.tv_movementType));
        // the route, a start and an end marker
        assertEquals(3, ((com.baidu.mapapi.map.MapView) summary.findViewById(R.id.bmapView)).getMap().getOverlays().size());
        Map<String, String> record = uploaded();
        assertEquals("3 370 150 405", record.get("type") + " " + record.get("mileage") + " " + record.get("timeSpent") + " " + record.get("pace"));
        assertEquals(5, new com.google.gson.Gson().fromJson(record.get("coordinateList"), String[].class).length);
    }
}
