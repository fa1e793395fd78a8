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
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


/** B1 to B6: from the page's bridge through categories, an album list and detail to a played track. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

    static Intent next(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the list item at this adapter position, as a finger does. */
    public static void tap(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromTheBridgeThroughCategoriesAlbumsAndDetailToThePlayer() throws Exception {
        // Robolectric's media player plays any sound as 30 s of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        WebMainActivity main = open(WebMainActivity.class, new Intent());
        js(main, "toListenBook");
        shadowOf(Looper.getMainLooper()).idle();
        BookCategoryActivity categories = open(BookCategoryActivity.class, next(BookCategoryActivity.class));
        RecyclerView grid = categories.findViewById(R.id.list_recycler);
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
        assertTrue(await(() -> sound.isPlaying() && track.getText().length() > 0));
        String first = track.getText().toString();
        player.findViewById(R.id.play_or_pause).performClick();
        assertTrue(await(() -> !sound.isPlaying()));
        player.findViewById(R.id.next_sound).performClick();
        assertTrue(await(() -> sound.getCurrentIndex() == 1 && !first.equals(track.getText().toString())));
        player.findViewById(R.id.pre_sound).performClick();
        assertTrue(await(() -> sound.getCurrentIndex() == 0 && player.findViewById(R.id.pre_sound).isEnabled()));
        player.findViewById(R.id.pre_sound).performClick();
        assertTrue(await(() -> ShadowToast.showedToast(player.getString(R.string.ximalaya_play_first))));
        player.findViewById(R.id.tv_recommend_more).performClick();
        BookRecommendListActivity related = open(BookRecommendListActivity.class, next(BookRecommendListActivity.class));
        assertEquals(String.valueOf(sound.getCurrSound().getDataId()), related.getIntent().getStringExtra("trackId"));
        PlayHistoryActivity.intentTo(player);
        PlayHistoryActivity history = open(PlayHistoryActivity.class, next(PlayHistoryActivity.class));
        RecyclerView played = history.findViewById(R.id.recycler_history);
        assertTrue(await(() -> played.getAdapter() != null && played.getAdapter().getItemCount() > 0));
    }
}
