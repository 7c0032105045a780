package com.baidu.apollon.restnet.client.urlconnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the HTTPS peer's name of a transport's connection as the platform does.
 */
public class TransportHostnameVerifier implements HostnameVerifier {

    public TransportHostnameVerifier(UrlConnectionTransport transport) {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Looks up the platform default on every call, so a later setDefaultHostnameVerifier
        // applies here too.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
