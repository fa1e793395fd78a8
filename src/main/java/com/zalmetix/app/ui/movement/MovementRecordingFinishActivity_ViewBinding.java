/*
 * Connects MovementRecordingFinishActivity's annotated fields to views in its layout and routes
 * tv_save clicks to onViewClicked, and unbind undoes both. The one-argument constructor searches
 * the activity's decor view. Each lookup is required, so a missing view or one of the wrong type
 * stops binding with an exception naming the field. unbind may run only once: it nulls every bound
 * field and detaches the click listener.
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

public class MovementRecordingFinishActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private MovementRecordingFinishActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View tvSaveView;

  @UiThread
  public MovementRecordingFinishActivity_ViewBinding(MovementRecordingFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovementRecordingFinishActivity_ViewBinding(final MovementRecordingFinishActivity target,
      View source) {
    this.target = target;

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
    target.tv_typeName = Utils.findRequiredViewAsType(source, R.id.tv_typeName, "field 'tv_typeName'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    // tv_save is looked up once and used both for the field and for the listener.
    View view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    tvSaveView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'", ImageView.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovementRecordingFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails the check above.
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
    target.tv_typeName = null;
    target.rl = null;
    target.tv_save = null;
    target.iv_map = null;
    target.iv_type = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
