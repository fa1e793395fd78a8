/*
 * Wires eight views from BookDetailActivity's layout into its fields, looking each one up by id
 * and checking its type, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the root, so the activity's content must already be set when it is
 * called.
 */
package com.gartenix.bjgh.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.PageTabStrip;
import com.gartenix.bjgh.view.TitleBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view is not of
    // the requested class. A layout change must therefore keep these ids and types.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mImgBook = Utils.findRequiredViewAsType(source, R.id.img_book, "field 'mImgBook'", SimpleDraweeView.class);
    target.mTvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mTvBookName'", TextView.class);
    target.mImgAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.img_author_avatar, "field 'mImgAuthorAvatar'", SimpleDraweeView.class);
    target.mTvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'mTvBookAuthor'", TextView.class);
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTabIndicater = Utils.findRequiredViewAsType(source, R.id.tab_indicater, "field 'mTabIndicater'", PageTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to these views.
    target.mTitleBar = null;
    target.mImgBook = null;
    target.mTvBookName = null;
    target.mImgAuthorAvatar = null;
    target.mTvBookAuthor = null;
    target.mTvUpdateTime = null;
    target.mTabIndicater = null;
    target.mViewPager = null;
  }
}
