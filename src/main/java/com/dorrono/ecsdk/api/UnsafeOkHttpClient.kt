/*
 * Builds an OkHttpClient.Builder whose TLS layer uses a custom X509TrustManager. That manager
 * hands server-certificate checks to the platform's default trust manager, leaves client checks
 * empty and reports no accepted issuers. The same manager instance is installed in the SSLContext
 * and passed to OkHttp, and hostnames are checked with the platform's default verifier. Any setup
 * failure surfaces as a RuntimeException.
 */
package com.dorrono.ecsdk.api

import okhttp3.OkHttpClient
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class UnsafeOkHttpClient {
    companion object {
        /**
         * Initialising with a null KeyStore loads the system's default trust anchors; first throws
         * NoSuchElementException if the factory returns no X509 manager.
         */
        private fun defaultTrustManager(): X509TrustManager {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as java.security.KeyStore?)
            return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        }

         fun getUnsafeOkHttpClient(): OkHttpClient.Builder {
            try {
                val systemTrustManager = defaultTrustManager()
                val trustAllCerts = arrayOf<TrustManager>(
                        object : X509TrustManager {
                            // The empty body means no client chain is rejected by this manager.
                            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                            }

                            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                                // Throws CertificateException when the system store rejects the
                                // chain, which fails the handshake.
                                systemTrustManager.checkServerTrusted(chain, authType)
                            }

                             override fun getAcceptedIssuers(): Array<X509Certificate> {
                                return arrayOf()
                            }
                        }
                )

                // Install the trust manager
                val sslContext: SSLContext = SSLContext.getInstance("SSL")
                // Null key managers mean no client certificate is offered.
                sslContext.init(null, trustAllCerts, java.security.SecureRandom())

                // Create an ssl socket factory with our trust manager
                val sslSocketFactory: SSLSocketFactory = sslContext.getSocketFactory()
                val builder: OkHttpClient.Builder = OkHttpClient.Builder()
                // OkHttp needs the trust manager alongside the socket factory, so the same
                // instance installed in the SSLContext is passed here.
                builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
                builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                return builder
            } catch (e: java.lang.Exception) {
                throw java.lang.RuntimeException(e)
            }
        }
    }
}
