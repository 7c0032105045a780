package com.bridetra.platform.response;

/**
 * An answer with nothing but its error code and message.
 */
public class SimpleResponse extends BaseResponse {
}
