package com.baidu.apollon.restnet.client.urlconnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks an HTTPS peer's name as the platform does, for the transport's connection.
 */
public class TransportHostnameVerifier implements HostnameVerifier {
    private final UrlConnectionTransport transport;

    public TransportHostnameVerifier(UrlConnectionTransport transport) {
        this.transport = transport;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
