/*
 * Builds one equal-width TextView tab per adapter page when setViewPager is called and registers
 * the strip as the pager's page-change listener. On each selected page the tab at that index is
 * coloured main_color and the rest text_light_dark_gray. Tabs are made only in setViewPager, so
 * pages added to the adapter later get no tab until it is called again.
 */
package com.gartenix.bjgh.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.bjgh.R;

/**
 * One tab per page of a ViewPager, titled from the adapter's page titles. The current page's tab is
 * highlighted and tapping a tab turns to its page.
 */
public class PageTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;

    public PageTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Drops tabs from an earlier call so they aren't appended twice.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = getResources().getDimensionPixelSize(R.dimen.x24);
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Half the dimension goes above and half below; integer division makes 25 px give 12
            // and 12.
            tab.setPadding(0, padding / 2, 0, padding / 2);
            // Reads the field when tapped, so the tab turns whichever pager was set last.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Colours the tabs for the page already showing; without this every tab keeps its default
        // colour until the first page change.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // Every child is cast to TextView, so only the tabs built above may be children; a
        // position past the last tab leaves none highlighted.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.main_color : R.color.text_light_dark_gray));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
