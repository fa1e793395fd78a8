/*
 * Wires sixteen view fields of BookPlayActivity to views found by id under a root view. Taps on
 * six of them (the previous, play or pause, next, chapter layout, chapter toggle and
 * recommend-more controls) are forwarded to the activity's single onClick. Every lookup is
 * required and typed, so the layout must contain each id with a matching view class or binding
 * fails immediately. unbind reverses the work: it nulls all sixteen fields and removes the six
 * click listeners through the view references it kept. It can run only once per binding.
 */
package com.gartenix.bjgh.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class BookPlayActivity_ViewBinding implements Unbinder {
  private BookPlayActivity target;

  /**
   * The six view fields hold the clickable views, in binding order: previous, play or pause, next,
   * chapter layout, chapter toggle and recommend-more. unbind uses them to detach the listeners.
   */
  private View view7f080123;

  private View view7f080125;

  private View view7f080120;

  private View view7f080126;

  private View view7f08013d;

  private View view7f08013f;

  @UiThread
  public BookPlayActivity_ViewBinding(BookPlayActivity target) {
    // Searches the activity's decor view, which works only after the activity's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookPlayActivity_ViewBinding(final BookPlayActivity target, View source) {
    this.target = target;

    View view;
    // mImgBookCover must be a Fresco SimpleDraweeView, not a plain ImageView, or the typed lookup
    // fails.
    target.mImgBookCover = Utils.findRequiredViewAsType(source, R.id.img_book_cover, "field 'mImgBookCover'", SimpleDraweeView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.pre_sound, "field 'mBtnPreSound' and method 'onClick'");
    target.mBtnPreSound = Utils.castView(view, R.id.pre_sound, "field 'mBtnPreSound'", ImageButton.class);
    view7f080123 = view;
    // All six click listeners call the same target.onClick, which has to tell the controls apart
    // by view id. The debouncing base class ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_or_pause, "field 'mBtnPlayOrPause' and method 'onClick'");
    target.mBtnPlayOrPause = Utils.castView(view, R.id.play_or_pause, "field 'mBtnPlayOrPause'", ImageButton.class);
    view7f080125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_sound, "field 'mBtnNextSound' and method 'onClick'");
    target.mBtnNextSound = Utils.castView(view, R.id.next_sound, "field 'mBtnNextSound'", ImageButton.class);
    view7f080120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerChapter = Utils.findRequiredViewAsType(source, R.id.recycler_chapter, "field 'mRecyclerChapter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_chapter, "field 'mLlChapter' and method 'onClick'");
    // The ll_chapter id is cast to RelativeLayout, so the layout must use that class for it.
    target.mLlChapter = Utils.castView(view, R.id.ll_chapter, "field 'mLlChapter'", RelativeLayout.class);
    view7f080126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chapter_show, "field 'mImgChapterShow' and method 'onClick'");
    target.mImgChapterShow = Utils.castView(view, R.id.iv_chapter_show, "field 'mImgChapterShow'", ImageView.class);
    view7f08013d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are only looked up, type-checked and assigned.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
    target.mRecyclerRelated = Utils.findRequiredViewAsType(source, R.id.recycler_related, "field 'mRecyclerRelated'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_recommend_more, "field 'mTvRecommendMore' and method 'onClick'");
    target.mTvRecommendMore = Utils.castView(view, R.id.tv_recommend_more, "field 'mTvRecommendMore'", TextView.class);
    view7f08013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlRelated = Utils.findRequiredViewAsType(source, R.id.ll_related, "field 'mLlRelated'", LinearLayout.class);
    target.mTvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'mTvTrackName'", TextView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookPlayActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen fields are nulled so the activity holds no view references after unbinding.
    target.mImgBookCover = null;
    target.mSeekBar = null;
    target.mBtnPreSound = null;
    target.mBtnPlayOrPause = null;
    target.mBtnNextSound = null;
    target.mRecyclerChapter = null;
    target.mLlChapter = null;
    target.mImgChapterShow = null;
    target.mTitleBar = null;
    target.mTvIntroduction = null;
    target.mRecyclerRelated = null;
    target.mTvRecommendMore = null;
    target.mLlRelated = null;
    target.mTvTrackName = null;
    target.mTvCurrentTime = null;
    target.mTvTotalTime = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the released activity.
    view7f080123.setOnClickListener(null);
    view7f080123 = null;
    view7f080125.setOnClickListener(null);
    view7f080125 = null;
    view7f080120.setOnClickListener(null);
    view7f080120 = null;
    view7f080126.setOnClickListener(null);
    view7f080126 = null;
    view7f08013d.setOnClickListener(null);
    view7f08013d = null;
    view7f08013f.setOnClickListener(null);
    view7f08013f = null;
  }
}
