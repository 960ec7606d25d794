package com.velrilia.ssg.retrofit2

/**
 * Thrown when the gateway answers with an [SsgHttpError] that the called method does not expect.
 */
class SsgHttpException @JvmOverloads constructor(
    val ssgResponse: SsgResponse<*>,
    /** The error codes that the method accepts, if it declares any */
    val expectedErrors: IntArray? = null
) : Exception(
    "HTTP " + ssgResponse.response().code() + " " + ssgResponse.httpError()
) {
    /** The parsed error, if the error body could be read */
    fun httpError(): SsgHttpError? = ssgResponse.httpError()

    /** The HTTP status code */
    fun code(): Int = ssgResponse.response().code()
}
