package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo (com.lzy.okgo, 3.0.x), which no registry serves: a GET, its parameters
 * in the query.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(builder.build()).get();
    }
}
