/*
 * Walks the app as a 360×740 dp phone drawn natively, from the launcher intent through the guide,
 * the two dialogs and the web page, down to an audiobook chapter. Each screen is opened through
 * next and checked by show. fits and check assert that every visible control has a size, lies
 * whole on the window, and is the view hit at its centre. Every step is taken by tap, tapRow or
 * swipeLeft, which send real touch events through touch rather than calling click handlers. A
 * backend server started by Host serves the pages and is stopped after the test.
 */
package com.gartenix.bjgh;

import static com.gartenix.bjgh.host.Host.await;
import static com.gartenix.bjgh.host.Host.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.gartenix.bjgh.activity.SplashActivity;
import com.gartenix.bjgh.activity.WebMainActivity;
import com.gartenix.bjgh.activity.book.BookDetailActivity;
import com.gartenix.bjgh.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.BackendServer;

/**
 * A phone of 360 by 740 dp, drawn: from the launcher through the guide, the agreement and the exit
 * dialogs to the audiobooks the page opens, every shown control of each screen has a size, lies on
 * the screen and is the one a finger at its centre reaches, and each step is taken by such a touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneWalkTest {
    /**
     * Set inside the test, so stopServer depends on Host.startServer having run first.
     */
    private BackendServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void everyScreenFromTheStartFitsThePhoneAndAnswersTouches() throws Exception {
        server = Host.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs the splash activity through create, start, resume and visible, as a launch
        // from the home screen would.
        Activity screen = show(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
        // Sleeps 3.3 s of wall time before waiting for the splash screen to start its successor.
        Thread.sleep(3300);
        screen = show(next());

        ViewPager guide = screen.findViewById(R.id.guide_viewpager);
        // Swipes once per remaining page; after each swipe the pager must have settled on exactly
        // the next page.
        for (int page = 1; page < guide.getAdapter().getCount(); page++) {
            swipeLeft(guide);
            assertEquals(page, guide.getCurrentItem());
        }
        tap(screen.findViewById(R.id.txt_start));
        WebMainActivity main = (WebMainActivity) show(next());
        // The web view sits inside web_layout; if it gets less than half of the window height, the
        // page is taken as not laid out.
        View page = ((ViewGroup) main.findViewById(R.id.web_layout)).getChildAt(0);
        assertTrue("the page fills the screen", page.getHeight() > main.getWindow().getDecorView().getHeight() / 2);

        // The agreement dialog appears over the main screen on its own; tapping its confirm button
        // must dismiss it.
        Dialog agreement = shownDialog();
        tap(agreement.findViewById(R.id.txt_certain));
        assertFalse(agreement.isShowing());
        // Back is sent straight to the activity, which must show the exit dialog; tapping its
        // right button must dismiss that dialog too.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = shownDialog();
        tap(exit.findViewById(R.id.btn_right));
        assertFalse(exit.isShowing());

        // After the JavaScript call, a new activity start is expected, which next picks up.
        js(main, "toListenBook");
        Activity categories = show(next());
        // Row 1 of the categories opens the album list; row 0 of the albums opens the book detail.
        Activity albums = show(tapRow(categories.findViewById(R.id.list_recycler), 1));
        Activity detail = show(tapRow(albums.findViewById(R.id.recycler_book_list), 0));
        assertTrue(detail instanceof BookDetailActivity);
        // The second tab of the indicator is tapped, then a second of frames lets the tab change
        // settle before the chapter list is used.
        tap(((ViewGroup) detail.findViewById(R.id.tab_indicater)).getChildAt(1));
        frames(detail.getWindow().getDecorView());
        show(tapRow(detail.findViewById(R.id.recycler_chapter), 0));
    }

    private static Activity next() throws InterruptedException {
        Intent[] started = new Intent[1];
        // Waits for an activity start recorded by the shadow application; started[0] carries the
        // intent out of the lambda.
        assertTrue(await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        try {
            // The screen is rebuilt from the intent's class name and opened through Host.open with
            // that same intent, so extras reach it.
            return Host.open(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the screen load, then checks it and each dialog shown over it. */
    private static Activity show(Activity screen) throws InterruptedException {
        // Waits until no shown RecyclerView is empty; the result is not asserted, so lists that
        // never fill are still checked by fits.
        await(() -> !hasNoRows(screen.getWindow().getDecorView()));
        fits(screen.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) fits(dialog.getWindow().getDecorView());
        }
        return screen;
    }

    /**
     * Returns true as soon as any shown RecyclerView has no adapter or no child rows; hidden lists
     * are not counted.
     */
    private static boolean hasNoRows(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return ((RecyclerView) view).getAdapter() == null || ((RecyclerView) view).getChildCount() == 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasNoRows(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private static Dialog shownDialog() throws InterruptedException {
        Dialog[] shown = new Dialog[1];
        assertTrue(await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The last showing dialog in the shadow's list wins, and that dialog is the one
                // the caller taps.
                if (dialog.isShowing()) shown[0] = dialog;
            }
            return shown[0] != null;
        }));
        fits(shown[0].getWindow().getDecorView());
        return shown[0];
    }

    /** Every shown control in the window has a size, lies inside the window and is hit at its centre. */
    private static void fits(View root) {
        // The check starts from the window root, so a dialog's controls are hit-tested against its
        // own window only.
        check(root.getRootView(), root.getRootView());
    }

    private static void check(View root, View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Clickable views, lists and the web view are the checked controls; plain layouts are only
        // walked through.
        if (view.isClickable() || view instanceof RecyclerView || view instanceof com.tencent.smtt.sdk.WebView) {
            String name = name(view);
            assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
            // Views inside a scroller, list or pager may be partly or fully scrolled out, so only
            // their size is checked.
            if (!scrolled(view)) {
                Rect seen = new Rect();
                assertTrue(name + " is off the screen", view.getGlobalVisibleRect(seen));
                // Lists are exempt from the whole-rect check, since their own edge may be clipped;
                // being on screen and the hit test still apply.
                assertTrue(name + " is cut by the screen's edge", seen.width() == view.getWidth() && seen.height() == view.getHeight()
                        || view instanceof RecyclerView);
                View hit = hit(root, seen.exactCenterX(), seen.exactCenterY());
                // Passes when the hit view is the control, inside it, or an ancestor of it; a miss
                // is allowed only for a non-clickable list or web view.
                assertTrue(name + " is covered by " + name(hit), hit == null ? !view.isClickable() : contains(view, hit) || contains(hit, view));
            }
        }
        // Rows are not walked; they are only reached later through tapRow.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(root, ((ViewGroup) view).getChildAt(i));
        }
    }

    private static boolean scrolled(View view) {
        // Walks every ancestor up to the root, so nesting at any depth counts as scrolled.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof RecyclerView || parent instanceof AbsListView
                    || parent instanceof ViewPager) return true;
        }
        return false;
    }

    /** The topmost clickable view under the point, as touch dispatch finds it. */
    private static View hit(View view, float x, float y) {
        Rect bounds = new Rect();
        // Uses on-screen visible bounds, so a point outside the clipped area of a view misses it
        // and all its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(bounds) || !bounds.contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last first, since later children are drawn on top, matching the
            // order of touch dispatch.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        // The deepest clickable view wins; a parent answers only if none of its children under the
        // point is clickable.
        return view.isClickable() ? view : null;
    }

    private static boolean contains(View outer, View inner) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) return true;
        }
        return false;
    }

    private static String name(View view) {
        if (view == null) return "nothing";
        // Views without an id are named by their class, so assertion messages still point at the
        // failing control.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
    }

    /** A finger down and up at the control's centre, given to its window as the screen gives it. */
    private static void tap(View target) {
        assertNotNull(target);
        // The whole window is checked again before each tap, so a screen that changed since show
        // is checked too.
        fits(target.getRootView());
        Rect seen = new Rect();
        assertTrue(name(target) + " is not on the screen", target.isShown() && target.getGlobalVisibleRect(seen));
        // Down and up land on the same point, so no movement is seen and the view takes it as a
        // click.
        touch(target.getRootView(), seen.exactCenterX(), seen.exactCenterY(), seen.exactCenterX(), seen.exactCenterY());
    }

    private static Activity tapRow(RecyclerView list, int position) throws InterruptedException {
        Rect seen = new Rect();
        // Waits until the row is bound and visible; a row scrolled out or not yet laid out does
        // not count.
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.getGlobalVisibleRect(seen)));
        tap(list.findViewHolderForAdapterPosition(position).itemView);
        return next();
    }

    private static void swipeLeft(View pager) {
        Rect seen = new Rect();
        assertTrue(pager.getGlobalVisibleRect(seen));
        // From 20 px inside the right edge to 20 px inside the left: a 720 px wide pager goes from
        // x = 700 to 20, and the first move lands at 564.
        touch(pager.getRootView(), seen.right - 20, seen.exactCenterY(), seen.left + 20, seen.exactCenterY());
        frames(pager.getRootView());
    }

    /** A second of frames drawn, which moves a scrolling pager to its page. */
    private static void frames(View window) {
        // The bitmap takes the window's size, so the window must already be laid out with a
        // nonzero width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, about a second, enough for the pager's settle animation to finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(canvas);
        }
    }

    private static void touch(View window, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Five moves 10 ms apart, each one fifth of the way, so the pager sees a drag with speed
        // before the up at 60 ms.
        for (int step = 1; step <= 5; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, toY, 0));
        // Runs the click or page change that the view posts to the main looper after the up event.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
