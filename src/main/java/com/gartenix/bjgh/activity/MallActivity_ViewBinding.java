/*
 * Binds the progress bar and the web container of a MallActivity by id. unbind clears both fields
 * along with the activity reference.
 */
package com.gartenix.bjgh.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;

public class MallActivity_ViewBinding implements Unbinder {
  private MallActivity target;

  @UiThread
  public MallActivity_ViewBinding(MallActivity target) {
    // Searches from the decor view, so this must be called after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallActivity_ViewBinding(MallActivity target, View source) {
    this.target = target;

    // Throws if R.id.progress is missing or is not a ProgressBar.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mWebLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallActivity target = this.target;
    // Guards against a repeat unbind, since target is null once cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mWebLayout = null;
  }
}
