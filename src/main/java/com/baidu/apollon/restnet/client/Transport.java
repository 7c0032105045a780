package com.baidu.apollon.restnet.client;

/**
 * Sends a request and returns its response; close releases whatever the implementation holds open.
 */
public interface Transport {

    /**
     * Executes the given request. The execution should lead to a response.
     *
     * @param request The wrapped request where the information can be fetched
     * @return The response from the remote call
     */
    public Response execute(Request request);


    /**
     * Closes this transport so that resources can be reclaimed.
     */
    public void close();
}
