/*
 * Binds the WebView, title bar and progress bar of WebQKBActivity from its layout and clears them
 * again on unbind. Each view is looked up under the given root and must exist with the expected
 * type.
 */
package com.zalmetix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;
import com.gartenix.bjgh.view.TitleBar;

public class WebQKBActivity_ViewBinding implements Unbinder {
  private WebQKBActivity target;

  @UiThread
  public WebQKBActivity_ViewBinding(WebQKBActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebQKBActivity_ViewBinding(WebQKBActivity target, View source) {
    this.target = target;

    target.wvInfo = Utils.findRequiredViewAsType(source, R.id.web, "field 'wvInfo'", WebView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebQKBActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvInfo = null;
    target.mTitleBar = null;
    target.progressBar = null;
  }
}
