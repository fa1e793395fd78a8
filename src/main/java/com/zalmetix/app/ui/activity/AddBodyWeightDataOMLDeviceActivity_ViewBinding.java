// Generated code from Butter Knife. Do not modify!
package com.zalmetix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.gartenix.bjgh.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Wires AddBodyWeightDataOMLDeviceActivity to its layout: the constructor fills thirteen TextView
 * fields and routes three clicks to onViewClicked. unbind undoes both and may run only once.
 */
public class AddBodyWeightDataOMLDeviceActivity_ViewBinding implements Unbinder {
  private AddBodyWeightDataOMLDeviceActivity target;

  /**
   * Holds the iv_title_back view so unbind can clear its listener; view2131493133 and
   * view2131493168 do the same for btn_save and btn_sync.
   */
  private View view2131493137;

  private View view2131493133;

  private View view2131493168;

  @UiThread
  public AddBodyWeightDataOMLDeviceActivity_ViewBinding(AddBodyWeightDataOMLDeviceActivity target) {
    // Looks up views in the window's decor view, so setContentView must have run first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBodyWeightDataOMLDeviceActivity_ViewBinding(final AddBodyWeightDataOMLDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the source or the view isn't a TextView; the quoted text
    // names the field in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editResult = Utils.findRequiredViewAsType(source, R.id.edit_result, "field 'editResult'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.editResultBmi = Utils.findRequiredViewAsType(source, R.id.edit_result_bmi, "field 'editResultBmi'", TextView.class);
    target.editResultBodyFatRate = Utils.findRequiredViewAsType(source, R.id.edit_result_body_fat_rate, "field 'editResultBodyFatRate'", TextView.class);
    target.editResultSubcutaneousFat = Utils.findRequiredViewAsType(source, R.id.edit_result_subcutaneous_fat, "field 'editResultSubcutaneousFat'", TextView.class);
    target.editResultVisceralFat = Utils.findRequiredViewAsType(source, R.id.edit_result_visceral_fat, "field 'editResultVisceralFat'", TextView.class);
    target.editResultBodyWaterRate = Utils.findRequiredViewAsType(source, R.id.edit_result_body_water_rate, "field 'editResultBodyWaterRate'", TextView.class);
    target.editResultMuscleRate = Utils.findRequiredViewAsType(source, R.id.edit_result_muscle_rate, "field 'editResultMuscleRate'", TextView.class);
    target.editResultBoneMass = Utils.findRequiredViewAsType(source, R.id.edit_result_bone_mass, "field 'editResultBoneMass'", TextView.class);
    target.editResultBmr = Utils.findRequiredViewAsType(source, R.id.edit_result_bmr, "field 'editResultBmr'", TextView.class);
    target.editResultProtein = Utils.findRequiredViewAsType(source, R.id.edit_result_protein, "field 'editResultProtein'", TextView.class);
    // The three clickable views aren't stored on the activity. Each passes itself to the same
    // onViewClicked, so the view passed in is the only way to know which was tapped.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    view2131493137 = view;
    // The debouncing listener ignores clicks that arrive before a task it posts to the main thread
    // re-enables them, so taps in quick succession on any of these views run onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    view2131493133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync, "method 'onViewClicked'");
    view2131493168 = view;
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
    AddBodyWeightDataOMLDeviceActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail here instead of touching
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity keeps no references to views after unbind.
    target.tvTitle = null;
    target.editResult = null;
    target.tvUnit = null;
    target.tvTime = null;
    target.editResultBmi = null;
    target.editResultBodyFatRate = null;
    target.editResultSubcutaneousFat = null;
    target.editResultVisceralFat = null;
    target.editResultBodyWaterRate = null;
    target.editResultMuscleRate = null;
    target.editResultBoneMass = null;
    target.editResultBmr = null;
    target.editResultProtein = null;

    // Removing listeners drops the anonymous classes, which hold the activity.
    view2131493137.setOnClickListener(null);
    view2131493137 = null;
    view2131493133.setOnClickListener(null);
    view2131493133 = null;
    view2131493168.setOnClickListener(null);
    view2131493168 = null;
  }
}
