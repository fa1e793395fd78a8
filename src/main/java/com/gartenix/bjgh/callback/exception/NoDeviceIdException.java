/*
 * APIException subtype that adds nothing beyond its distinct type.
 */
package com.gartenix.bjgh.callback.exception;

public class NoDeviceIdException extends APIException {
    public NoDeviceIdException(String code, String msg) {
        super(code, msg);
    }
}
