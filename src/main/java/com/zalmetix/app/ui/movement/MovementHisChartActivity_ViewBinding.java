/*
 * Binds MovementHisChartActivity's annotated fields to the views of its layout and routes clicks
 * on the four range tabs and the back button to onViewClicked. The constructor finds each required
 * view by id under a root view, writes it into the activity field and attaches a debounced click
 * listener where a method is bound. It must run after the layout is set, because a required view
 * that is missing throws. unbind reverses all of this and is valid only once.
 */
package com.zalmetix.app.ui.movement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;
import com.github.mikephil.charting.charts.LineChart;

public class MovementHisChartActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which clears it to mark the bindings as gone.
   */
  private MovementHisChartActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners, including the back button,
   * which has no activity field.
   */
  private View viewTvWeek;

  private View viewTvMonth;

  private View viewTvYear;

  private View viewTvZdy;

  private View viewIvTitleBack;

  @UiThread
  public MovementHisChartActivity_ViewBinding(MovementHisChartActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovementHisChartActivity_ViewBinding(final MovementHisChartActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The view is fetched untyped first so the same reference serves as the typed field, the
    // stored view and the listener target.
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'tvWeek' and method 'onViewClicked'");
    target.tvWeek = Utils.castView(view, R.id.tv_week, "field 'tvWeek'", TextView.class);
    viewTvWeek = view;
    // ButterKnife's debouncing listener ignores a second click posted in the same frame before
    // forwarding the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onViewClicked'");
    target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    viewTvMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onViewClicked'");
    target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
    viewTvYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zdy, "field 'tvZdy' and method 'onViewClicked'");
    target.tvZdy = Utils.castView(view, R.id.tv_zdy, "field 'tvZdy'", TextView.class);
    viewTvZdy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'lineChart'", LineChart.class);
    target.tvXStart = Utils.findRequiredViewAsType(source, R.id.tv_x_start, "field 'tvXStart'", TextView.class);
    target.tvYStart = Utils.findRequiredViewAsType(source, R.id.tv_y_start, "field 'tvYStart'", TextView.class);
    target.rlX = Utils.findRequiredViewAsType(source, R.id.rl_x, "field 'rlX'", RelativeLayout.class);
    target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_totalTime, "field 'tvTotalTime'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.tv_calories, "field 'tvCalories'", TextView.class);
    target.tvPace = Utils.findRequiredViewAsType(source, R.id.tv_pace, "field 'tvPace'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.tv_zdyTime = Utils.findRequiredViewAsType(source, R.id.tv_zdyTime, "field 'tv_zdyTime'", TextView.class);
    target.tv_mode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tv_mode'", TextView.class);
    // The back button is bound only for its click method, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    viewIvTitleBack = view;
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
    MovementHisChartActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field, so that stale view references are not used after unbinding.
    target.tvTitle = null;
    target.tvWeek = null;
    target.tvMonth = null;
    target.tvYear = null;
    target.tvZdy = null;
    target.lineChart = null;
    target.tvXStart = null;
    target.tvYStart = null;
    target.rlX = null;
    target.tvMileage = null;
    target.tvTotalTime = null;
    target.tvCount = null;
    target.tvCalories = null;
    target.tvPace = null;
    target.tvSpeed = null;
    target.tv_zdyTime = null;
    target.tv_mode = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    viewTvWeek.setOnClickListener(null);
    viewTvWeek = null;
    viewTvMonth.setOnClickListener(null);
    viewTvMonth = null;
    viewTvYear.setOnClickListener(null);
    viewTvYear = null;
    viewTvZdy.setOnClickListener(null);
    viewTvZdy = null;
    viewIvTitleBack.setOnClickListener(null);
    viewIvTitleBack = null;
  }
}
