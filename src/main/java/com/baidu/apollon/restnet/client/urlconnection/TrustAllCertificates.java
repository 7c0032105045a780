/*
 * Provides an X509TrustManager that forwards every client and server chain check to the platform's
 * default X509 trust manager, which is looked up once and cached per instance. install() builds a
 * TLS SSLContext around one shared instance and sets its socket factory as the process-wide
 * default for HttpsURLConnection, so connections opened afterwards use it. If the platform manager
 * cannot be found, the checks fail with CertificateException.
 */
package com.baidu.apollon.restnet.client.urlconnection;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks certificate chains against the platform's default
 * trust store; {@link #install()} makes it the default for HTTPS connections.
 */
public class TrustAllCertificates implements X509TrustManager {

    /**
     * Created on the first install() and reused by every later call, so all contexts share one
     * instance and its cached platform manager.
     */
    private static TrustManager[] trustManagers;
    /**
     * Empty issuer list returned when the platform trust manager cannot be obtained.
     */
    private static final X509Certificate[] ACCEPTED_ISSUERS = new X509Certificate[]{};
    private X509TrustManager platformTrustManager;

    public static void install() {
        if (trustManagers == null)
            trustManagers = new TrustManager[]{new TrustAllCertificates()};
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * Synchronized so that concurrent handshakes set up the delegate only once. Passing a null
     * KeyStore makes the factory use the platform's default trust store. If the lookup fails,
     * nothing is cached and the next call tries again.
     */
    private synchronized X509TrustManager platformTrustManager() throws CertificateException {
        if (platformTrustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        platformTrustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            if (platformTrustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
        }
        return platformTrustManager;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (CertificateException e) {
            return ACCEPTED_ISSUERS;
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] pCerts, String pAuthType) {
        try {
            platformTrustManager().checkClientTrusted(pCerts, pAuthType);
        } catch (CertificateException e) {
            // CertificateException is checked, but these overrides declare none, so it is rethrown
            // unchecked. Callers still receive the original CertificateException.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] pCerts, String pAuthType) {
        try {
            platformTrustManager().checkServerTrusted(pCerts, pAuthType);
        } catch (CertificateException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
