/*
 * APIException subtype with no extra state; it differs only in type.
 */
package com.gartenix.bjgh.callback.exception;

public class HttpCodeZeroException extends APIException {
    public HttpCodeZeroException(String code, String msg) {
        super(code, msg);
    }
}
