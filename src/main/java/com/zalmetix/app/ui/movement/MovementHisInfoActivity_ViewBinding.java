/*
 * Connects MovementHisInfoActivity to its layout: each annotated field is filled with the view of
 * the matching id, and taps on rl_back are forwarded to onViewClicked. The binding keeps the
 * activity and the back view so that unbind can later clear every field and detach the listener.
 * After unbind all of the activity's bound view fields are null.
 */
package com.zalmetix.app.ui.movement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.gartenix.bjgh.R;

public class MovementHisInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private MovementHisInfoActivity target;

  /**
   * The back view, kept only so unbind can remove its click listener.
   */
  private View view2131755575;

  @UiThread
  public MovementHisInfoActivity_ViewBinding(MovementHisInfoActivity target) {
    // Searches from the window's decor view, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovementHisInfoActivity_ViewBinding(final MovementHisInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw an exception that names the
    // field, instead of leaving it null.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.tvMovementType = Utils.findRequiredViewAsType(source, R.id.tv_movementType, "field 'tvMovementType'", TextView.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finishTime, "field 'tvFinishTime'", TextView.class);
    target.tvPace = Utils.findRequiredViewAsType(source, R.id.tv_pace, "field 'tvPace'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_totalTime, "field 'tvTotalTime'", TextView.class);
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'tvCalories'", TextView.class);
    target.tvStepCount = Utils.findRequiredViewAsType(source, R.id.tv_stepCount, "field 'tvStepCount'", TextView.class);
    target.tvCadence = Utils.findRequiredViewAsType(source, R.id.tv_cadence, "field 'tvCadence'", TextView.class);
    target.tvStride = Utils.findRequiredViewAsType(source, R.id.tv_stride, "field 'tvStride'", TextView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.tv_typeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tv_typeName'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    // rl_back is both stored on the activity and given a listener; the debouncing listener drops
    // extra taps that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onViewClicked'");
    target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    view2131755575 = view;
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
    MovementHisInfoActivity target = this.target;
    // A second unbind throws instead of passing silently; target is cleared first so the binding
    // counts as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.tvMovementType = null;
    target.tvMileage = null;
    target.tvFinishTime = null;
    target.tvPace = null;
    target.tvTotalTime = null;
    target.tvCalories = null;
    target.tvStepCount = null;
    target.tvCadence = null;
    target.tvStride = null;
    target.iv_pic = null;
    target.tv_typeName = null;
    target.rl = null;
    target.rl_back = null;

    // The anonymous listener holds the activity, so detaching it keeps the view from holding the
    // activity after unbind.
    view2131755575.setOnClickListener(null);
    view2131755575 = null;
  }
}
