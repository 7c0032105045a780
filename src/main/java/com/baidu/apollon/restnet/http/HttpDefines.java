package com.baidu.apollon.restnet.http;

/**
 * Holds only the method enum, and no instance of it is needed.
 */
public class HttpDefines {
    /**
     * The transport sends GET and POST; any other method is not sent.
     */
    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
