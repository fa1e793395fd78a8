/*
 * Drives the book screens end to end under Robolectric, building each screen from the intent the
 * previous one fired. next() takes that intent off the application's started-activity queue and
 * checks its target, and Host.open builds the screen from it; earlier screens are never finished,
 * so the categories screen can still be used at the end. List rows are clicked with synthetic
 * touches after a forced 1080 x 1920 layout. Every wait goes through Host.await, and playback
 * state is read from the XmPlayerManager instance.
 */
package com.gartenix.bjgh.activity.book;

import static com.gartenix.bjgh.host.Host.await;
import static com.gartenix.bjgh.host.Host.js;
import static com.gartenix.bjgh.host.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.activity.WebMainActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


/** From the page's bridge through categories, an album list and detail to a played track. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

    /**
     * Takes the oldest activity start not yet consumed and fails if it targets another class; with
     * none queued, the call on the null intent throws a NullPointerException instead of failing an
     * assertion.
     */
    static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list item at this adapter position, once the list is laid out on a phone's screen. */
    public static View row(RecyclerView list, int position) {
        // RecyclerView creates no item views until it is measured and laid out, so it is sized to
        // exactly 1080 x 1920 first; findViewByPosition then returns null for a position that did
        // not fit on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the list item at this adapter position, as a finger does. */
    public static void tap(RecyclerView list, int position) {
        View item = row(list, position);
        // The touch lands on the item's centre: for an item at left 0 with width 1080, x is 540.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap that the list routes to the
        // item under that point.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view runs its click from a message posted to the main looper after the up event, so
        // the looper is drained before the caller looks for the started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Bridge call to categories, second category to its albums, first album to its detail, first
     * chapter to the player; then the player's controls, its related list and the play history are
     * checked against the playing track.
     */
    @Test
    public void fromTheBridgeThroughCategoriesAlbumsAndDetailToThePlayer() throws Exception {
        // Robolectric's media player plays any sound as 30 s of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        WebMainActivity main = open(WebMainActivity.class, new Intent());
        // Invokes the bridge's toListenBook reflectively; the idle lets what it posts run, so the
        // categories start is queued for next().
        js(main, "toListenBook");
        shadowOf(Looper.getMainLooper()).idle();
        BookCategoryActivity categories = open(BookCategoryActivity.class, next(BookCategoryActivity.class));
        RecyclerView grid = categories.findViewById(R.id.list_recycler);
        // Position 1 is tapped next, so the grid must hold at least two items.
        assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1));
        tap(grid, 1);
        BookListActivity albums = open(BookListActivity.class, next(BookListActivity.class));
        RecyclerView list = albums.findViewById(R.id.recycler_book_list);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        tap(list, 0);
        BookDetailActivity detail = open(BookDetailActivity.class, next(BookDetailActivity.class));
        RecyclerView chapters = detail.findViewById(R.id.recycler_chapter);
        assertTrue(await(() -> chapters != null && chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0));
        tap(chapters, 0);
        BookPlayActivity player = open(BookPlayActivity.class, next(BookPlayActivity.class));
        TextView track = player.findViewById(R.id.tv_track_name);
        XmPlayerManager sound = XmPlayerManager.getInstance(player);
        // The name is kept so the check after next can prove that it changed.
        assertTrue(await(() -> sound.isPlaying() && track.getText().length() > 0));
        String first = track.getText().toString();
        RecyclerView relatedAlbums = player.findViewById(R.id.recycler_related);
        assertTrue(await(() -> relatedAlbums.getAdapter().getItemCount() > 0));
        View panel = player.findViewById(R.id.ll_chapter);
        // The chapter panel is the direct parent of the chapter list and starts hidden; each click
        // on iv_chapter_show flips it, shown and then hidden again.
        assertEquals(panel, player.findViewById(R.id.recycler_chapter).getParent());
        assertEquals(View.GONE, panel.getVisibility());
        player.findViewById(R.id.iv_chapter_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        player.findViewById(R.id.iv_chapter_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        player.findViewById(R.id.play_or_pause).performClick();
        assertTrue(await(() -> !sound.isPlaying()));
        player.findViewById(R.id.next_sound).performClick();
        // Index 1 is the second track of the loaded list, and its name must differ from the first
        // track's.
        assertTrue(await(() -> sound.getCurrentIndex() == 1 && !first.equals(track.getText().toString())));
        player.findViewById(R.id.pre_sound).performClick();
        assertTrue(await(() -> sound.getCurrentIndex() == 0 && player.findViewById(R.id.pre_sound).isEnabled()));
        // At index 0 the previous button stays enabled, and pressing it again shows the
        // ximalaya_play_first toast instead of moving.
        player.findViewById(R.id.pre_sound).performClick();
        assertTrue(await(() -> ShadowToast.showedToast(player.getString(R.string.ximalaya_play_first))));
        player.findViewById(R.id.tv_recommend_more).performClick();
        BookRecommendListActivity related = open(BookRecommendListActivity.class, next(BookRecommendListActivity.class));
        // The related-list screen gets the playing track's id as a String extra under trackId.
        assertEquals(String.valueOf(sound.getCurrSound().getDataId()), related.getIntent().getStringExtra("trackId"));
        ArrayList<View> historyButton = new ArrayList<>();
        // The categories screen is still alive, so its title bar still holds the button whose text
        // is the play_history_title string; the first view matching that text is clicked.
        categories.findViewById(R.id.title_bar).findViewsWithText(historyButton,
                categories.getString(R.string.play_history_title), View.FIND_VIEWS_WITH_TEXT);
        historyButton.get(0).performClick();
        PlayHistoryActivity history = open(PlayHistoryActivity.class, next(PlayHistoryActivity.class));
        RecyclerView played = history.findViewById(R.id.recycler_history);
        assertTrue(await(() -> played.getAdapter() != null && played.getAdapter().getItemCount() > 0));
    }

    /**
     * Reads the chapter adapter's data rather than its views, so rows off screen count as well;
     * every item must be a Track or the cast throws.
     */
    static List<Long> trackIds(BookPlayActivity player) {
        RecyclerView chapters = player.findViewById(R.id.recycler_chapter);
        List<Long> ids = new ArrayList<>();
        for (Object track : ((BaseQuickAdapter<?, ?>) chapters.getAdapter()).getData()) {
            ids.add(((Track) track).getDataId());
        }
        return ids;
    }

    /** Paging both ways from a history track on the album's last page, and the album's end. */
    @Test
    public void fromTheHistoryPreviousFetchesTheEarlierPageAndNextStopsAtTheAlbumsEnd() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The extras describe an opening from the history; the wait below expects playback to
        // start at track 100121 of album 1001.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookPlayActivity.class)
                .putExtra("albumId", "1001").putExtra("isFrom", 1).putExtra("historyTrackId", "100121");
        // The history screen connects the player before it opens the player screen.
        XmPlayerManager.getInstance(RuntimeEnvironment.getApplication()).init();
        BookPlayActivity player = open(BookPlayActivity.class, intent);
        XmPlayerManager sound = XmPlayerManager.getInstance(player);
        assertTrue(await(() -> sound.isPlaying() && sound.getCurrSound().getDataId() == 100121));
        player.findViewById(R.id.pre_sound).performClick();
        // Going back from 100121 must reach 100120, which lies on the earlier page, so that page
        // has to be fetched first.
        assertTrue(await(() -> sound.getCurrSound() != null && sound.getCurrSound().getDataId() == 100120));
        // At the list's ends the pages before (1) and after (none: 3 is the last) are loaded once.
        RecyclerView chapters = player.findViewById(R.id.recycler_chapter);
        // A scroll takes effect on the next layout, so the list is measured and laid out after it,
        // which brings its last row on screen.
        chapters.scrollToPosition(chapters.getAdapter().getItemCount() - 1);
        chapters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chapters.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        // The real-time pause gives loading on other threads time to finish; the idle after it
        // runs what they posted back to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<Long> ids = trackIds(player);
        assertEquals(100123L, (long) ids.get(ids.size() - 1));
        // The last id must be 100123 and no id may appear twice, so neither end of the list was
        // loaded more than once.
        assertEquals(ids.size(), new HashSet<>(ids).size());
        // From 100120, three nexts step to 100121, 100122 and 100123, each one id higher than the
        // one before.
        for (int i = 0; i < 3; i++) {
            long before = sound.getCurrSound().getDataId();
            player.findViewById(R.id.next_sound).performClick();
            assertTrue(await(() -> sound.getCurrSound().getDataId() == before + 1));
        }
        // A fourth next, at 100123, shows the ximalaya_play_end toast and keeps the current track.
        player.findViewById(R.id.next_sound).performClick();
        assertTrue(await(() -> ShadowToast.showedToast(player.getString(R.string.ximalaya_play_end))));
        assertEquals(100123L, sound.getCurrSound().getDataId());
    }

    /** Two filter rows combine: only the albums with both picks are listed. */
    @Test
    public void theFilterDrawerCombinesOnePickFromEachRow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class).putExtra("categoryId", "3");
        BookListActivity albums = open(BookListActivity.class, intent);
        RecyclerView list = albums.findViewById(R.id.recycler_book_list);
        RecyclerView rows = albums.findViewById(R.id.sort_recycler);
        assertTrue(await(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 4
                && rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2));
        // This tap also lays out rows, which the findViewByPosition lookups on the next two lines
        // rely on.
        tap(rows, 0);
        // Picks the second choice in the first row and the first choice in the second row; tap
        // lays out each inner list itself.
        tap(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.recycler_list), 1);
        tap(rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.recycler_list), 0);
        // Submitting applies both picks together, and only album 1003 carries both, so the list
        // goes from four albums to one.
        albums.findViewById(R.id.txt_submit).performClick();
        assertTrue(await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1));
        assertEquals("1003", ((Album) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getId() + "");
    }
}
