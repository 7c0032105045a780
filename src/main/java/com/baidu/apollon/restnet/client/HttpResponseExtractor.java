/*
 * Turns a Response into an object of one fixed type. extractData first checks whether the response
 * can carry a body, and if it can, passes the whole response to the converter given at
 * construction. The target type and the converter are both required and stay fixed for the
 * extractor's life.
 */
package com.baidu.apollon.restnet.client;

import android.util.Log;

import com.baidu.apollon.restnet.converter.AbstractMessageConverter;
import com.baidu.apollon.restnet.http.HttpStatus;

import java.io.IOException;

/**
 * Reads a response body into the response type using a message converter.
 */
public class HttpResponseExtractor {

    private static final String TAG = HttpResponseExtractor.class.getSimpleName();
    private final  AbstractMessageConverter messageConverter;
    private final Class responseType;

    public HttpResponseExtractor(Class responseType,
                                                   AbstractMessageConverter messageConverter) {
        if (responseType == null) {
            throw new IllegalArgumentException("'responseType' must not be null");
        }
        if (messageConverter == null) {
            throw new IllegalArgumentException("'messageConverter' must not be null");
        }
        this.responseType = responseType;
        this.messageConverter = messageConverter;
    }

    /**
     * Status 204 No Content, status 304 Not Modified, or a declared length of exactly zero means
     * there is no body. Any other length, including a negative one, counts as having a body and is
     * left to the converter.
     */
    private boolean hasBody (Response response)  {
        HttpStatus responseCode = response.getStatus();
        return responseCode != HttpStatus.NO_CONTENT
                && responseCode != HttpStatus.NOT_MODIFIED
                && response.getHeaders().getContentLength() != 0;
    }
    
    
    public Object extractData(Response response) throws IOException {
        if (!hasBody(response)) {
            return null;
        }
        // A missing Content-Type is only logged at debug level. The converter is still called, so
        // it has to cope without one.
        Object contentType = response.getHeaders().getContentType();
        if (contentType == null) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "No Content-Type header found, defaulting to application/octet-stream");
            }
        }
        return messageConverter.read(responseType, response);
    }
}
