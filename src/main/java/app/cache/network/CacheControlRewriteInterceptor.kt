package app.cache.network

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Missing part of permanent cache setup. Bridges custom Fake-Cache-Control header towards Cache-Control header that cache can use.
 * Fake-Cache-Control can have values (eg. `max-age=200`) that are used by cache to control whether to return cached value or to fetch from source.
 * Since Fake-Cache-Control is not recognized by cache, it allways fetches network or refetches if previous value is not fresh.
 *
 * This interceptor allows to set Fake-Cache-Control such that it can remove the Fake-Cache-Control header before it reaches Cache.
 * Simultaneously inserts `Cache-Control` header in response towards cache.
 */
class CacheControlRewriteInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Parsed here because the header is removed before the request is sent.
        val maxAge = request.parseMaxAge()
        return if (maxAge != null) {
            val newRequest = request.newBuilder()
                .removeHeader("Fake-Cache-Control")
                .build()
                .let(chain::proceed)
            // Only GET responses are rewritten, because OkHttp's cache stores only GET responses.
            if (newRequest.request.method == "GET") {
                val cacheControl = CacheControl.Builder()
                    .maxAge(maxAge.maxAge, TimeUnit.SECONDS)
                    .build()
                // Runs as a network interceptor, so the cache stores the response with this
                // max-age instead of the server's headers.
                newRequest.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .removeHeader("Pragma")
                    .removeHeader("Expires")
                    .build()
            } else {
                newRequest
            }
        } else {
            chain.proceed(request)
        }
    }
}
