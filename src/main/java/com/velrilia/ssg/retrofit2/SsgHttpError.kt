/*
 * Holds the structured error that the server returns as JSON in a failed response body: a request
 * id, an error domain, a numeric code and a message. Moshi reads and writes it through the
 * generated adapter. SsgHttpErrorInterceptor builds a local instance when a listener consumes an
 * error. Equality and hashing cover all four fields, and two null optional fields count as equal.
 */
package com.velrilia.ssg.retrofit2

import com.squareup.moshi.JsonClass

/**
 * Represents an ssg specific structural error.
 */
@JsonClass(generateAdapter = true)
class SsgHttpError(
    /**
     * The requestId of the failed request
     */
    val requestId: String?,

    /**
     * Defines a group for the error code
     */
    val errorDomain: String,

    /**
     * The error code
     */
    val errorCode: Int,

    /**
     * The error message
     */
    val message: String?
) {

    /**
     * Returns the error domain
     */
    fun errorDomain(): String {
        return errorDomain
    }

    override fun toString(): String {
        return ("SsgHttpError{"
                + "requestId='"
                + requestId
                + '\''.toString()
                + ", errorDomain='"
                + errorDomain
                + '\''.toString()
                + ", errorCode="
                + errorCode
                + ", message='"
                + message
                + '\''.toString()
                + '}'.toString())
    }

    /**
     * Returns the error code
     */
    fun errorCode(): Int {
        return errorCode
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val error = o as SsgHttpError
        // A mismatch is either one requestId being null while the other is not, or both being
        // non-null and different.
        if (if (requestId != null) requestId != error.requestId else error.requestId != null)
            return false
        return if (!errorDomain.equals(error.errorDomain)) false else errorCode == error.errorCode && if (message != null) message == error.message else error.message == null
    }

    override fun hashCode(): Int {
        // Combines the same four fields that equals compares, using the multiplier 31, and a null
        // optional field adds 0, so equal errors always get equal hashes.
        val result = if (requestId != null) requestId.hashCode() else 0
        val result31 = 31 * result + errorDomain.hashCode()
        val result311 = 31 * result31 + errorCode
        return 31 * result311 + if (message != null) message.hashCode() else 0
    }

    /**
     * Returns the message for the error
     */
    fun message(): String? {
        return message
    }

    /**
     * Returns the requestId of the error
     */
    fun requestId(): String? {
        return requestId
    }

    companion object {
        /**
         * Int.MIN_VALUE marks an error that SsgHttpErrorInterceptor replaced locally after a
         * listener consumed it. SsgResponseMapper appends this code to every non-empty
         * expected-error list, so such a response is not thrown as unexpected.
         */
        const val INTERCEPTED_SSG_HTTP_ERROR_CODE = Int.MIN_VALUE

        @JvmStatic
        fun create(
            requestId: String?,
            errorDomain: String,
            errorCode: Int,
            message: String?
        ): SsgHttpError {
            return SsgHttpError(requestId, errorDomain, errorCode, message)
        }
    }
}
