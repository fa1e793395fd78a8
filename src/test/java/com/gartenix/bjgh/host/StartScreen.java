/*
 * start() picks the backend, opens the launcher screen, then follows the next started intent of
 * each screen at most three times, opening each screen through the private open so its view tree
 * is printed as it first appears. A screen with a guide pager is moved to its last page and its
 * start button clicked before its next intent is read. After the looper settles, the last screen,
 * or a dialog still showing over it, is drawn into a bitmap; the native graphics mode is what lets
 * that drawing produce real pixels.
 */
package com.gartenix.bjgh.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.activity.SplashActivity;
import com.gartenix.bjgh.utils.HttpUrl;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of the start, not a test: Robolectric starts the app from the manifest's launcher
 * as Android does (Application first), follows each screen it opens (through the guide's start
 * button on a first run) to the main screen, prints what each screen shows and writes a picture of
 * the last one to target/start-screen.png. The backend stand-in (stubs/server) starts first on this
 * machine and the server setting points at it; -Dserver=host:port/path points it elsewhere instead.
 *
 * mvn test -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        if (System.getProperty("server") == null) {
            Host.startServer();
        } else {
            HttpUrl.Url_IP = System.getProperty("server");
            HttpUrl.setUrl();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = open(SplashActivity.class, intent);
        // This pauses the test thread in real time; the looper's own clock moves only through the
        // idle calls.
        Thread.sleep(3300);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ViewPager guide = screen.findViewById(R.id.guide_viewpager);
            if (guide != null) {
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                screen.findViewById(R.id.txt_start).performClick();
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // When no further start is queued, the current screen is the last one and is the one
            // pictured.
            if (next == null) break;
            screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        // About a second of idles alternating with 20 ms sleeps, so late responses can still
        // change the screen before it is drawn.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = screen.getWindow().getDecorView();
        // getShownDialogs lists every dialog shown so far, so only those still showing count; with
        // several, the last one in the list becomes the picture.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog over " + screen.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView(), "  ");
                root = dialog.getWindow().getDecorView();
            }
        }
        // A window that was never laid out has size 0, and createBitmap refuses zero sizes, hence
        // the floor of 1 pixel.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of " + screen.getClass().getSimpleName() + ": target/start-screen.png");
    }

    private static Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without an id (NO_ID is -1) get no name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        // A TextView always prints, even when empty, because its text part holds the quotes; other
        // unnamed views print only when they are the app's own classes. Children are indented one
        // step per tree level whether or not their parent printed.
        if (!name.isEmpty() || !text.isEmpty() || view.getClass().getName().startsWith("com.gartenix")) {
            System.out.println(indent + view.getClass().getSimpleName() + (name.isEmpty() ? "" : " #" + name) + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
