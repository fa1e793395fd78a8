// Generated code from Butter Knife. Do not modify!
package com.gartenix.bjgh.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Sets and clears the title bar field of ResetPwdActivity.
 */
public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Searches from the decor view, which holds the layout only once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPwdActivity_ViewBinding(ResetPwdActivity target, View source) {
    this.target = target;

    // Throws if title_bar is missing or is a view of another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPwdActivity target = this.target;
    // After the first unbind target is null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the field so the activity keeps no view after unbinding.
    target.mTitleBar = null;
  }
}
