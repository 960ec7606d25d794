/*
 * Builds one debug line per response with the status, the URL and a parenthesized list of the
 * duration and whether the network, the cache or both supplied it.
 */
package app.cache.network

import okhttp3.Response
import org.slf4j.Logger

class ResponseLogger(private val logger: Logger) {

    fun logResponse(response: Response, durationMs: Long?) {
        // Example: 12 ms with both responses gives "12ms, Network, Cache", and a null duration
        // with a cache response only gives "Cache".
        val sources = buildString {
            durationMs?.let { append("${it}ms") }
            if (response.networkResponse != null) {
                if (isNotEmpty()) append(", ")
                append("Network")
            }
            if (response.cacheResponse != null) {
                if (isNotEmpty()) append(", ")
                append("Cache")
            }
        }
        val logMessage =
            "[<-- ${response.code}${if (response.message.isEmpty()) "" else " " + response.message} ${response.request.url} ($sources)]"
        logger.debug(logMessage)
    }
}
