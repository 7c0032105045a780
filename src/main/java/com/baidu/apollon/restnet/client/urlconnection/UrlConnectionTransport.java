/*
 * Sends one request over HttpURLConnection, through an HTTP proxy when ProxyConfig names a host at
 * construction. execute casts the request to UrlConnectionRequest and, for HTTPS in the QA, RD or
 * PRELINE environments, installs the platform-checking trust manager. It then opens a GET
 * connection (parameters in the URL) or a POST connection (parameters as the body), applies
 * timeouts, user agent and headers, and wraps the reply in UrlConnectionResponse. If a proxied
 * attempt fails on a non-wifi network, proxying is dropped for this transport and the call is made
 * once more directly. The last connection is kept so that close can disconnect it.
 */
package com.baidu.apollon.restnet.client.urlconnection;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apollon.restnet.client.ProxyConfig;
import com.baidu.apollon.restnet.client.Request;
import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.client.Transport;
import com.baidu.apollon.restnet.http.HttpHeaders;
import com.baidu.wallet.core.DebugConfig;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * UrlConnection based transport implementation
 */
public class UrlConnectionTransport implements Transport {

    /**
     * Set by each execute call and read by appendQuery, writeBody and configureConnection, so one
     * transport must not run two requests at once.
     */
    private UrlConnectionRequest request;
    private URLConnection connection;
    
    private Context context;
    /**
     * True only when a proxy host is configured. It is cleared for good after the first proxied
     * failure on a non-wifi network.
     */
    private boolean useProxy;
    /** Whether the server sent a status for the last POST, which is then not sent again. */
    private boolean answered;
    private String proxyPort;
    private String proxyHost;
    private Proxy proxy;
    private ProxyConfig proxyConfig;
    private boolean useLongTimeout;
    private String userAgent;

    public UrlConnectionTransport(Context context, String userAgent) {
    	this.context = context;
    	this.userAgent = userAgent;
        this.proxyConfig = new ProxyConfig(this.context);
        this.useLongTimeout = proxyConfig.isLongTimeout();
        this.proxyHost = proxyConfig.getProxyHost();
        this.proxyPort = proxyConfig.getProxyPort();
    	// A port that does not parse as an integer leaves 443. For example, "8080" gives host:8080
    	// and "abc" gives host:443.
    	if (proxyHost != null && proxyHost.length() > 0) {
    		useProxy = true;
    		int port = 443;
    		try {
    			port = Integer.valueOf(proxyPort);
    		} catch (NumberFormatException e) {
    			e.printStackTrace();
    		}
    		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
    	}
    }


    private String appendQuery(String strUrlPath) {
        if (request != null) {
            String params = request.buildQueryString();
            if (!TextUtils.isEmpty(params)) {
                if (strUrlPath.contains("?")) {
                    strUrlPath += "&" + params;
                } else {
                    strUrlPath += "?" + params;
                }
            }
        }
        return strUrlPath;
    }

    /**
     * writeBytes keeps only the low byte of each char, which is enough here because
     * buildQueryString has already URL-encoded the text. A write failure is only printed, and the
     * call goes on to read the response.
     */
    private void writeBody(URLConnection urlConnection) {
        if (request != null) {
            DataOutputStream wr = null;
            String postParams = request.buildQueryString();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            try {
                wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(postParams);
                wr.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (wr != null) {
                    try {
                        wr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Applies timeouts, the user agent, the request headers and, for HTTPS,
     * the hostname verifier.
     * @param connection
     */
    private void configureConnection(URLConnection connection,URL url) {
        if (useLongTimeout) {
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
        } else {
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
        }

        connection.setRequestProperty("User-Agent",
                userAgent);

        HttpHeaders headers = request.getHeaders();
        // Only the first value of each header name is sent. setRequestProperty replaces an earlier
        // value for the same key, including the User-Agent if the request's headers carry one.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            connection.setRequestProperty(key, entry.getValue().get(0));
        }
        if (isHttps(url)) {
            ((HttpsURLConnection)connection).setHostnameVerifier(new TransportHostnameVerifier(this));
        }
    }

    private boolean isHttps(URL url) {
        return url.getProtocol().equalsIgnoreCase("https");
    }

    private Response buildResponse(URL url,URLConnection connection,String method) throws IOException {
        // getResponseCode sends the request if it has not gone yet and blocks until the status
        // arrives. answered is set only after that, so a failure before it leaves answered false
        // for the proxy fallback.
        int responseCode = ((HttpURLConnection)connection).getResponseCode();
        answered = true;
        Map<String, List<String>> headers = ((HttpURLConnection)connection).getHeaderFields();
        String reasonPhrase = ((HttpURLConnection)connection).getResponseMessage();
        // HttpURLConnection.getInputStream throws for statuses of 400 and above, so such replies
        // surface as IOException rather than as a response.
        InputStream body = new BufferedInputStream(connection.getInputStream());
        return new UrlConnectionResponse(body, responseCode, reasonPhrase, headers);
    }

    private Response openGet(URL url) throws IOException {
        String strUrlPath = appendQuery(url.toString());
        URL urlGet = new URL(strUrlPath);
        if (useProxy) {
            connection = urlGet.openConnection(proxy);
        } else {
            connection = urlGet.openConnection();
        }
        configureConnection(connection,urlGet);
        return buildResponse(urlGet,connection,"GET");
    }
    private Response openPost(URL url) throws IOException {
        // Reset before each POST so the fallback in execute can tell whether the server already
        // gave a status.
        answered = false;
        if (useProxy) {
            connection = url.openConnection(proxy);
        } else {
            connection = url.openConnection();
        }
        configureConnection(connection,url);    
        writeBody(connection);
        return buildResponse(url,connection,"POST");
    }

    @Override
    public void close() {
        if (connection != null) {
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).disconnect();
            } else if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            connection = null;
        }
    }

    private boolean isDebugEnvironment() {
        String environment = DebugConfig.getInstance(context).getEnvironment();
        return "QA".equals(environment)|| "RD".equals(environment)|| "PRELINE".equals(environment);
    }
    @Override
    public Response execute(Request request) {
        try {
            this.request = (UrlConnectionRequest) request;
            URL url = this.request.getUri().toURL();
            // install() changes the process-wide HTTPS default, so it affects every later
            // HttpsURLConnection, not just this one.
            if (isHttps(url)&&isDebugEnvironment()) {
                TrustAllCertificates.install();
            }
            Response response = null;
            if (this.request.isPost()) {
                try {
                    response = openPost(url);
                } catch (Exception e) {
                    // After a failure through the proxy on a non-wifi network, before the server
                    // answered, the proxy is turned off for this transport and the request is tried
                    // once directly, on a new connection.
                    if (useProxy && !"wifi".equalsIgnoreCase(proxyConfig.NETWORK_TYPE) && !answered) {
                        // The retry disconnects the failed connection and opens a fresh, unproxied
                        // one. If the retry also fails, its exception propagates.
                        useProxy = false;
                        close();
                        response = openPost(url);
                    } else {
                        throw e;
                    }
                }
            } else if (this.request.isGet()) {
                try {
                    response = openGet(url);
                } catch (Exception e) {
                    // Unlike POST, GET falls back even when the server already answered.
                    if (useProxy && !"wifi".equalsIgnoreCase(proxyConfig.NETWORK_TYPE)) {
                        useProxy = false;
                        close();
                        response = openGet(url);
                    } else {
                        throw e;
                    }
                }
            }
            // A method other than GET or POST sends nothing and returns null.
            return response;
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so RetryTransport, which calls through a
            // method declaring IOException, can catch and classify it.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
