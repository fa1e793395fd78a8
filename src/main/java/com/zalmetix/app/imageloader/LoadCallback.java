/*
 * Callback for image loads: onLoadReady is required, while failure and cancel hooks do nothing by
 * default.
 */
package com.zalmetix.app.imageloader;

import android.graphics.drawable.Drawable;

public abstract class LoadCallback {

  public abstract void onLoadReady(Drawable resource);

  void onLoadFailed() {
  }

  void onLoadCanceled() {
  }

}
