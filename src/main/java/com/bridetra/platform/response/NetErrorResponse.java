package com.bridetra.platform.response;

/**
 * A raw answer: the content is the message, and -1 means there was none.
 */
public class NetErrorResponse extends BaseResponse {
}
