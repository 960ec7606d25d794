package app.cache.network

/**
 * The max-age, in seconds, that a request asks for in its "Fake-Cache-Control" header
 * (see parseMaxAge); CacheControlRewriteInterceptor writes it into the cached response.
 */
data class MaxAge(val maxAge: Int)
