/*
 * Maps HTTP status codes to named constants and back: value() gives a constant's code, and the int
 * overload of valueOf looks the constant up by scanning values().
 */
package com.baidu.apollon.restnet.http;

/**
 * HTTP status codes.
 */
public enum HttpStatus {
    CONTINUE(100), OK(200), CREATED(201), ACCEPTED(202), NO_CONTENT(204), PARTIAL_CONTENT(206),
    MOVED_PERMANENTLY(301), FOUND(302), SEE_OTHER(303), NOT_MODIFIED(304), TEMPORARY_REDIRECT(307),
    BAD_REQUEST(400), UNAUTHORIZED(401), FORBIDDEN(403), NOT_FOUND(404), METHOD_NOT_ALLOWED(405),
    REQUEST_TIMEOUT(408), INTERNAL_SERVER_ERROR(500), BAD_GATEWAY(502), SERVICE_UNAVAILABLE(503),
    GATEWAY_TIMEOUT(504);

    private final int value;

    HttpStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException for a code not listed here.
     */
    public static HttpStatus valueOf(int statusCode) {
        // Scans the constants in declaration order, and each code appears once, so 404 returns
        // NOT_FOUND while 418 matches nothing and reaches the exception.
        for (HttpStatus status : values()) {
            if (status.value == statusCode) {
                return status;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + statusCode + "]");
    }
}
