/*
 * Connects the measurement screen's layout to its fields and click handler, and clears them again.
 * The constructor looks up each required view, casts it to its field type and assigns it on the
 * activity. Five clickable views are wired to the single onViewClicked method through debouncing
 * listeners and kept here, so unbind can detach those listeners after nulling the activity's view
 * fields. A binder is single-use: unbind may run only once.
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

public class AddBloodSugarBOEDeviceInsertActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it and uses that null as its already-cleared marker.
   */
  private AddBloodSugarBOEDeviceInsertActivity target;

  private View btnSaveView;
  private View tvSjView;
  private View tvKfView;
  private View tvChView;
  private View titleBackView;

  @UiThread
  public AddBloodSugarBOEDeviceInsertActivity_ViewBinding(
      AddBloodSugarBOEDeviceInsertActivity target) {
    // Without an explicit root view, lookups run against the window's decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBloodSugarBOEDeviceInsertActivity_ViewBinding(
      final AddBloodSugarBOEDeviceInsertActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edit_result = Utils.findRequiredViewAsType(source, R.id.edit_result, "field 'edit_result'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // findRequiredView fails with the quoted field and method description if the layout lacks the
    // id. This is why every id used here must exist in the bound layout.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener forwards to onViewClicked, which switches on the view id. All five
    // listeners can therefore share one target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sj, "field 'tvSj' and method 'onViewClicked'");
    target.tvSj = Utils.castView(view, R.id.tv_sj, "field 'tvSj'", TextView.class);
    tvSjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kf, "field 'tvKf' and method 'onViewClicked'");
    target.tvKf = Utils.castView(view, R.id.tv_kf, "field 'tvKf'", TextView.class);
    tvKfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ch, "field 'tvCh' and method 'onViewClicked'");
    target.tvCh = Utils.castView(view, R.id.tv_ch, "field 'tvCh'", TextView.class);
    tvChView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.rl_running = Utils.findRequiredViewAsType(source, R.id.rl_running, "field 'rl_running'", RelativeLayout.class);
    // The back icon has no field on the activity; it is looked up only to attach the click handler
    // and to keep it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBloodSugarBOEDeviceInsertActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the views that the first call
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edit_result = null;
    target.tv_unit = null;
    target.tvTime = null;
    target.btnSave = null;
    target.tvSj = null;
    target.tvKf = null;
    target.tvCh = null;
    target.tv_status = null;
    target.iv_loading = null;
    target.ll = null;
    target.rl_running = null;

    // Each kept view has its listener removed before its reference is dropped, so a late click
    // cannot reach an activity whose fields are now null.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    tvSjView.setOnClickListener(null);
    tvSjView = null;
    tvKfView.setOnClickListener(null);
    tvKfView = null;
    tvChView.setOnClickListener(null);
    tvChView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
