/*
 * Logs debug details only for GET requests that carry Fake-Cache-Control: the request line, both
 * cache headers as sent, the response Cache-Control, and a summary with timing and source. Other
 * requests pass through without logging. In withCache it is the last application interceptor, so
 * it sees the request before CacheControlRewriteInterceptor removes the fake header at the network
 * level.
 */
package app.cache.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

class NetworkDebugInterceptor : Interceptor {

    /**
     * Summary lines go to the same underlying SLF4J logger that CacheLogging wraps.
     */
    private val responseLogger = ResponseLogger(CacheLogging.getLogger().underlyingLogger)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val customHeader = request.header("Fake-Cache-Control")
        val startTime = System.nanoTime()
        val response = chain.proceed(request)
        if (response.request.method == "GET" && customHeader != null) {
            val endTime = System.nanoTime()
            val durationMillis = TimeUnit.NANOSECONDS.toMillis(endTime - startTime)
            CacheLogging.getLogger().debug { requestLine(response) }
            CacheLogging.getLogger().debug { cacheControlRequestMessage(request) }
            CacheLogging.getLogger().debug { fakeCacheControlMessage(request) }
            // A pure cache hit has no networkResponse, so the response Cache-Control is logged
            // only for successful responses that reached the network.
            if (response.networkResponse != null && response.isSuccessful) {
                CacheLogging.getLogger().debug { responseCacheControlMessage(response) }
            }
            responseLogger.logResponse(response, durationMillis)
        }
        return response
    }

    companion object {
        private fun requestLine(response: Response): Any {
            return "[--> ${response.request.method} ${response.request.url}]"
        }

        private fun cacheControlRequestMessage(request: Request): Any {
            val cacheControl = request.cacheControl
            return """  REQUEST "Cache-Control: ${cacheControl.toString().ifEmpty { "<unset>" }}"""
        }

        private fun fakeCacheControlMessage(request: Request): Any {
            return """  REQUEST "Fake-Cache-Control: ${request.header("Fake-Cache-Control")}""""
        }

        private fun responseCacheControlMessage(response: Response): Any {
            return """  RESPONSE "Cache-Control: ${response.cacheControl}""""
        }
    }
}
