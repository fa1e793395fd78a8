/*
 * Binds the activity's views by id into its fields and routes clicks on tv_right, btn_save and
 * iv_title_back to onViewClicked. Every lookup is required, so a layout lacking one of these ids
 * fails at bind time with the quoted description. unbind reverses the work, nulling each field and
 * detaching the three listeners, and may run only once.
 */
package com.zalmetix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;

public class AddBloodLipidsDeviceInsertActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already released.
   */
  private AddBloodLipidsDeviceInsertActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View tvRightView;

  private View btnSaveView;

  private View ivTitleBackView;

  @UiThread
  public AddBloodLipidsDeviceInsertActivity_ViewBinding(AddBloodLipidsDeviceInsertActivity target) {
    // With no explicit root, the window's decor view is searched, so this must run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBloodLipidsDeviceInsertActivity_ViewBinding(final AddBloodLipidsDeviceInsertActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_right serves both as a field and as a click source, so its description names both uses.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onViewClicked'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    // The debouncing listener drops clicks that arrive before the next frame, which also guards
    // save against a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit_1, "field 'edit1'", TextView.class);
    target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit_2, "field 'edit2'", TextView.class);
    target.edit3 = Utils.findRequiredViewAsType(source, R.id.edit_3, "field 'edit3'", TextView.class);
    target.edit4 = Utils.findRequiredViewAsType(source, R.id.edit_4, "field 'edit4'", TextView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.rl_running = Utils.findRequiredViewAsType(source, R.id.rl_running, "field 'rl_running'", RelativeLayout.class);
    // The back arrow has no field; only its click listener is bound.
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
    AddBloodLipidsDeviceInsertActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_right = null;
    target.tvTime = null;
    target.btnSave = null;
    target.edit1 = null;
    target.edit2 = null;
    target.edit3 = null;
    target.edit4 = null;
    target.iv_loading = null;
    target.ll = null;
    target.rl_running = null;

    // Removing the listeners drops their references to the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
  }
}
