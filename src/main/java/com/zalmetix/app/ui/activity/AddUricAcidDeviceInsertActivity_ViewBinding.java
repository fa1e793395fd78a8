/*
 * Connects the activity's annotated fields, its save button and its title back button to views in
 * the layout, in the form ButterKnife generates. The constructor looks up each view and fails if
 * one is missing or has the wrong type. It sends both buttons' clicks through debouncing listeners
 * to the shared onViewClicked. unbind nulls the fields, detaches both listeners and may run only
 * once.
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

public class AddUricAcidDeviceInsertActivity_ViewBinding implements Unbinder {
  private AddUricAcidDeviceInsertActivity target;

  private View btnSaveView;

  private View ivTitleBackView;

  /**
   * Binds against the activity's window decor view, so the content layout must already be set when
   * this runs.
   */
  @UiThread
  public AddUricAcidDeviceInsertActivity_ViewBinding(AddUricAcidDeviceInsertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddUricAcidDeviceInsertActivity_ViewBinding(final AddUricAcidDeviceInsertActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edit_result = Utils.findRequiredViewAsType(source, R.id.edit_result, "field 'edit_result'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Looked up as a plain View, so one instance fills btnSave and also keeps the listener that
    // unbind removes.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // double tap cannot send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.rl_running = Utils.findRequiredViewAsType(source, R.id.rl_running, "field 'rl_running'", RelativeLayout.class);
    target.edit_status = Utils.findRequiredViewAsType(source, R.id.edit_status, "field 'edit_status'", TextView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    // The back button has no field in the activity; it is kept here only so unbind can detach its
    // listener.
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
    AddUricAcidDeviceInsertActivity target = this.target;
    // target is cleared right after this check, so a second unbind call throws here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edit_result = null;
    target.tv_unit = null;
    target.tvTime = null;
    target.btnSave = null;
    target.ll = null;
    target.rl_running = null;
    target.edit_status = null;
    target.iv_loading = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    // Both listeners are removed, so neither button keeps a reference to the activity after
    // unbinding.
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
  }
}
