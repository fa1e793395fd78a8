// Generated code from Butter Knife. Do not modify!
package com.zalmetix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.gartenix.bjgh.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the title and both lists of AddDeviceBindActivity and sends back-button clicks to
 * onViewClicked; unbind reverses this and works once.
 */
public class AddDeviceBindActivity_ViewBinding implements Unbinder {
  private AddDeviceBindActivity target;

  /**
   * The back button, kept so unbind can clear its listener.
   */
  private View view2131493137;

  @UiThread
  public AddDeviceBindActivity_ViewBinding(AddDeviceBindActivity target) {
    // Uses the decor view, so setContentView must have run before.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceBindActivity_ViewBinding(final AddDeviceBindActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewAll = Utils.findRequiredViewAsType(source, R.id.recyclerView_all, "field 'recyclerViewAll'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
    view2131493137 = view;
    // Debounced, so taps in quick succession finish the activity once.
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
    AddDeviceBindActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.recyclerViewAll = null;

    // Clearing the listener releases the anonymous class that holds the activity.
    view2131493137.setOnClickListener(null);
    view2131493137 = null;
  }
}
