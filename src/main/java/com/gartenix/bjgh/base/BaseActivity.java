/*
 * Shared base for the app's screens. onCreate registers the activity with ActivityManagerUtil,
 * wraps the subclass layout in a StateLayout, sets an optional title and binds views with
 * ButterKnife, then runs initView, initEvents and initData in that order. onDestroy unbinds and
 * unregisters. The show methods switch the StateLayout and work only after onCreate has built it.
 */
package com.gartenix.bjgh.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gartenix.bjgh.utils.util.ActivityManagerUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's screens: the layout of getContentView with a loading, error, empty and
 * no-network state over it; ButterKnife binding; then initView, initEvents and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity mContext;
    private Unbinder unbinder;
    private StateLayout stateLayout;

    public abstract int getContentView();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initEvents(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Runs before the StateLayout is built or set as the content view.
     */
    protected void beforeSetContentView() {
    }

    protected String setTopbarTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtil.getInstance().pushOneActivity(this);
        mContext = this;
        beforeSetContentView();
        // Binding comes after this, so the views of getContentView's layout exist when ButterKnife
        // searches the window.
        stateLayout = new StateLayout(this, getContentView());
        setContentView(stateLayout);
        String title = setTopbarTitle();
        // A null title keeps the activity's default.
        if (title != null) {
            setTitle(title);
        }
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initEvents(savedInstanceState);
        initData(savedInstanceState);
    }

    public void showLoading() {
        stateLayout.showLoading();
    }

    public void showContent() {
        stateLayout.showContent();
    }

    public void showError() {
        stateLayout.showError();
    }

    public void showEmpty() {
        stateLayout.showEmpty();
    }

    public void showNoNetwork() {
        stateLayout.showNoNetwork();
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate stopped before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Undoes the push made in onCreate.
        ActivityManagerUtil.getInstance().popOneActivity(this);
        super.onDestroy();
    }
}
