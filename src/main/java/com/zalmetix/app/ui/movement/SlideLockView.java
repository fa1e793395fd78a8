/*
 * Draws a grey rounded track as tall as the view and a white knob whose diameter is the view
 * height, placed by its left offset knobX. A drag starts only on a press inside the knob's resting
 * place at the left end. Release or cancel always snaps knobX back to 0, and the listener fires on
 * that release only when the knob had reached 90% of its travel.
 */
package com.zalmetix.app.ui.movement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: the knob is dragged from the left end; letting go near the right end unlocks,
 * anywhere else it springs back.
 */
public class SlideLockView extends View {

    public interface OnLockListener {
        void onOpenLockSuccess();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLockListener lockListener;
    private float knobX;
    private boolean dragging;

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    private float knobRadius() {
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = knobRadius();
        paint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r + knobX, r, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float end = getWidth() - 2 * knobRadius();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press within the first two radii, where the knob rests, starts a drag;
                // returning false otherwise hands the rest of the gesture elsewhere.
                dragging = event.getX() <= 2 * knobRadius();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                // Centres the knob on the finger, clamped to 0..end; e.g. width 300 and height 60
                // give end 240, and a finger at x 200 gives knobX 170.
                if (dragging) knobX = Math.max(0, Math.min(end, event.getX() - knobRadius()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With width 300 and height 60, end is 240, so a release with knobX 216 or more
                // unlocks.
                boolean unlocked = dragging && knobX >= end * 0.9f;
                dragging = false;
                knobX = 0;
                if (unlocked && lockListener != null) lockListener.onOpenLockSuccess();
                break;
        }
        invalidate();
        return true;
    }
}
