package app.cache.network

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class StaleIfErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: Exception) {
            // Only GET can be answered from the cache, so other failures are rethrown unchanged.
            if (request.method != "GET") {
                throw e
            }

            // max-stale without a limit lets the cache answer with an entry however stale it is.
            val cacheControlBuilder = CacheControl.Builder().onlyIfCached().maxStale(Int.MAX_VALUE, TimeUnit.SECONDS)

            // Example: "max-age=60" gives 60; a value that is not an integer gives null, and then
            // no max-age is set. Either way the unlimited max-stale above lets older entries answer.
            val maxAge = request.headers.values("Cache-Control")
                .firstOrNull { it.startsWith("max-age=", ignoreCase = true) }
                ?.split('=', ignoreCase = true, limit = 2)
                ?.lastOrNull()
                ?.toIntOrNull()
            if (maxAge != null) {
                cacheControlBuilder.maxAge(maxAge, TimeUnit.SECONDS)
            }

            val newRequest = request.newBuilder()
                .cacheControl(cacheControlBuilder.build())
                .build()

            val response = chain.proceed(newRequest)

            // Check if the cache returned the "Gateway Timeout" response
            if (response.code == 504) {
                response.close()
                throw e
            }

            response
        }
    }
}
