// Generated code from Butter Knife. Do not modify!
package com.zalmetix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills ten view fields of TargetWeightInfoSuccessActivity and sends clicks on btn_create and
 * tv_close to onViewClicked; unbind clears both sets and works once.
 */
public class TargetWeightInfoSuccessActivity_ViewBinding implements Unbinder {
  private TargetWeightInfoSuccessActivity target;

  /**
   * The btn_create view, kept so unbind can remove its listener; view2131493241 does the same for
   * tv_close.
   */
  private View view2131493240;

  private View view2131493241;

  @UiThread
  public TargetWeightInfoSuccessActivity_ViewBinding(TargetWeightInfoSuccessActivity target) {
    // Looks up views under the decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TargetWeightInfoSuccessActivity_ViewBinding(final TargetWeightInfoSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // The view must be a TitleBar, else the lookup throws naming the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
    target.tvMaxData = Utils.findRequiredViewAsType(source, R.id.tv_maxData, "field 'tvMaxData'", TextView.class);
    target.tvMinData = Utils.findRequiredViewAsType(source, R.id.tv_minData, "field 'tvMinData'", TextView.class);
    target.tvKd = Utils.findRequiredViewAsType(source, R.id.tv_kd, "field 'tvKd'", TextView.class);
    target.tvResultContent = Utils.findRequiredViewAsType(source, R.id.tv_resultContent, "field 'tvResultContent'", TextView.class);
    // These two views are both stored on the activity and clickable; the description names the
    // field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onViewClicked'");
    // castView throws if the view found isn't a Button; tvClose is checked the same way against
    // TextView.
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
    view2131493240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons reach the same onViewClicked, which receives the tapped view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    view2131493241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_chart = Utils.findRequiredViewAsType(source, R.id.iv_chart, "field 'iv_chart'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetWeightInfoSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call fail at the check above.
    this.target = null;

    target.mTitleBar = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvMaxData = null;
    target.tvMinData = null;
    target.tvKd = null;
    target.tvResultContent = null;
    target.btnCreate = null;
    target.tvClose = null;
    target.iv_chart = null;

    // Dropping the listeners releases the anonymous classes holding the activity.
    view2131493240.setOnClickListener(null);
    view2131493240 = null;
    view2131493241.setOnClickListener(null);
    view2131493241 = null;
  }
}
