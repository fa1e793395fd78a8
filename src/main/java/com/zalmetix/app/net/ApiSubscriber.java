/*
 * Base subscriber for API calls. It turns any error into a NetError, then either lets the common
 * provider consume it or passes it to the subclass's onFail.
 */
package com.zalmetix.app.net;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.UnknownHostException;

import org.json.JSONException;

public abstract class ApiSubscriber<T extends IModel> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        // A null throwable is ignored, so onFail is not called for it.
        if (e != null) {
            NetError error = null;
            // An error that is already a NetError passes through unchanged. Other errors are
            // mapped by their type.
            if (!(e instanceof NetError)) {
                if (e instanceof UnknownHostException) {
                    // 1：无网络连接
                    error = new NetError(e, 1);
                } else if ((e instanceof JSONException) || (e instanceof JsonParseException)
                        || (e instanceof JsonSyntaxException)) {
                    // 0：解析错误
                    error = new NetError(e, 0);
                } else {
                    // 5：其他错误
                    error = new NetError(e, 5);
                }
            } else {
                error = ((NetError) e);
            }
            // The provider gets first chance only when this subscriber opts in and a provider is
            // set. onFail runs if the provider is skipped or returns false.
            if (useCommonErrorHandler() && XApi.getCommonProvider() != null
                    && XApi.getCommonProvider().handleError(error)) {

            } else {
                onFail(error);
            }
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Override to return false so every error goes straight to onFail.
     */
    protected boolean useCommonErrorHandler(){
        return true;
    }
    protected abstract void onFail(NetError error);
}
