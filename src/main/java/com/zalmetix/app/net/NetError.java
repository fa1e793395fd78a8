package com.zalmetix.app.net;

/**
 * A failed request: 0 the answer couldn't be read, 1 no connection, 2 not authorised, 3 no
 * data, 4 the server refused it, 5 anything else.
 */
public class NetError extends Exception {
    public static final int ParseError = 0;
    public static final int NoConnectError = 1;
    public static final int AuthError = 2;
    public static final int NoDataError = 3;
    public static final int BusinessError = 4;
    public static final int OtherError = 5;
    private final int type;

    public NetError(Throwable cause, int type) {
        super(cause);
        this.type = type;
    }

    public NetError(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getErrorMessage() {
        return getCause() != null ? getCause().getMessage() : getMessage();
    }
}
