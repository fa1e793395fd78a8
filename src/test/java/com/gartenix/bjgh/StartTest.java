/*
 * Robolectric test of the launch path, where launch builds the splash screen from a launcher
 * intent, lets its startup run out and asserts which screen it starts next. The one test goes
 * through the guide pager to its last page and taps start, which must open the main screen and
 * store the guide flag as false. It then launches again and expects the main screen, whose web
 * view loads the main address. The static server setting and the stored preference carry over from
 * the first launch to the second.
 */
package com.gartenix.bjgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.gartenix.bjgh.activity.GuideActivity;
import com.gartenix.bjgh.activity.SplashActivity;
import com.gartenix.bjgh.activity.WebMainActivity;
import com.gartenix.bjgh.utils.HttpUrl;
import com.gartenix.bjgh.utils.PrefUtils;
import com.gartenix.bjgh.view.X5WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the guide on the first run, the main screen after it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns the intent the splash screen starts, failing unless it targets screen. The sleep is
     * real time, not looper time, so other threads and clock-based delays have moved on before
     * idle() runs what waits on the main looper.
     */
    static Intent launch(Class<?> screen) throws InterruptedException {
        // The server setting points at a closed port of this machine: startup requests fail at once.
        HttpUrl.Url_IP = "127.0.0.1:9/zhgh";
        // Called after Url_IP changes so that addresses derived from it follow the new setting.
        HttpUrl.setUrl();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the recorded intent; if the splash started nothing this is null and the next line
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstRunShowsTheGuideWhoseStartButtonOpensTheMainScreenForGood() throws Exception {
        Intent next = launch(GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        // The three pages make index 2 the last one. Until it is reached the start button stays
        // hidden and only the first dot shows.
        assertEquals(3, pager.getAdapter().getCount());
        View start = guide.findViewById(R.id.txt_start);
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.first_dot).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.third_dot).getVisibility());
        pager.setCurrentItem(2);
        // Lets the page-change callbacks queued on the main looper run before the dots are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, guide.findViewById(R.id.first_dot).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.third_dot).getVisibility());
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(WebMainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The default is true, so this passes only if the tap wrote false.
        assertFalse(PrefUtils.getBoolean(RuntimeEnvironment.getApplication(), "isGuide", true));
        // The second launch reads the flag just stored and is expected to skip the guide.
        Intent main = launch(WebMainActivity.class);
        WebMainActivity activity = Robolectric.buildActivity(WebMainActivity.class, main).setup().get();
        // Moves the looper clock 50 ms so that work posted with a short delay during setup runs
        // before the web view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        X5WebView webView = (X5WebView) ((ViewGroup) activity.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals(HttpUrl.MAIN_URL, webView.getUrl());
    }
}
