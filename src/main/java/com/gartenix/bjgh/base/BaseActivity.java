package com.gartenix.bjgh.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
    private View contentView;
    private View loadingView;
    private TextView stateView;

    public abstract int getContentView();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initEvents(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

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
        FrameLayout root = new FrameLayout(this);
        contentView = LayoutInflater.from(this).inflate(getContentView(), root, false);
        root.addView(contentView);
        loadingView = new ProgressBar(this);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateView = new TextView(this);
        stateView.setGravity(Gravity.CENTER);
        root.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        String title = setTopbarTitle();
        if (title != null) {
            setTitle(title);
        }
        showContent();
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initEvents(savedInstanceState);
        initData(savedInstanceState);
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

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityManagerUtil.getInstance().popOneActivity(this);
        super.onDestroy();
    }
}
