package com.zalmetix.app.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 描述：网络框架配置
 */
public interface NetProvider {

    /**
     * 配置打印开启还是关闭
     *
     * @return 是否开启打印
     */
    boolean configLogEnable();

    /**
     * 配置头文件,请求数据公共部分
     *
     * @return requestHandler
     */
    RequestHandler configHandler();

    /**
     * 配置拦截器
     *
     * @return interceptors
     */
    Interceptor[] configInterceptors();

    /**
     * 配置网络的超时时间
     *
     * @return connectTimeoutMills
     */
    long configConnectTimeoutMills();

    /**
     * 配置读取的超时时间
     *
     * @return readTimeoutMills
     */
    long configReadTimeoutMills();

    /**
     * 配置cookie
     *
     * @return cookieJar
     */
    CookieJar configCookie();

    /**
     * 配置https的证书
     *
     */
    void configHttps(OkHttpClient.Builder builder);

    /**
     * 错误统一处理
     *
     * @return 是否消费这个error
     */
    boolean handleError(NetError error);

    /**
     * 是否控制文件的上传下载进度
     *
     * @return 是否控制进度
     */
    boolean dispatchProgressEnable();

}
