/*
 * Copies the client, adding the given cache, a network interceptor that rewrites Cache-Control,
 * and two application interceptors.
 */
package app.cache.network

import okhttp3.Cache
import okhttp3.OkHttpClient

fun OkHttpClient.withCache(cache: Cache): OkHttpClient {
    return newBuilder()
        .cache(cache)
        .addNetworkInterceptor(CacheControlRewriteInterceptor())
        .addInterceptor(StaleIfErrorInterceptor())
        .addInterceptor(NetworkDebugInterceptor())
        .build()
}
