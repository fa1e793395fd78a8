/*
 * Binds the views of AddBloodSugarDeviceInsertActivity by id into its fields and routes clicks on
 * five views to its onViewClicked. unbind undoes both. Each clickable view is kept in its own
 * field so unbind can remove its listener, and the activity's view fields are set to null. A
 * second unbind throws, because the first one clears target.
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

public class AddBloodSugarDeviceInsertActivity_ViewBinding implements Unbinder {
  private AddBloodSugarDeviceInsertActivity target;

  /**
   * Kept only so unbind can detach the save button's listener; the view fields below do the same
   * for tv_sj, tv_kf, tv_ch and iv_title_back.
   */
  private View view2131755502;

  private View view2131755495;

  private View view2131755493;

  private View view2131755494;

  private View view2131755461;

  /**
   * Looks views up from the activity's decor view, so the content layout must be set before this
   * runs.
   */
  @UiThread
  public AddBloodSugarDeviceInsertActivity_ViewBinding(AddBloodSugarDeviceInsertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBloodSugarDeviceInsertActivity_ViewBinding(final AddBloodSugarDeviceInsertActivity target,
      View source) {
    this.target = target;

    View view;
    // This is a required lookup: a missing view, or one of another type, throws with the field
    // name in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.edit_result = Utils.findRequiredViewAsType(source, R.id.edit_result, "field 'edit_result'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755502 = view;
    // DebouncingOnClickListener drops clicks that come in right after one it has just handled,
    // which keeps a quick double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sj, "field 'tvSj' and method 'onViewClicked'");
    target.tvSj = Utils.castView(view, R.id.tv_sj, "field 'tvSj'", TextView.class);
    view2131755495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kf, "field 'tvKf' and method 'onViewClicked'");
    target.tvKf = Utils.castView(view, R.id.tv_kf, "field 'tvKf'", TextView.class);
    view2131755493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ch, "field 'tvCh' and method 'onViewClicked'");
    target.tvCh = Utils.castView(view, R.id.tv_ch, "field 'tvCh'", TextView.class);
    view2131755494 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.rl_running = Utils.findRequiredViewAsType(source, R.id.rl_running, "field 'rl_running'", RelativeLayout.class);
    // iv_title_back has no field in the activity; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    view2131755461 = view;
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
    // target is read and cleared first, so a repeated call fails on the null check instead of
    // touching the activity again.
    AddBloodSugarDeviceInsertActivity target = this.target;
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

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    view2131755502.setOnClickListener(null);
    view2131755502 = null;
    view2131755495.setOnClickListener(null);
    view2131755495 = null;
    view2131755493.setOnClickListener(null);
    view2131755493 = null;
    view2131755494.setOnClickListener(null);
    view2131755494 = null;
    view2131755461.setOnClickListener(null);
    view2131755461 = null;
  }
}
