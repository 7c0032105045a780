/*
 * Holds what one HTTP call needs (URI, method, name-value parameters, charset and extra headers)
 * and runs it through the RetryTransport on getResponse. The transport reads the method and the
 * encoded parameter string back from this object. For GET it appends that string to the URL, and
 * for POST it writes it as the body. Each getResponse call executes the request again.
 */
package com.baidu.apollon.restnet.client.urlconnection;

import android.text.TextUtils;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.apollon.restnet.client.Request;
import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.client.RetryTransport;
import com.baidu.apollon.restnet.http.HttpDefines.HttpMethod;
import com.baidu.apollon.restnet.http.HttpHeaders;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public class UrlConnectionRequest implements Request {

    private final RetryTransport transport;
    private String charset;
    private URI uri;
    private List params;
    /**
     * Mutable header map. Entries added before getResponse are copied onto the connection, using
     * only the first value of each name.
     */
    private final HttpHeaders headers = new HttpHeaders();
    private HttpMethod method;

    public UrlConnectionRequest(RetryTransport transport, URI uri,HttpMethod method,List parameters, String charset) {
        this.transport = transport;
        this.charset = charset;
        this.method = method;
        this.uri = uri;
        this.params = parameters;
    }

    @Override
    public HttpHeaders getHeaders() {
        return this.headers;
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public Response getResponse() {
        // An interrupted thread gets null instead of a network call, so callers must handle a null
        // response.
        if (!Thread.currentThread().isInterrupted()) {
            return transport.execute(this);
        }
        return null;
    }

    @Override
    public String getCharset() {
        return this.charset;
    }

    @Override
    public void close() {
        this.transport.close();
    }

    public HttpMethod getMethod() {
        return method;
    }

    public boolean isPost() {
        return getMethod() == HttpMethod.POST;
    }

    public boolean isGet() {
        return getMethod() == HttpMethod.GET;
    }

    /**
     * Example with UTF-8: the pairs (a, "x y"), ("", z) and (b, null) give "a=x+y&b=". Empty names
     * are dropped, null values become empty, and the trailing '&' is removed. With an unsupported
     * charset every pair is skipped and the result is empty.
     */
    public String buildQueryString() {
        StringBuilder query = new StringBuilder();
        if (this.params != null && this.params.size() != 0) {
            String key,value;
            for (Iterator it = this.params.iterator(); it.hasNext();) {
                RestNameValuePair nvp = (RestNameValuePair) it.next();
                key = nvp.getName();
                value = nvp.getValue();
                if(TextUtils.isEmpty(key)){
                    continue;
                }
                if(value == null){
                    value = "";
                }
                try {
                    query.append(URLEncoder.encode(key, charset)).append('=')
                            .append(URLEncoder.encode(value, charset)).append('&');
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Each appended pair ends in '&' and is at least three characters long, so this is
            // true exactly when some pair was written.
            if(query.length()>1) {
                // Delete last character
                query.replace(query.length() - 1, query.length(), "");
            }
            return query.toString();
        }
        return "";
    }
}
