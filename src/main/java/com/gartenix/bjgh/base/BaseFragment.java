package com.gartenix.bjgh.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The base of the app's fragments: the view of initViews with a loading, error, empty and
 * no-network state over it; initData runs once the view is made.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private StateLayout stateLayout;

    public abstract View initViews();

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        stateLayout = new StateLayout(mActivity, initViews());
        return stateLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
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
}
