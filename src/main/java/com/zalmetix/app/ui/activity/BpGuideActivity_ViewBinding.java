/*
 * Butter Knife view binding for BpGuideActivity. The constructor fills the title bar and the three
 * guide panels from the decor view, and routes btn_next through a debouncing listener to
 * onViewClicked. unbind clears the target, all four view fields and the button's listener, and a
 * second call throws. Every lookup is required, so the layout must contain each id.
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

public class BpGuideActivity_ViewBinding implements Unbinder {
  private BpGuideActivity target;

  private View view2131755334;

  @UiThread
  public BpGuideActivity_ViewBinding(BpGuideActivity target) {
    // Searching from the decor view covers the activity's whole content, including all three
    // panels.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BpGuideActivity_ViewBinding(final BpGuideActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // All three panels are bound even though init makes at most one visible. A layout missing any
    // of them fails here.
    target.llGuide9200t = Utils.findRequiredViewAsType(source, R.id.ll_guide_9200t, "field 'llGuide9200t'", LinearLayout.class);
    target.llGuideU32j = Utils.findRequiredViewAsType(source, R.id.ll_guide_u32j, "field 'llGuideU32j'", LinearLayout.class);
    target.llGuideJ750 = Utils.findRequiredViewAsType(source, R.id.ll_guide_j750, "field 'llGuideJ750'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    // The button is kept so unbind can remove its listener later.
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
    BpGuideActivity target = this.target;
    // Prevents a double unbind, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.llGuide9200t = null;
    target.llGuideU32j = null;
    target.llGuideJ750 = null;

    // Clearing the listener stops taps after unbind from reaching onViewClicked.
    view2131755334.setOnClickListener(null);
    view2131755334 = null;
  }
}
