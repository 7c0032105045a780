/*
 * Wraps the stream, status code, reason phrase and raw header map taken from an HttpURLConnection.
 * The headers become an HttpHeaders object on first use. getBody checks their Content-Encoding to
 * return either the raw stream or a GZIP stream over it. close shuts the gzip wrapper, if one was
 * made, and then the raw stream.
 */
package com.baidu.apollon.restnet.client.urlconnection;

import android.text.TextUtils;

import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.http.HttpHeaders;
import com.baidu.apollon.restnet.http.HttpStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class UrlConnectionResponse implements Response {
    private int statusCode;
    private String reasonPhrase;
    private InputStream body;
    private InputStream gzipStream;
    private Map headerFields;
    private HttpHeaders headers;

    public UrlConnectionResponse(InputStream in, int statusCode, String reasonPhrase, Map headers) {
        this.body = in;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.headerFields = headers;
    }

    private InputStream getGzipStream(InputStream originStream) throws IOException {
        // The wrapper is created once and reused, because GZIPInputStream reads the gzip header in
        // its constructor. A second wrapper over a partly read stream would try to parse a header
        // in the middle of the data.
        if (gzipStream == null) {
            gzipStream = new GZIPInputStream(originStream);
        }
        return gzipStream;
    }

    private boolean isGzipEncoded() {
        String encoding = getHeaders().getContentEncoding();

        if (!TextUtils.isEmpty(encoding)) {
            // Any encoding containing "gzip", such as "x-gzip", counts.
            if (encoding.contains("gzip")) {
                return true;
            }
        }

        return false;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public String getReasonPhrase() {
        return this.reasonPhrase;
    }

    @Override
    public InputStream getBody() throws IOException {
        if (isGzipEncoded()) {
            return getGzipStream(body);
        } else {
            return body;
        }
    }

    @Override
    public HttpHeaders getHeaders() {
        if (headers == null) {
            headers = new HttpHeaders(this.headerFields, false);
        }
        return headers;
    }
    
	@Override
    public HttpStatus getStatus() {
        return HttpStatus.valueOf(getStatusCode());
    }

    @Override
    public void close() {
        // Closing a GZIPInputStream also closes the stream beneath it, so the body close that
        // follows closes the same stream a second time.
        if (gzipStream != null) {
            try {
                gzipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (body != null) {
            try {
                body.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
