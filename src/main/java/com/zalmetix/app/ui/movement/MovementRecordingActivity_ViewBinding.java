/*
 * Connects MovementRecordingActivity to its layout: twenty-three fields are filled from the view
 * tree by id, and five further views, bound only for clicks, all forward to the activity's single
 * onViewClicked. Each click view is kept in a private field here, because the activity holds no
 * reference to it, so that unbind can detach its listener. After unbind every bound field of the
 * activity is null, and a further unbind throws IllegalStateException.
 */
package com.zalmetix.app.ui.movement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.gartenix.bjgh.R;

public class MovementRecordingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it before clearing the fields.
   */
  private MovementRecordingActivity target;

  /**
   * The five view fields hold the map, lock, pause, stop and close-map click targets, in the order
   * they are bound, each kept only to remove its listener later.
   */
  private View view2131755591;

  private View view2131755597;

  private View view2131755595;

  private View view2131755593;

  private View view2131755586;

  @UiThread
  public MovementRecordingActivity_ViewBinding(MovementRecordingActivity target) {
    // Uses the decor view as search root, so the activity's content must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovementRecordingActivity_ViewBinding(final MovementRecordingActivity target,
      View source) {
    this.target = target;

    View view;
    target.rl_movementOptions = Utils.findRequiredViewAsType(source, R.id.rl_movementOptions, "field 'rl_movementOptions'", RelativeLayout.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    // The field named timer is bound to the tv_time view and must be a Chronometer, as must
    // tv_timeMap; any other type makes the lookup throw.
    target.timer = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timer'", Chronometer.class);
    target.tvStepCount = Utils.findRequiredViewAsType(source, R.id.tv_stepCount, "field 'tvStepCount'", TextView.class);
    target.tvPace = Utils.findRequiredViewAsType(source, R.id.tv_pace, "field 'tvPace'", TextView.class);
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'tvCalories'", TextView.class);
    target.rl_running = Utils.findRequiredViewAsType(source, R.id.rl_running, "field 'rl_running'", RelativeLayout.class);
    target.tv_anim = Utils.findRequiredViewAsType(source, R.id.tv_anim, "field 'tv_anim'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    // SlideLockView is in this package, so the layout must use that class for the slideLockView
    // id.
    target.slideLockView = Utils.findRequiredViewAsType(source, R.id.slideLockView, "field 'slideLockView'", SlideLockView.class);
    target.ll_options = Utils.findRequiredViewAsType(source, R.id.ll_options, "field 'll_options'", LinearLayout.class);
    target.iv_stop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'iv_stop'", ImageView.class);
    target.tv_pause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tv_pause'", TextView.class);
    target.rl_movementMap = Utils.findRequiredViewAsType(source, R.id.rl_movementMap, "field 'rl_movementMap'", RelativeLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.tv_mileageMap = Utils.findRequiredViewAsType(source, R.id.tv_mileageMap, "field 'tv_mileageMap'", TextView.class);
    target.tv_timeMap = Utils.findRequiredViewAsType(source, R.id.tv_timeMap, "field 'tv_timeMap'", Chronometer.class);
    target.tv_typeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tv_typeName'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    // The three GPS views are bound as plain View with no type check, so any view class is
    // accepted for these ids.
    target.view_gps1 = Utils.findRequiredView(source, R.id.view_gps1, "field 'view_gps1'");
    target.view_gps2 = Utils.findRequiredView(source, R.id.view_gps2, "field 'view_gps2'");
    target.view_gps3 = Utils.findRequiredView(source, R.id.view_gps3, "field 'view_gps3'");
    target.tv_gps = Utils.findRequiredViewAsType(source, R.id.tv_gps, "field 'tv_gps'", TextView.class);
    // From here on the views get no field on the activity; all five listeners pass the tapped view
    // to the same onViewClicked, so any per-button behaviour has to be chosen from that view.
    view = Utils.findRequiredView(source, R.id.view_map, "method 'onViewClicked'");
    view2131755591 = view;
    // The debouncing listener drops extra taps that arrive in quick succession before calling the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock, "method 'onViewClicked'");
    view2131755597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pause, "method 'onViewClicked'");
    view2131755595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_stop, "method 'onViewClicked'");
    view2131755593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_closeMap, "method 'onViewClicked'");
    view2131755586 = view;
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
    MovementRecordingActivity target = this.target;
    // A second unbind throws; clearing target first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound, which makes the two lists easy to
    // compare when a view is added or removed.
    target.rl_movementOptions = null;
    target.tvMileage = null;
    target.timer = null;
    target.tvStepCount = null;
    target.tvPace = null;
    target.tvCalories = null;
    target.rl_running = null;
    target.tv_anim = null;
    target.rl = null;
    target.slideLockView = null;
    target.ll_options = null;
    target.iv_stop = null;
    target.tv_pause = null;
    target.rl_movementMap = null;
    target.mMapView = null;
    target.tv_mileageMap = null;
    target.tv_timeMap = null;
    target.tv_typeName = null;
    target.timeTextView = null;
    target.view_gps1 = null;
    target.view_gps2 = null;
    target.view_gps3 = null;
    target.tv_gps = null;

    // Each listener holds the activity, so detaching all five stops the views from keeping it
    // reachable once the fields are dropped.
    view2131755591.setOnClickListener(null);
    view2131755591 = null;
    view2131755597.setOnClickListener(null);
    view2131755597 = null;
    view2131755595.setOnClickListener(null);
    view2131755595 = null;
    view2131755593.setOnClickListener(null);
    view2131755593 = null;
    view2131755586.setOnClickListener(null);
    view2131755586 = null;
  }
}
