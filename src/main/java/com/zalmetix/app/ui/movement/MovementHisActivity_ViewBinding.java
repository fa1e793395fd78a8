/*
 * Binds MovementHisActivity's six display views and routes clicks on its back and right views to
 * onViewClicked; unbind, allowed once, nulls those fields and detaches both listeners so the views
 * no longer hold the activity.
 */
package com.zalmetix.app.ui.movement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;

public class MovementHisActivity_ViewBinding implements Unbinder {
  private MovementHisActivity target;

  /**
   * Kept only so unbind can remove this view's listener; view7f1001c8 does the same for the right
   * view.
   */
  private View view7f1001c5;

  private View view7f1001c8;

  @UiThread
  public MovementHisActivity_ViewBinding(MovementHisActivity target) {
    // Searches the window's decor view, so the views may sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovementHisActivity_ViewBinding(final MovementHisActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here with the field name in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTotalMileage = Utils.findRequiredViewAsType(source, R.id.tv_totalMileage, "field 'tvTotalMileage'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_totalTime, "field 'tvTotalTime'", TextView.class);
    target.tvPace = Utils.findRequiredViewAsType(source, R.id.tv_pace, "field 'tvPace'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    view7f1001c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    view7f1001c8 = view;
    // The debouncing listener drops quickly repeated clicks; onViewClicked tells the two views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovementHisActivity target = this.target;
    // A second unbind throws rather than touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTotalMileage = null;
    target.tvCount = null;
    target.tvTotalTime = null;
    target.tvPace = null;
    target.recyclerView = null;

    // Removing listeners matters because each one captures the activity.
    view7f1001c5.setOnClickListener(null);
    view7f1001c5 = null;
    view7f1001c8.setOnClickListener(null);
    view7f1001c8 = null;
  }
}
