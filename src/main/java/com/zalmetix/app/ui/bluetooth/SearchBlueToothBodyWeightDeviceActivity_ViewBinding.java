/*
 * Links SearchBlueToothBodyWeightDeviceActivity's recycler and title bar to views looked up in a
 * source view, and sends btn clicks to onViewClicked. unbind clears the fields and the listener
 * and can run only once.
 */
package com.zalmetix.app.ui.bluetooth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;

public class SearchBlueToothBodyWeightDeviceActivity_ViewBinding implements Unbinder {
  private SearchBlueToothBodyWeightDeviceActivity target;

  private View btn;

  @UiThread
  public SearchBlueToothBodyWeightDeviceActivity_ViewBinding(SearchBlueToothBodyWeightDeviceActivity target) {
    // With no source view given, the window's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchBlueToothBodyWeightDeviceActivity_ViewBinding(final SearchBlueToothBodyWeightDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws when the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    btn = view;
    // Repeat clicks that arrive in quick succession are dropped before reaching onViewClicked.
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
    SearchBlueToothBodyWeightDeviceActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.mTitleBar = null;

    // The listener is removed so the button no longer holds a reference back to the activity.
    btn.setOnClickListener(null);
    btn = null;
  }
}
