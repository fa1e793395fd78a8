/*
 * Binds the four annotated views of a GuideActivity by id and clears them again on unbind. The
 * constructor looks up each view under the given root and casts it to its field's type. unbind
 * nulls those fields and drops the activity reference.
 */
package com.gartenix.bjgh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error.
    target.mFirstDot = Utils.findRequiredViewAsType(source, R.id.first_dot, "field 'mFirstDot'", LinearLayout.class);
    target.mSecondDot = Utils.findRequiredViewAsType(source, R.id.second_dot, "field 'mSecondDot'", LinearLayout.class);
    target.mThirdDot = Utils.findRequiredViewAsType(source, R.id.third_dot, "field 'mThirdDot'", LinearLayout.class);
    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstDot = null;
    target.mSecondDot = null;
    target.mThirdDot = null;
    target.mLayoutParent = null;
  }
}
