/*
 * ButterKnife binding for the blood-pressure activity: the constructor looks up each annotated
 * view by id into the activity's fields and routes the three clickable views to onViewClicked. The
 * listeners are debounced, so quick repeated taps are dropped. unbind reverses this by clearing
 * the fields and listeners. It may run only once, since a second call finds no target and throws.
 */
package com.zalmetix.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gartenix.bjgh.R;

public class AddBloodPressureDeviceInsertActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null here means the bindings were already released.
     */
    private AddBloodPressureDeviceInsertActivity target;

    /**
     * Kept only so unbind can remove their click listeners, including the back icon, which has no
     * field of its own.
     */
    private View btnMeasureView;
    private View btnOptionView;
    private View ivTitleBackView;

    @UiThread
    public AddBloodPressureDeviceInsertActivity_ViewBinding(AddBloodPressureDeviceInsertActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the activity's
        // whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBloodPressureDeviceInsertActivity_ViewBinding(final AddBloodPressureDeviceInsertActivity target,
                                                      View source) {
        this.target = target;

        View view;
        // Fails if the id is missing or the view has the wrong type, and the quoted text names the
        // field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.editGy = Utils.findRequiredViewAsType(source, R.id.edit_gy, "field 'editGy'", TextView.class);
        target.tvGyUnit = Utils.findRequiredViewAsType(source, R.id.tv_gy_unit, "field 'tvGyUnit'", TextView.class);
        target.editDy = Utils.findRequiredViewAsType(source, R.id.edit_dy, "field 'editDy'", TextView.class);
        target.tvDyUnit = Utils.findRequiredViewAsType(source, R.id.tv_dy_unit, "field 'tvDyUnit'", TextView.class);
        target.editMb = Utils.findRequiredViewAsType(source, R.id.edit_mb, "field 'editMb'", TextView.class);
        target.tvMbUnit = Utils.findRequiredViewAsType(source, R.id.tv_mb_unit, "field 'tvMbUnit'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
        target.tv_bloodPressureTitle = Utils.findRequiredViewAsType(source, R.id.tv_bloodPressureTitle, "field 'tv_bloodPressureTitle'", TextView.class);
        // Found once and used twice: cast into the field and given the click listener, which is
        // why the description names both the field and the method.
        view = Utils.findRequiredView(source, R.id.btn_measure, "field 'btn_measure' and method 'onViewClicked'");
        target.btn_measure = Utils.castView(view, R.id.btn_measure, "field 'btn_measure'", Button.class);
        btnMeasureView = view;
        // DebouncingOnClickListener lets through one click and ignores further clicks until the
        // current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlRunning = Utils.findRequiredViewAsType(source, R.id.rl_running, "field 'rlRunning'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_option, "field 'btnOption' and method 'onViewClicked'");
        target.btnOption = Utils.castView(view, R.id.btn_option, "field 'btnOption'", Button.class);
        btnOptionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);
        // Only a listener is attached here, because the activity declares no field for the back
        // icon.
        view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
        ivTitleBackView = view;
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
        AddBloodPressureDeviceInsertActivity target = this.target;
        // This guard makes unbind a one-shot call; target is set to null right after, so a second
        // call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.editGy = null;
        target.tvGyUnit = null;
        target.editDy = null;
        target.tvDyUnit = null;
        target.editMb = null;
        target.tvMbUnit = null;
        target.tvTime = null;
        target.btnSave = null;
        target.tv_bloodPressureTitle = null;
        target.btn_measure = null;
        target.rlRunning = null;
        target.btnOption = null;
        target.iv_loading = null;

        // Removing the listeners drops their references to the activity, so the views stop calling
        // onViewClicked after unbinding.
        btnMeasureView.setOnClickListener(null);
        btnMeasureView = null;
        btnOptionView.setOnClickListener(null);
        btnOptionView = null;
        ivTitleBackView.setOnClickListener(null);
        ivTitleBackView = null;
    }
}
