/*
 * Robolectric tests that drive the sport screens end to end against a backend server started
 * before each test and stopped after it. Step-counter readings and GPS fixes are played into the
 * shadowed system services, and the main looper is advanced in simulated seconds. The tests then
 * check the shown values and the "insertUserSport" records the server holds for user "u1". The
 * shared helpers fit together this way: idle moves the clock, fix feeds a location, record opens
 * the recording screen with the location service already running, finished opens the summary
 * screen with prepared extras, and uploaded waits for the first upload.
 */
package com.zalmetix.app.ui.movement;

import static com.gartenix.bjgh.host.Host.await;
import static com.gartenix.bjgh.host.Host.open;
import static com.zalmetix.app.ui.activity.MeterScreensTest.serviceFor;
import static com.zalmetix.app.ui.activity.MeterScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.activity.book.BookTest;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import server.BackendServer;

/** The sport home, a walk and a ride recorded from the played sensors, finished, uploaded and found in the history. */
@RunWith(RobolectricTestRunner.class)
public class MovementTest {
    /**
     * Started fresh in setUp and stopped in tearDown; its health records are looked up by call
     * name and user id.
     */
    private BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // Every server lookup below filters on userId "u1", so the user must be saved before any
        // screen opens.
        PreManager.instance(app).saveUserId("u1");
        // With the GPS provider enabled, the screens see GPS as available, and the locations
        // simulated by fix are delivered on an enabled provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs every main-looper task that falls due within the given span, such as chronometer ticks,
     * so that minutes of a workout pass without real waiting.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A GPS fix from the device, three seconds after the last. */
    static void fix(double latitude, double longitude, float accuracy) {
        // Advancing the clock first keeps consecutive fixes from sharing a timestamp and spaces
        // them three seconds beyond any idle the caller already did.
        idle(3);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // Both time bases are stamped so that a receiver reading either one sees a fresh fix.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Delivers the location callbacks queued on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recording screen as the sport home starts it, with the services the host runs for it. */
    static MovementRecordingActivity record(int sportMode) {
        // The location service is created and started before the screen opens, so the screen finds
        // it already running.
        Robolectric.buildService(GetLocationService.class).create().startCommand(0, 1);
        // sportMode selects the workout: the tests use 0 for a walk and 2 for a ride. The weight
        // of 60 goes into the calorie figure.
        MovementRecordingActivity screen = open(MovementRecordingActivity.class,
                new Intent().putExtra("sportMode", sportMode).putExtra("userWeight", 60d));
        // Robolectric's window never reports itself shown, which the chronometers wait for
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
        // Lets the chronometers start and tick before the caller plays any events.
        idle(4);
        return screen;
    }

    /**
     * Blocks until the server holds at least one sport record for "u1", then returns the first
     * one; any later uploads are ignored here.
     */
    private Map<String, String> uploaded() throws InterruptedException {
        await(() -> !server.health.of("insertUserSport", "userId", "u1").isEmpty());
        return server.health.of("insertUserSport", "userId", "u1").get(0);
    }

    @Test
    public void walkCountsTheStepsThenFinishesAndUploads() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        // Started before the screen opens, so the step service is running when the counter
        // readings below are sent.
        serviceFor(TodayStepService.class);
        MovementRecordingActivity screen = record(0);
        // The counter reports running totals, 5000 now and 6500 ten minutes later, so the walk
        // should count the difference of 1500.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{5000}).build());
        idle(600);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{6500}).build());
        idle(1);
        assertEquals("1500", text(screen, R.id.tv_stepCount));
        assertEquals("0.90", text(screen, R.id.tv_mileage));
        // 11:06 is 666 seconds per kilometre, which matches 600 s over 0.90 km.
        assertEquals("11:06", text(screen, R.id.tv_pace));
        assertEquals("43.2", text(screen, R.id.tv_calories));
        screen.findViewById(R.id.rl_stop).performClick();
        // A walk stops without any GPS dialog and goes straight to the summary.
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(MovementRecordingFinishActivity.class.getName(), finish.getComponent().getClassName());
        // Opening the summary with the intent it received is what triggers the upload.
        MovementRecordingFinishActivity summary = open(MovementRecordingFinishActivity.class, finish);
        assertEquals("健走结束", text(summary, R.id.tv_movementType));
        Map<String, String> record = uploaded();
        // The 1500 steps upload as 900 m. The uploaded type is the mode plus one: mode 0 gives 1
        // here, and mode 2 gives 3 in the ride test.
        assertEquals("1 1500 900 601", record.get("type") + " " + record.get("steps") + " " + record.get("mileage") + " " + record.get("timeSpent"));
        // The summary uploads the start and end times the recording screen passed to it, rather
        // than stamping its own.
        assertEquals(finish.getLongExtra("startTime", 0), Long.parseLong(record.get("beginTime")));
        assertEquals(finish.getLongExtra("endTime", 0), Long.parseLong(record.get("endTime")));
    }

    @Test
    public void rideMeasuresTheRouteThenFinishesWithItDrawnAndUploaded() throws Exception {
        MovementRecordingActivity screen = record(2);
        double latitude = 39.9;
        // The first fix lands at 39.9, and each later one moves north by 0.0009 to 0.0012 degrees.
        // At about 111 km per degree, the four segments are about 100, 111, 122 and 133 m.
        for (double step : new double[]{0, 0.0009, 0.0010, 0.0011, 0.0012}) {
            // Together with the 3 seconds inside fix, this spaces the five fixes 30 s apart, 150 s
            // in all.
            idle(27);
            // An accuracy of 10 m keeps the signal label at normal, unlike the 90 and 50 m fixes
            // in the pause test.
            fix(latitude += step, 116.4, 10);
        }
        assertEquals("信号正常...", text(screen, R.id.tv_gps));
        // the first segment is not counted: 111 + 122 + 133 m in 150 s
        assertEquals("00:02:30 0.37 8.88 06:45 6.2", text(screen, R.id.tv_time) + " " + text(screen, R.id.tv_mileage) + " "
                + text(screen, R.id.tv_stepCount) + " " + text(screen, R.id.tv_pace) + " " + text(screen, R.id.tv_calories));
        screen.findViewById(R.id.rl_stop).performClick();
        // turned while showing: recreated from its state, it shows the same and uploads once
        MovementRecordingFinishActivity summary = Robolectric.buildActivity(MovementRecordingFinishActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().recreate().get();
        assertEquals("骑行结束", text(summary, R.id.tv_movementType));
        // the route, a start and an end marker
        assertEquals(3, ((com.baidu.mapapi.map.MapView) summary.findViewById(R.id.bmapView)).getMap().getOverlays().size());
        Map<String, String> record = uploaded();
        assertEquals("3 370 150 405", record.get("type") + " " + record.get("mileage") + " " + record.get("timeSpent") + " " + record.get("pace"));
        // The coordinate list is a JSON array of strings with one entry per fix, including the
        // first, uncounted one.
        assertEquals(5, new com.google.gson.Gson().fromJson(record.get("coordinateList"), String[].class).length);
        // Gives a second upload from the recreated summary time to reach the server, so that the
        // count of one is meaningful.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.health.of("insertUserSport", "userId", "u1").size());
    }

    /** The summary screen as the recording screen opens it, which uploads the workout. */
    static void finished(int sportMode, long start, int seconds, String km, String steps, LatLng... route) throws Exception {
        // The timer string assumes under an hour: 45 s becomes "00:00:45" and 600 s becomes
        // "00:10:00". endTime is start plus the seconds in milliseconds. The route may be empty.
        Intent intent = new Intent().putExtra("stepSum", steps).putExtra("speed", "10").putExtra("calories", "0")
                .putExtra("mileage", km).putExtra("timer", String.format("00:%02d:%02d", seconds / 60, seconds % 60))
                .putExtra("startTime", start).putExtra("endTime", start + seconds * 1000L).putExtra("sportMode", sportMode)
                .putExtra("userWeight", 60d).putParcelableArrayListExtra("points", new ArrayList<>(Arrays.asList(route)));
        open(MovementRecordingFinishActivity.class, intent);
    }

    @Test
    public void aWalkUnderAMinuteOrWithNoStepsUploadsNoEndlessCadenceOrStride() throws Exception {
        // The first walk is 45 s with 80 steps; the second is ten minutes with no steps. Both
        // cadences are expected to be 0, and a stride of 62 matches 50 m over 80 steps.
        finished(0, System.currentTimeMillis(), 45, "0.05", "80");
        finished(0, System.currentTimeMillis(), 600, "0.50", "0");
        assertTrue(await(() -> server.health.of("insertUserSport", "userId", "u1").size() == 2));
        // The TreeSet sorts the pairs, so the comparison does not depend on the order of the
        // uploads.
        java.util.Set<String> uploads = new java.util.TreeSet<>();
        for (Map<String, String> record : server.health.of("insertUserSport", "userId", "u1")) {
            uploads.add(record.get("cadence") + " " + record.get("stride"));
        }
        assertEquals("[0 0, 0 62]", uploads.toString());
    }

    @Test
    public void historyListsTheModesWorkoutsOpensOneAndChartsTheWeekMonthAndYear() throws Exception {
        Calendar now = Calendar.getInstance();
        Calendar newYear = Calendar.getInstance();
        // Ten past midnight on 1 January of the current year.
        newYear.set(now.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 10, 0);
        // Four workouts: a walk over 400 days ago, a walk at new year, a ride an hour ago, and a
        // walk ten minutes ago with a two-point route.
        finished(0, now.getTimeInMillis() - 400L * 24 * 3600 * 1000, 1200, "1.50", "2500");
        finished(0, newYear.getTimeInMillis(), 600, "1.00", "1600");
        finished(2, now.getTimeInMillis() - 3600 * 1000, 900, "3.00", "0");
        finished(0, now.getTimeInMillis() - 600 * 1000, 540, "0.90", "1500", new LatLng(39.9, 116.4), new LatLng(39.91, 116.4));
        assertTrue(await(() -> server.health.of("insertUserSport", "userId", "u1").size() == 4));

        MovementActivity home = open(MovementActivity.class, new Intent().putExtra("sportMode", 0));
        home.findViewById(R.id.ll_mileageHis).performClick();
        MovementHisActivity list = open(MovementHisActivity.class, shadowOf(home).getNextStartedActivity());
        // The walk history excludes the ride, so it counts 3 and totals 1.50 + 1.00 + 0.90 = 3.40
        // km.
        assertTrue(await(() -> "3".equals(text(list, R.id.tv_count))));
        assertEquals("3.40", text(list, R.id.tv_totalMileage));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Row 0 is the newest walk, as the 0.90 km, 09:00 and 1500 steps checked below show.
        BookTest.tap(rows, 0);
        MovementHisInfoActivity info = open(MovementHisInfoActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("0.90 09:00 1500", text(info, R.id.tv_mileage) + " " + text(info, R.id.tv_totalTime) + " " + text(info, R.id.tv_stepCount));
        // The two-point route gives a line plus start and end markers.
        assertEquals(3, ((com.baidu.mapapi.map.MapView) info.findViewById(R.id.bmapView)).getMap().getOverlays().size());

        list.findViewById(R.id.iv_right).performClick();
        MovementHisChartActivity chart = open(MovementHisChartActivity.class, shadowOf(list).getNextStartedActivity());
        Calendar monday = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 steps back 0 days on a
        // Monday and 6 on a Sunday.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        // New year counts for this week only if it is on or after this week's Monday in the same
        // year. The year check rejects a Monday that lies in the previous December.
        int newYearInWeek = newYear.get(Calendar.DAY_OF_YEAR) >= monday.get(Calendar.DAY_OF_YEAR) && newYear.get(Calendar.YEAR) == monday.get(Calendar.YEAR) ? 1 : 0;
        int newYearInMonth = now.get(Calendar.MONTH) == Calendar.JANUARY ? 1 : 0;
        assertTrue(await(() -> ((1 + newYearInWeek) + "次").equals(text(chart, R.id.tv_count))));
        chart.findViewById(R.id.tv_month).performClick();
        assertTrue(await(() -> ((1 + newYearInMonth) + "次").equals(text(chart, R.id.tv_count))));
        shadowOf(Looper.getMainLooper()).idle();
        chart.findViewById(R.id.tv_year).performClick();
        // The year chart holds the new-year walk and the recent walk; the walk from over 400 days
        // ago falls outside it.
        assertTrue(await(() -> "2次".equals(text(chart, R.id.tv_count))));
    }

    @Test
    public void sportHomeShowsWeatherMileageAndArticlesAndStartsWithTheUsersWeight() throws Exception {
        // A weight record is seeded directly in the server, with a value of 65.4 that the home
        // screen should pick up and pass on to the recording screen.
        Map<String, String> weighed = new java.util.HashMap<>();
        weighed.put("call", "insertWeightAll");
        weighed.put("uid", "u1");
        weighed.put("data", "[{\"tz\":\"65.4\"}]");
        server.health.records.add(weighed);
        // A single mode-1 workout of 4.25 km, which becomes the home screen's total mileage.
        finished(1, System.currentTimeMillis(), 1500, "4.25", "5600");
        assertTrue(await(() -> server.health.of("insertUserSport", "userId", "u1").size() == 1));
        MovementActivity home = open(MovementActivity.class, new Intent().putExtra("sportMode", 1));
        // Gives the home screen a location before the asynchronous results are awaited.
        fix(39.9, 116.4, 20);
        RecyclerView articles = home.findViewById(R.id.recyclerView);
        // Weather, mileage, the three articles and the weight all arrive asynchronously, so one
        // wait covers all four. The weight wait ends once it differs from 50.
        assertTrue(await(() -> "良".equals(text(home, R.id.tv_weatherQuality)) && "4.25".equals(text(home, R.id.tv_totalMileage))
                && articles.getAdapter().getItemCount() == 3 && home.userWeight != 50));
        assertEquals("12", text(home, R.id.tv_weatherTemperature));
        home.findViewById(R.id.rl_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(MovementRecordingActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(1, start.getIntExtra("sportMode", -1));
        assertEquals(65.4, start.getDoubleExtra("userWeight", 0), 1e-9);
    }

    @Test
    public void pauseResumesTheClockPastAnHourTheLockHidesTheControlsAndStopFollowsTheGpsRadius() throws Exception {
        MovementRecordingActivity screen = record(2);
        // More than an hour passes, then 30 s are spent paused. The clock that is checked leaves
        // those 30 s out and shows the hours field unpadded.
        idle(3605);
        screen.findViewById(R.id.rl_pause).performClick();
        assertEquals("继续", text(screen, R.id.tv_pause));
        idle(30);
        screen.findViewById(R.id.rl_pause).performClick();
        idle(1);
        assertEquals("00:1:00:06", text(screen, R.id.tv_time));

        screen.findViewById(R.id.rl_lock).performClick();
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.ll_options).getVisibility());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.slideLockView).getVisibility());

        // A fix with 90 m accuracy puts the signal label back to searching, and stopping then only
        // warns. Confirming the dialog starts nothing.
        fix(39.9, 116.4, 90);
        assertEquals("搜索中...", text(screen, R.id.tv_gps));
        screen.findViewById(R.id.rl_stop).performClick();
        assertEquals("您好，当前GPS没有信号无法确认终点，请在室外开阔地带结束运动", dialogText(ShadowAlertDialog.getLatestAlertDialog(), R.id.tv_content));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_config).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // A 50 m fix counts as weak rather than absent, so stopping asks for confirmation, and
        // confirming opens the summary.
        fix(39.9001, 116.4, 50);
        idle(1);
        screen.findViewById(R.id.rl_stop).performClick();
        assertEquals("当前GPS信号弱，运动数据可能有误，是否确认结束？", dialogText(ShadowAlertDialog.getLatestAlertDialog(), R.id.tv_content));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_config).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MovementRecordingFinishActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    static String dialogText(android.app.Dialog dialog, int id) {
        // The cast assumes the id names a TextView inside the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
