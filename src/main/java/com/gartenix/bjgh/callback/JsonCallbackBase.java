/*
 * A subclass fixes T and supplies onSuccess and serverError. The HTTP library passes the raw
 * response to convertResponse, and the value or exception from it reaches onSuccess(Response) or
 * onError(Response). Those two then hand it on to the three-argument callbacks. onStart, onFinish
 * and the raw onError do nothing unless overridden.
 */
package com.gartenix.bjgh.callback;

import com.gartenix.bjgh.callback.exception.APIException;
import com.gartenix.bjgh.callback.exception.HttpCodeZeroException;
import com.gartenix.bjgh.callback.exception.NoLoginException;
import com.gartenix.bjgh.callback.exception.TokenException;
import com.gartenix.bjgh.utils.Const;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Reads the server's JSON ({code, msg, data}) into the subclass's type. A failed token (401), a
 * failed request (0) or a missing login (2) is a server error; any other answer goes to onSuccess,
 * and a failure of the connection or of the reading to onError.
 */
public abstract class JsonCallbackBase<T> extends AbsCallback<T> {

    public abstract void onSuccess(T t, Call call, okhttp3.Response response);

    /**
     * Gets the code and message of an APIException raised while reading the answer.
     */
    protected abstract void serverError(String code, String msg, APIException e);

    public void onError(Call call, okhttp3.Response response, Exception e) {
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // A missing body reads as an empty string; Gson turns that into null, which the check
        // below rejects.
        String body = response.body() == null ? "" : response.body().string();
        // T comes from the type argument of the direct superclass, so the concrete class must name
        // T in its extends clause, e.g. new JsonCallbackBase<Foo>(){}. A subclass that leaves T
        // open yields a type variable or a plain class here.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The body is parsed first as a generic tree, so the code can be checked before it is
        // bound to T.
        JsonObject json = new Gson().fromJson(body, JsonObject.class);
        if (json == null) {
            throw new IllegalStateException("HTTP " + response.code() + " with no JSON body");
        }
        // getAsString turns a numeric code such as 0 into "0", so codes sent as numbers or as
        // strings both match the string constants; a missing or JSON-null code stays null and
        // matches none.
        String code = json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsString() : null;
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
        // The error codes become exceptions so that the library fails the request and onError
        // receives them instead of onSuccess.
        if (Const.HTTP_TOKEN_ERROR.equals(code)) {
            throw new TokenException(code, msg);
        } else if (Const.HTTP_ERROR.equals(code)) {
            throw new HttpCodeZeroException(code, msg);
        } else if (Const.HTTP_NO_LOGIN.equals(code)) {
            throw new NoLoginException(code, msg);
        }
        // Any other code, or none, is bound to T from the same tree without reparsing the body.
        return new Gson().fromJson(json, type);
    }

    @Override
    public void onSuccess(Response<T> response) {
        onSuccess(response.body(), response.getRawCall(), response.getRawResponse());
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        // An APIException goes to serverError with its code and message. Anything else, such as a
        // connection or parsing error, goes to the raw onError, and a Throwable that is not an
        // Exception is wrapped so that callback always gets an Exception.
        if (e instanceof APIException) {
            APIException apiException = (APIException) e;
            serverError(apiException.getCode(), apiException.getMsg(), apiException);
        } else {
            onError(response.getRawCall(), response.getRawResponse(), e instanceof Exception ? (Exception) e : new Exception(e));
        }
    }
}
