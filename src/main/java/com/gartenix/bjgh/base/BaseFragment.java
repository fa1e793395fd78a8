package com.gartenix.bjgh.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The base of the app's fragments: the view of initViews with a loading, error, empty and
 * no-network state over it; initData runs once the view is made.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private View contentView;
    private View loadingView;
    private TextView stateView;

    public abstract View initViews();

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        FrameLayout root = new FrameLayout(mActivity);
        contentView = initViews();
        root.addView(contentView);
        loadingView = new ProgressBar(mActivity);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateView = new TextView(mActivity);
        stateView.setGravity(Gravity.CENTER);
        root.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showContent();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void show(boolean content, boolean loading, String state) {
        contentView.setVisibility(content ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        stateView.setVisibility(state == null ? View.GONE : View.VISIBLE);
        stateView.setText(state);
    }

    public void showLoading() {
        show(true, true, null);
    }

    public void showContent() {
        show(true, false, null);
    }

    public void showError() {
        show(false, false, "加载失败");
    }

    public void showEmpty() {
        show(false, false, "暂无数据");
    }

    public void showNoNetwork() {
        show(false, false, "网络不可用，请检查网络");
    }
}
