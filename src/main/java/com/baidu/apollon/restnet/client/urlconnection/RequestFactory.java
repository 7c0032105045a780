/*
 * Builds requests that run over URLConnection. The lazily created singleton makes a fresh
 * UrlConnectionTransport for each request and wraps it in a RetryTransport, so requests share no
 * connection or proxy state.
 */
package com.baidu.apollon.restnet.client.urlconnection;

import android.content.Context;

import com.baidu.apollon.restnet.client.Request;
import com.baidu.apollon.restnet.client.RetryTransport;
import com.baidu.apollon.restnet.http.HttpDefines.HttpMethod;

import java.net.URI;
import java.util.List;

/**
 * Factory for creating URLConnection based requests
 */
public class RequestFactory {

    private static RequestFactory instance;

    private RequestFactory() {}

    public static synchronized RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    /**
     * Context and userAgent configure the transport, while uri, method, parameters and charset are
     * stored on the request. Nothing is sent until getResponse is called.
     */
    public Request createRequest(Context context,String moduleTag,String userAgent,URI uri,HttpMethod method,List parameters,String charset) {
        UrlConnectionTransport transport = new UrlConnectionTransport(context,userAgent);
        return new UrlConnectionRequest(
                new RetryTransport(transport),
                uri,method,parameters,charset);
    }

}
