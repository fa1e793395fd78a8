/*
 * Connects BookListActivity's annotated fields to views found under a root view and routes taps on
 * the cancel and submit texts to its onClick. unbind undoes all of it. Each of the seven lookups
 * is required and typed, so a layout that lacks an id, or holds a view of another class there,
 * fails at bind time rather than later.
 */
package com.gartenix.bjgh.activity.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;

public class BookListActivity_ViewBinding implements Unbinder {
  private BookListActivity target;

  /**
   * Kept only so unbind can remove the click listener from the cancel view. view7f08005f does the
   * same for the submit view.
   */
  private View view7f08005e;

  private View view7f08005f;

  @UiThread
  public BookListActivity_ViewBinding(BookListActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookListActivity_ViewBinding(final BookListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerBookList = Utils.findRequiredViewAsType(source, R.id.recycler_book_list, "field 'mRecyclerBookList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'mTxtCancel' and method 'onClick'");
    target.mTxtCancel = Utils.castView(view, R.id.txt_cancel, "field 'mTxtCancel'", TextView.class);
    view7f08005e = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding the view to
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_submit, "field 'mTxtSubmit' and method 'onClick'");
    target.mTxtSubmit = Utils.castView(view, R.id.txt_submit, "field 'mTxtSubmit'", TextView.class);
    view7f08005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSortRecycler = Utils.findRequiredViewAsType(source, R.id.sort_recycler, "field 'mSortRecycler'", RecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mLayoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'mLayoutFilter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerBookList = null;
    target.mTxtCancel = null;
    target.mTxtSubmit = null;
    target.mSortRecycler = null;
    target.mDrawerLayout = null;
    target.mLayoutFilter = null;

    // Fields are nulled and listeners are detached, so the views no longer call into the released
    // activity.
    view7f08005e.setOnClickListener(null);
    view7f08005e = null;
    view7f08005f.setOnClickListener(null);
    view7f08005f = null;
  }
}
