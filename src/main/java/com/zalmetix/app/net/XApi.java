/*
 * Builds one Retrofit per base url and supplies two Rx steps for requests. registerProvider must
 * come before the first getRetrofit, which reads the NetProvider's timeouts, cookie jar,
 * interceptors and HTTPS setup once per url and keeps the result. A provider changed later
 * therefore only reaches urls not built yet. getApiTransformer turns model answers into NetError
 * failures, and getScheduler runs the work on the io scheduler with results on the Android main
 * thread.
 */
package com.zalmetix.app.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The health module's HTTP client: a Retrofit per base url, set up by the registered NetProvider
 * (without one, no request is made).
 */
public class XApi {
    private static final XApi INSTANCE = new XApi();
    private static NetProvider commonProvider;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static XApi getInstance() {
        return INSTANCE;
    }

    public static void registerProvider(NetProvider provider) {
        commonProvider = provider;
    }

    public static NetProvider getCommonProvider() {
        return commonProvider;
    }

    /**
     * synchronized because the HashMap isn't thread-safe, and two first calls for one url would
     * otherwise both build a client.
     */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        if (commonProvider == null) {
            throw new IllegalStateException("no NetProvider registered");
        }
        // Keyed by url alone: a later call with the other useRx value gets the Retrofit the first
        // call built.
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(commonProvider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                    .readTimeout(commonProvider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
            if (commonProvider.configCookie() != null) {
                client.cookieJar(commonProvider.configCookie());
            }
            // Added in array order, which is the order each request passes them; a null array adds
            // none.
            Interceptor[] interceptors = commonProvider.configInterceptors();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    client.addInterceptor(interceptor);
                }
            }
            commonProvider.configHttps(client);
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
            retrofit = builder.build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Turns an empty, unauthorised or refused answer into a NetError.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        // A null model or isNull() becomes NoDataError, with "no data" as the message when null so
        // getErrorMsg isn't called on it. Only then are auth and business errors checked, in that
        // order, and a model passing all three goes on unchanged.
        return upstream -> upstream.flatMap(model -> {
            if (model == null || model.isNull()) {
                return Flowable.error(new NetError(model == null ? "no data" : model.getErrorMsg(), NetError.NoDataError));
            } else if (model.isAuthError()) {
                return Flowable.error(new NetError(model.getErrorMsg(), NetError.AuthError));
            } else if (model.isBizError()) {
                return Flowable.error(new NetError(model.getErrorMsg(), NetError.BusinessError));
            }
            return Flowable.just(model);
        });
    }

    public static <T> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
