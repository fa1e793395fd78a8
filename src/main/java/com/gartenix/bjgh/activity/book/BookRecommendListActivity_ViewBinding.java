/*
 * Finds the title bar and the list RecyclerView by id in a view tree and stores them in the fields
 * of BookRecommendListActivity; unbind clears them again.
 */
package com.gartenix.bjgh.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;

public class BookRecommendListActivity_ViewBinding implements Unbinder {
  private BookRecommendListActivity target;

  @UiThread
  public BookRecommendListActivity_ViewBinding(BookRecommendListActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookRecommendListActivity_ViewBinding(BookRecommendListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the field
    // name appears in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mListRecycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'mListRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRecommendListActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListRecycler = null;
  }
}
