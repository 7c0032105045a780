package com.baidu.apollon.restnet.client;

import com.baidu.apollon.restnet.http.HttpHeaders;

import java.net.URI;

/**
 * Base request interface
 *
 */
public interface Request {

    /**
     * @return The uri from the request
     */
    URI getUri();

    /**
     * @return The response associated with this request
     */
    Response getResponse();


    /**
     * @return The charset associated with this request
     */
    String getCharset();

    /**
     * Closes the request and the transport associated with it.
     */
    public void close();

	/**
	 * Headers the transport copies onto the connection before sending.
	 */
	HttpHeaders getHeaders();

}
