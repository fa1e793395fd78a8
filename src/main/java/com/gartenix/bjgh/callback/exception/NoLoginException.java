/*
 * Adds no fields or behaviour to APIException; only its type differs.
 */
package com.gartenix.bjgh.callback.exception;

public class NoLoginException extends APIException {
    public NoLoginException(String code, String msg) {
        super(code, msg);
    }
}
