/*
 * Links the activity's annotated view fields and its click handler to the views of its layout. The
 * constructor finds each required view by id under the given root, which is the window's decor
 * view by default, casts it to the field's type, and routes the save, sync and back views to
 * onViewClicked through debouncing listeners. unbind clears those fields and listeners so the
 * views no longer point at the activity.
 */
package com.zalmetix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;

public class AddBloodPressureOMLDeviceInsertActivity_ViewBinding implements Unbinder {
  private AddBloodPressureOMLDeviceInsertActivity target;

  /**
   * Kept so unbind can detach the click listeners later.
   */
  private View btnSaveView;
  private View btnSyncView;
  private View ivTitleBackView;

  @UiThread
  public AddBloodPressureOMLDeviceInsertActivity_ViewBinding(
      AddBloodPressureOMLDeviceInsertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBloodPressureOMLDeviceInsertActivity_ViewBinding(
      final AddBloodPressureOMLDeviceInsertActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing from the layout or the view has the wrong
    // type; the description names the field in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editGy = Utils.findRequiredViewAsType(source, R.id.edit_gy, "field 'editGy'", TextView.class);
    target.tvGyUnit = Utils.findRequiredViewAsType(source, R.id.tv_gy_unit, "field 'tvGyUnit'", TextView.class);
    target.editDy = Utils.findRequiredViewAsType(source, R.id.edit_dy, "field 'editDy'", TextView.class);
    target.tvDyUnit = Utils.findRequiredViewAsType(source, R.id.tv_dy_unit, "field 'tvDyUnit'", TextView.class);
    target.editMb = Utils.findRequiredViewAsType(source, R.id.edit_mb, "field 'editMb'", TextView.class);
    target.tvMbUnit = Utils.findRequiredViewAsType(source, R.id.tv_mb_unit, "field 'tvMbUnit'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Save is the only clickable view that is also stored in a field, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a double tap on save sends only one insert.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Sync has no field and only gets a click listener.
    view = Utils.findRequiredView(source, R.id.btn_sync, "method 'onViewClicked'");
    btnSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    ivTitleBackView = view;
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
    AddBloodPressureOMLDeviceInsertActivity target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editGy = null;
    target.tvGyUnit = null;
    target.editDy = null;
    target.tvDyUnit = null;
    target.editMb = null;
    target.tvMbUnit = null;
    target.tvTime = null;
    target.btnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnSyncView.setOnClickListener(null);
    btnSyncView = null;
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
  }
}
