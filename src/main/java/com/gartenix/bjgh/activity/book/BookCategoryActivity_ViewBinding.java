/*
 * Binds the title bar and the recycler view from BookCategoryActivity's layout into the activity's
 * fields. If a view is missing or of the wrong type, binding fails with an error that names the
 * field; unbind clears both fields.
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

public class BookCategoryActivity_ViewBinding implements Unbinder {
  private BookCategoryActivity target;

  @UiThread
  public BookCategoryActivity_ViewBinding(BookCategoryActivity target) {
    // Without an explicit root, views are looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookCategoryActivity_ViewBinding(BookCategoryActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mListRecycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'mListRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCategoryActivity target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListRecycler = null;
  }
}
