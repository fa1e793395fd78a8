package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had.
 */
public interface IDataCallBack<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
