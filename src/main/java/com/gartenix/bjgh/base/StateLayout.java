/*
 * Shows a screen's content with a progress bar and a text view stacked over it in this frame, and
 * switches between them by visibility. Each public show method calls show with a fixed set of
 * flags: loading keeps the content visible beneath the spinner, while error, empty and no-network
 * hide the content and fill the full-size text view with a message. The frame starts in the
 * content state, since init ends by calling showContent.
 */
package com.gartenix.bjgh.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A screen's content with a loading, error, empty and no-network state over it, as the base
 * activity and fragment show them.
 */
public class StateLayout extends FrameLayout {
    /**
     * The screen's own view, added first, so the later children draw over it.
     */
    private View contentView;
    /**
     * Centred spinner, visible only in the loading state.
     */
    private View loadingView;
    private TextView stateView;

    public StateLayout(Context context, View content) {
        super(context);
        init(content);
    }

    /** Inflates the layout into this frame, so that its own layout parameters hold. */
    public StateLayout(Context context, int layoutRes) {
        super(context);
        init(LayoutInflater.from(context).inflate(layoutRes, this, false));
    }

    /**
     * Children are added in a fixed order (content, spinner, text), and later children draw on
     * top, so the message covers the content whenever both are visible.
     */
    private void init(View content) {
        Context context = getContext();
        contentView = content;
        addView(contentView);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        addView(stateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showContent();
    }

    /**
     * A null state both hides the text view and clears its text; any non-null state shows it with
     * that text.
     */
    private void show(boolean content, boolean loading, String state) {
        contentView.setVisibility(content ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        stateView.setVisibility(state == null ? View.GONE : View.VISIBLE);
        stateView.setText(state);
    }

    public void showLoading() {
        // The content stays visible under the spinner, so earlier data remains on screen while
        // loading.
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
