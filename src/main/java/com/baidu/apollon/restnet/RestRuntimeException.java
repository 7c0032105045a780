package com.baidu.apollon.restnet;

/**
 * A response that could not be turned into the type asked for.
 */
public class RestRuntimeException extends RuntimeException {
    /**
     * Keeps the cause, so its stack trace is reported along with this one.
     */
    public RestRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
