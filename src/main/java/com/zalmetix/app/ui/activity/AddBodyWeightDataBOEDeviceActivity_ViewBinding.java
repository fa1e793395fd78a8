/*
 * Binds the views of the BOE device weight screen. The constructor looks up each required view by
 * id under a root view and stores it in a field of the activity. It attaches debounced click
 * listeners to the save and back buttons, and both forward to the activity's onViewClicked. The
 * binding keeps the activity and both clickable views so that unbind can null every field and
 * detach both listeners, and unbind may run only once.
 */
package com.zalmetix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;

public class AddBodyWeightDataBOEDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, where null also marks the binding as already cleared.
   */
  private AddBodyWeightDataBOEDeviceActivity target;

  /**
   * Held only so unbind can remove the listener placed on the save button.
   */
  private View viewBtnSave;

  private View viewIvTitleBack;

  /**
   * Lookups start at the window's decor view, so the activity's content view must already be set
   * or every required lookup below fails.
   */
  @UiThread
  public AddBodyWeightDataBOEDeviceActivity_ViewBinding(
      AddBodyWeightDataBOEDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBodyWeightDataBOEDeviceActivity_ViewBinding(final AddBodyWeightDataBOEDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent under source or the view is not of the given class;
    // the quoted text names the field in that error.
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
    target.edit_result_muscle_mass = Utils.findRequiredViewAsType(source, R.id.edit_result_muscle_mass, "field 'edit_result_muscle_mass'", TextView.class);
    target.edit_result_metabolic_age = Utils.findRequiredViewAsType(source, R.id.edit_result_metabolic_age, "field 'edit_result_metabolic_age'", TextView.class);
    target.edit_result_lean_body_weight = Utils.findRequiredViewAsType(source, R.id.edit_result_lean_body_weight, "field 'edit_result_lean_body_weight'", TextView.class);
    // rl_running and rl_data are bound as RelativeLayout and iv_loading as ImageView, so changing
    // their type in the layout makes binding throw.
    target.rl_running = Utils.findRequiredViewAsType(source, R.id.rl_running, "field 'rl_running'", RelativeLayout.class);
    target.rl_data = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rl_data'", RelativeLayout.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // The local view is reused for the second button, so each result is copied to its own field
    // first, where unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    viewBtnSave = view;
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one; the back and save buttons share onViewClicked, which must tell them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    viewIvTitleBack = view;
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
    AddBodyWeightDataBOEDeviceActivity target = this.target;
    // A second call throws rather than doing nothing, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.edit_result_muscle_mass = null;
    target.edit_result_metabolic_age = null;
    target.edit_result_lean_body_weight = null;
    target.rl_running = null;
    target.rl_data = null;
    target.iv_loading = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity, so the
    // views no longer keep it reachable.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewIvTitleBack.setOnClickListener(null);
    viewIvTitleBack = null;
  }
}
