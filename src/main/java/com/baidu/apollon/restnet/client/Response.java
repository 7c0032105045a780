package com.baidu.apollon.restnet.client;

import com.baidu.apollon.restnet.http.HttpHeaders;
import com.baidu.apollon.restnet.http.HttpStatus;

import java.io.IOException;
import java.io.InputStream;

/**
 * A response's headers can be read before its body; getBody may throw if the stream can't be
 * opened.
 */
public interface Response {


    /**
     * @return The reason-phrase, as defined by HTTP 1.1 (if any).
     *         <code>Null</code> if not defined.
     */
    String getReasonPhrase();

    /**
     * @return The stream body received.
     * @throws IOException 当读取时发生错误时抛出
     */
    InputStream getBody() throws IOException;

    /**
     * <p>Some HTTP headers matter for the decoding of the body, so we allow
     * for interpreting the list before having read the body.
     *
     * @return The headers of the current response, which is available to read
     *         before the body
     */
    HttpHeaders getHeaders();
    
    /**
     * @return http请求响应码
     */
    HttpStatus getStatus();

    /**
     * <p>Closes the response and its streams.
     */
    public void close();

	
    
}
