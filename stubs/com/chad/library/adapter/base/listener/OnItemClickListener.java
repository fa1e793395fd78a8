package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base, 2.9.x), which no registry serves: told which item of a
 * RecyclerView with a BaseQuickAdapter was tapped.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent event) {
        if (detector == null) {
            detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                        // This stub passes the raw adapter position, header views included; the
                        // library's listener subtracts the adapter's header count first and
                        // ignores taps on header or footer views.
                        onSimpleItemClick((BaseQuickAdapter) recyclerView.getAdapter(), child, position);
                        return true;
                    }
                    return false;
                }
            });
        }
        detector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
