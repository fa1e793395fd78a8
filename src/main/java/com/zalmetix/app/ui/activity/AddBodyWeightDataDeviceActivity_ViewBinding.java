/*
 * Binds the views of the generic device weight screen. Its constructor finds each required view by
 * id under a root, assigns it to the matching activity field, and wires the save and back buttons
 * to the activity's onViewClicked through debounced listeners. The two clickable views and the
 * activity are kept in fields so that unbind can null the activity's fields and remove both
 * listeners; calling unbind twice throws.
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

public class AddBodyWeightDataDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks it to refuse a second call.
   */
  private AddBodyWeightDataDeviceActivity target;

  /**
   * Stored so unbind can detach the save button's listener.
   */
  private View viewBtnSave;

  private View viewIvTitleBack;

  /**
   * The decor view is the search root, so this constructor is meant to run after the activity has
   * set its content view.
   */
  @UiThread
  public AddBodyWeightDataDeviceActivity_ViewBinding(AddBodyWeightDataDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBodyWeightDataDeviceActivity_ViewBinding(final AddBodyWeightDataDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // Any missing id or view of another class makes the lookup throw; the quoted description
    // identifies the failing field in the error.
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
    // These three are bound as RelativeLayout, RelativeLayout and ImageView rather than TextView;
    // a different type in the layout makes binding fail.
    target.rl_running = Utils.findRequiredViewAsType(source, R.id.rl_running, "field 'rl_running'", RelativeLayout.class);
    target.rl_data = Utils.findRequiredViewAsType(source, R.id.rl_data, "field 'rl_data'", RelativeLayout.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // The same local view serves both buttons, so each is saved to its field before the local is
    // reused.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    viewBtnSave = view;
    // Debounced: taps that arrive before the main thread has finished the current click are
    // dropped; the back and save buttons both call onViewClicked, which switches on the view id.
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
    AddBodyWeightDataDeviceActivity target = this.target;
    // Throws on a repeat call because target is already null after the first one.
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

    // Removing the listeners frees the views from holding the activity through the anonymous
    // listener classes.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewIvTitleBack.setOnClickListener(null);
    viewIvTitleBack = null;
  }
}
