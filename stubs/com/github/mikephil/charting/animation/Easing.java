package com.github.mikephil.charting.animation;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.1 API), a renderer that no registry serves: easing curves.
 */
public class Easing {
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutQuart = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            input *= 2f;
            if (input < 1f) {
                return 0.5f * input * input * input * input;
            }
            input -= 2f;
            return -0.5f * (input * input * input * input - 2f);
        }
    };
}
