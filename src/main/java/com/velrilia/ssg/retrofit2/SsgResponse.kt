package com.velrilia.ssg.retrofit2

import retrofit2.Response
import st.e_2

/**
 * Represents a response from ssg. It wraps a retrofit2 response together with the
 * [SsgHttpError] read from its error body, if any.
 *
 */
class SsgResponse<T> private constructor(response: Response<T>, error: SsgHttpError?) {

    val response: Response<T>

    val error: SsgHttpError?

    init {
        this.response = response
        this.error = error
    }

    /**
     * Returns the error associated with the response, if any.
     */
    fun httpError(): SsgHttpError? {
        return error
    }

    /**
     * Whether the [SsgResponse] has an error or not
     */
    @e_2
    fun isHttpError(): Boolean {
        // True exactly when an error was read from the error body.
        return isSsgHttpError
    }

    /**
     * Whether the [SsgResponse] has an error or not
     */
    val isSsgHttpError: Boolean
        get() = error != null

    override fun toString(): String {
        return "SsgResponse{" +
                "response=" + response +
                ", error=" + error +
                '}'.toString()
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val response1 = o as SsgResponse<*>

        // Equal when the wrapped responses are equal and the errors are either both null or equal.
        return if (response != response1.response) false else !if (error != null) error != response1.error else response1.error != null
    }

    override fun hashCode(): Int {
        val result = response.hashCode()
        // A null error adds 0.
        return 31 * result + if (error != null) error.hashCode() else 0
    }

    fun response(): Response<T> {
        return response
    }

    companion object {

        /**
         * The constructor is private, so this is the only way to build an instance.
         */
        @JvmStatic
        fun <T> create(response: Response<T>, error: SsgHttpError?): SsgResponse<T> {
            return SsgResponse(response, error)
        }
    }
}
