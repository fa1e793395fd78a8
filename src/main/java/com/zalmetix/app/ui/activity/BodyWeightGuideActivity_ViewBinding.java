/*
 * Butter Knife view binding for BodyWeightGuideActivity. The constructor looks up the title bar
 * and guide panel by id and writes them into the activity's fields. It routes btn_next through a
 * debouncing listener to onViewClicked. unbind reverses all of this and can run only once.
 */
package com.zalmetix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;

public class BodyWeightGuideActivity_ViewBinding implements Unbinder {
  private BodyWeightGuideActivity target;

  private View view2131755334;

  @UiThread
  public BodyWeightGuideActivity_ViewBinding(BodyWeightGuideActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole content of the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BodyWeightGuideActivity_ViewBinding(final BodyWeightGuideActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, so a layout change fails here
    // rather than later.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.llGuideJ750 = Utils.findRequiredViewAsType(source, R.id.ll_guide_j750, "field 'llGuideJ750'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    // Kept only so unbind can detach the click listener.
    view2131755334 = view;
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
    BodyWeightGuideActivity target = this.target;
    // A second unbind call fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.llGuideJ750 = null;

    // Detaching the listener stops later taps from calling into the closed activity.
    view2131755334.setOnClickListener(null);
    view2131755334 = null;
  }
}
