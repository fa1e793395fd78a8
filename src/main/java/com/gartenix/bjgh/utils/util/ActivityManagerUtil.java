/*
 * An eagerly created singleton keeps the activities that register themselves in a stack, adding at
 * the end and removing by equality. This lets any code reach the newest one or finish them all.
 */
package com.gartenix.bjgh.utils.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The open activities, newest last.
 */
public class ActivityManagerUtil {
    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    public void pushOneActivity(Activity activity) {
        activities.add(activity);
    }

    public void popOneActivity(Activity activity) {
        // Removes only the first match; an activity that was never pushed leaves the stack
        // unchanged.
        activities.remove(activity);
    }

    public Activity getLastActivity() {
        // Returns null instead of throwing when the stack is empty.
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public void finishAllActivity() {
        // The loop runs over a copy, so the stack may change while activities finish without
        // breaking it.
        for (Activity activity : activities.toArray(new Activity[0])) {
            activity.finish();
        }
        activities.clear();
    }

    public void appExit() {
        finishAllActivity();
    }
}
