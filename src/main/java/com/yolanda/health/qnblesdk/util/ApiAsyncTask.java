/*
 * Runs a background job for a target object without keeping that object alive. The task holds the
 * target weakly, and each of the three AsyncTask steps looks it up again and calls the matching
 * abstract step only while the target is still reachable.
 */
package com.yolanda.health.qnblesdk.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that hands each step the object it works for, as long as that object lives.
 */
public abstract class ApiAsyncTask<Params, Progress, Result, T> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<T> ref;

    public ApiAsyncTask(T target) {
        ref = new WeakReference<>(target);
    }

    protected abstract void onPreExecute(T target);

    protected abstract Result doInBackground(T target, Params... params);

    protected abstract void onPostExecute(T target, Result result);

    @Override
    protected final void onPreExecute() {
        T target = ref.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        // With the target gone, the job is skipped and null becomes the result. A cleared weak
        // reference stays cleared, so onPostExecute then finds no target and drops that null as
        // well.
        T target = ref.get();
        return target == null ? null : doInBackground(target, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        T target = ref.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }
}
