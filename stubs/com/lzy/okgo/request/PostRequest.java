package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;

/**
 * Stand-in for OkGo (com.lzy.okgo, 3.0.x), which no registry serves: a POST, its parameters
 * in a form.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(url).post(form.build());
    }
}
