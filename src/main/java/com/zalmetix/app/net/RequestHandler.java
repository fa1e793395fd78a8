package com.zalmetix.app.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：请求前和请求后
 */

public interface RequestHandler {
    /**
     * 请求服务器前，对request的处理
     *
     * @param   request 请求request
     * @param   chain 拦截链
     * @return  修改后的request
     */

    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    /**
     * 请求服务器后，对response的处理
     *
     * @param   response 请求的response
     * @param   chain 拦截链
     * @return  返回给上层的response
     */
    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
