/*
 * Wires MovementActivity's layout to its fields and clicks: the constructor looks up each required
 * view under the given root and stores it on the activity. For four clickable views it installs a
 * debouncing listener that forwards to onViewClicked, and keeps those views in private fields.
 * unbind may run once after binding; it nulls every field it set and detaches the listeners.
 */
package com.zalmetix.app.ui.movement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;
import com.flyco.tablayout.CommonTabLayout;

public class MovementActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private MovementActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the other three view fields below play
   * the same role for their views.
   */
  private View view7f100222;

  private View view7f1001c5;

  private View view7f100220;

  private View view7f100224;

  @UiThread
  public MovementActivity_ViewBinding(MovementActivity target) {
    // Uses the window's decor view as search root, so each view may sit anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovementActivity_ViewBinding(final MovementActivity target, View source) {
    this.target = target;

    View view;
    // A view that is absent or of another type makes this lookup throw with the field name, so a
    // broken layout fails at bind time rather than later as a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CommonTabLayout.class);
    target.ivWeatherPic = Utils.findRequiredViewAsType(source, R.id.iv_weatherPic, "field 'ivWeatherPic'", ImageView.class);
    target.tvWeatherTemperature = Utils.findRequiredViewAsType(source, R.id.tv_weatherTemperature, "field 'tvWeatherTemperature'", TextView.class);
    target.tvWeatherQuality = Utils.findRequiredViewAsType(source, R.id.tv_weatherQuality, "field 'tvWeatherQuality'", TextView.class);
    target.tvTotalMileage = Utils.findRequiredViewAsType(source, R.id.tv_totalMileage, "field 'tvTotalMileage'", TextView.class);
    target.ivSportMode = Utils.findRequiredViewAsType(source, R.id.iv_sportMode, "field 'ivSportMode'", ImageView.class);
    // rl_start is both a field and a click source, so it is found once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onViewClicked'");
    target.rlStart = Utils.castView(view, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
    view7f100222 = view;
    // Quickly repeated clicks are dropped; all four listeners pass the clicked view so
    // onViewClicked can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ll_weather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'll_weather'", LinearLayout.class);
    target.view_gps1 = Utils.findRequiredView(source, R.id.view_gps1, "field 'view_gps1'");
    target.view_gps2 = Utils.findRequiredView(source, R.id.view_gps2, "field 'view_gps2'");
    target.view_gps3 = Utils.findRequiredView(source, R.id.view_gps3, "field 'view_gps3'");
    target.ll_gps = Utils.findRequiredViewAsType(source, R.id.ll_gps, "field 'll_gps'", LinearLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    view7f1001c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mileageHis, "method 'onViewClicked'");
    view7f100220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_moreEncyclopedia, "method 'onViewClicked'");
    view7f100224 = view;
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
    MovementActivity target = this.target;
    // Stops a second unbind from touching a target already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tabLayout = null;
    target.ivWeatherPic = null;
    target.tvWeatherTemperature = null;
    target.tvWeatherQuality = null;
    target.tvTotalMileage = null;
    target.ivSportMode = null;
    target.rlStart = null;
    target.recyclerView = null;
    target.ll_weather = null;
    target.view_gps1 = null;
    target.view_gps2 = null;
    target.view_gps3 = null;
    target.ll_gps = null;
    target.ll = null;

    // Listeners are removed too, since each captures the activity and would keep it reachable from
    // the views.
    view7f100222.setOnClickListener(null);
    view7f100222 = null;
    view7f1001c5.setOnClickListener(null);
    view7f1001c5 = null;
    view7f100220.setOnClickListener(null);
    view7f100220 = null;
    view7f100224.setOnClickListener(null);
    view7f100224 = null;
  }
}
