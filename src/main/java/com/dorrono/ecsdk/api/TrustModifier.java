/*
 * Prepares HTTPS connections with a lazily built, process-wide TLS socket factory and a hostname
 * verifier limited to one API host. relaxHostChecking is the entry point: for an
 * HttpsURLConnection it installs the factory from prepFactory and the shared verifier. Any other
 * HttpURLConnection is left unchanged.
 */
package com.dorrono.ecsdk.api;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Certificate trust modifier.
 * 
 * Restricts HTTPS connections to the API host.
 *
 */
class TrustModifier {

    public static class AlwaysTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    private static final TrustingHostnameVerifier TRUSTING_HOSTNAME_VERIFIER = new TrustingHostnameVerifier();
    private static SSLSocketFactory factory;

    public static synchronized SSLSocketFactory prepFactory(HttpsURLConnection httpsConnection) throws KeyManagementException, NoSuchAlgorithmException {
        // Synchronized lazy initialisation means the first caller builds the factory and every
        // later call returns the same instance; the connection argument is not read.
        if (factory == null) {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Platform default trust managers validate the certificate chain
            ctx.init(null, null, null);
            factory = ctx.getSocketFactory();
        }
        return factory;
    }

    public static void relaxHostChecking(HttpURLConnection httpConnection) throws KeyManagementException, NoSuchAlgorithmException {
        if (httpConnection instanceof HttpsURLConnection) {
            final HttpsURLConnection httpsConnection = (HttpsURLConnection) httpConnection;
            final SSLSocketFactory factory = prepFactory(httpsConnection);
            httpsConnection.setSSLSocketFactory(factory);
            httpsConnection.setHostnameVerifier(TRUSTING_HOSTNAME_VERIFIER);
        }
    }

    public static final class TrustingHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // A host name must match case-insensitively and also pass the platform's default
            // verification, so API.SERVICE.EXAMPLE with a matching certificate passes, while any
            // other host name is rejected before the default check runs.
            return hostname.equalsIgnoreCase("api.service.example")
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
