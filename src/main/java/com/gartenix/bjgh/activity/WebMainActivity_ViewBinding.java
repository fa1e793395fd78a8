/*
 * Finds the progress bar, the web layout and the loading layout by id in the given source view, or
 * in the window's decor view, and assigns them to WebMainActivity's fields; no listeners are
 * attached. unbind nulls those fields and clears target, so a second call throws
 * IllegalStateException.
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

public class WebMainActivity_ViewBinding implements Unbinder {
  private WebMainActivity target;

  @UiThread
  public WebMainActivity_ViewBinding(WebMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebMainActivity_ViewBinding(WebMainActivity target, View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'mWebLayout'", LinearLayout.class);
    target.mImgLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mImgLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mWebLayout = null;
    target.mImgLoading = null;
  }
}
