/*
 * Sits in an OkHttp chain and reads the body of each unsuccessful response once, parsing it as an
 * SsgHttpError and offering it to the registered listeners in list order. If any listener returns
 * true, the body is swapped for a locally built error carrying INTERCEPTED_SSG_HTTP_ERROR_CODE.
 * Otherwise the original bytes are put back unchanged. When no listeners are registered, every
 * response passes through untouched.
 */
package com.velrilia.ssg.retrofit2

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * Used to create [SsgHttpError] response classes transparently for the
 * OkHttp interceptor chain.
 */
class SsgHttpErrorInterceptor : okhttp3.Interceptor {
    /**
     * Moshi uses the generated SsgHttpErrorJsonAdapter for this type because it is annotated with
     * JsonClass(generateAdapter = true).
     */
    private val jsonAdapter: JsonAdapter<SsgHttpError> =
        Moshi.Builder().build().adapter(SsgHttpError::class.java)
    private val interceptors: List<Interceptor>

    interface Interceptor {
        /**
         * Returns `true` if consumed
         */
        fun intercept(error: SsgHttpError): Boolean
    }

    constructor(interceptors: List<Interceptor>) {
        this.interceptors = interceptors
    }

    @Throws(IOException::class)
    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        if (!originalResponse.isSuccessful && !interceptors.isEmpty()) {
            val contentType: MediaType? = originalResponse.body!!.contentType()
            // bytes() consumes the body, so a new body has to be built from these bytes on both
            // branches below. The content type is read first so it can be reused.
            val responseBytes: ByteArray = originalResponse.body!!.bytes()
            val sshHttpError = fromBody(responseBytes)
            var interceptorConsumed = false
            if (sshHttpError != null) {
                // Every listener is called, even after an earlier one has returned true, and a
                // single true is enough to mark the error as consumed.
                for (i in interceptors.indices) {
                    val interceptor = interceptors[i]
                    if (interceptor.intercept(sshHttpError)) {
                        interceptorConsumed = true
                    }
                }
            }
            val response =
                if (interceptorConsumed)
                    // The error is non-null here because consumption is only possible after a
                    // successful parse. For example, a server code of 4001 becomes a body with
                    // domain "local", code -2147483648 and the message "Error intercepted: 4001".
                    ResponseBody.create(contentType, toBody(
                        SsgHttpError.create(
                            "local",
                            "local",
                            SsgHttpError.INTERCEPTED_SSG_HTTP_ERROR_CODE,
                            "Error intercepted: " + sshHttpError!!.errorCode()
                        )
                    ))
                else
                    ResponseBody.create(contentType, responseBytes)

            // Only the body is replaced; the status, headers and request of the original response
            // are kept.
            return originalResponse.newBuilder().body(response).build()
        }
        return originalResponse
    }

    /**
     * Any parse failure gives null, and the body text and stack trace are written to stderr. The
     * caller then skips the listeners and returns the original bytes.
     */
    private fun fromBody(body: ByteArray): SsgHttpError? {
        return try {
            jsonAdapter.fromJson(Buffer().write(body))
        } catch (t: Exception) {
            System.err.println(
                "Unable to parse JSON error body (length " + body.size + "): "
                        + Buffer().write(body).readUtf8()
            )
            t.printStackTrace()
            null
        }
    }

    private fun toBody(error: SsgHttpError): ByteArray {
        val buffer = Buffer()
        jsonAdapter.toJson(buffer, error)
        return buffer.readByteArray()
    }

    /**
     * Builds a new [SsgHttpErrorInterceptor]
     */
    class Builder {
        private val interceptors = ArrayList<Interceptor>()

        /**
         * A null listener is ignored, so callers can pass optional ones without checking.
         */
        fun addInterceptor(interceptor: Interceptor?): Builder {
            if (interceptor != null) {
                interceptors.add(interceptor)
            }
            return this
        }

        fun build(): SsgHttpErrorInterceptor {
            // The builder's own list is handed over without a copy, so listeners added after build
            // also reach the built interceptor.
            return SsgHttpErrorInterceptor(interceptors)
        }
    }
}
