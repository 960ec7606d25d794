/*
 * Times each call down the chain and logs the response through ResponseLogger with the elapsed
 * milliseconds.
 */
package app.cache.network

import okhttp3.Interceptor
import okhttp3.Response
import org.slf4j.Logger
import java.util.concurrent.TimeUnit

class LoggingInterceptor(logger: Logger) : Interceptor {

    private val responseLogger = ResponseLogger(logger)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.nanoTime()
        val response = chain.proceed(request)
        val endTime = System.nanoTime()
        // The duration spans everything later in the chain, and toMillis truncates, so 1.9 ms logs
        // as 1ms.
        val durationMillis = TimeUnit.NANOSECONDS.toMillis(endTime - startTime)

        responseLogger.logResponse(response, durationMillis)
        return response
    }
}
