package com.velrilia.ssg.retrofit2

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response

/**
 * Used to map an api response and its status to a [SsgResponse] instance.
 *
 */
class SsgResponseMapper<T>(
    /**
     * The error response converter for the current [retrofit2.Retrofit] instance
     */
    private val errorConverter: Converter<ResponseBody, SsgHttpError>
) {

    /**
     * Maps a [retrofit2.Response] to a [SsgResponse].
     *
     * @param response    The non conform response
     * @param annotations The annotations of the service interface method
     * @return The resulting [SsgResponse]
     * @throws SsgHttpException If the error is not an expected error
     */
    @Throws(Exception::class)
    fun map(response: Response<T>, annotations: Array<Annotation>): SsgResponse<T> {
        val errorBody = response.errorBody()
        // An error is parsed only for a failed response with a non-empty error body.
        // contentLength() returns -1 when the length is unknown, and such a body is also
        // parsed.
        if (!response.isSuccessful && errorBody != null) {
            if (errorBody.contentLength() != 0L) {
                // The converter must not return null here.
                val ssgResponse = SsgResponse.create(response, errorConverter.convert(errorBody)!!)
                val annotatedExpectedErrors = getAnnotatedExpectedErrors(annotations)

                // A method without ExpectedSsgHttpErrors gets every parsed error back without any
                // check.
                if (annotatedExpectedErrors.isNotEmpty()) {
                    // For example, value [404, 409] gives the list [404, 409, Int.MIN_VALUE]. An
                    // errorCode of 500 then throws SsgHttpException.
                    val expectedErrorList = annotatedExpectedErrors + EXPECTED_ERRORS_BASE
                    if (!isExpectedError(
                        ssgResponse.httpError()!!.errorCode(),
                        expectedErrorList
                    )
                    ) {
                        throw SsgHttpException(ssgResponse, expectedErrorList)
                    }

                    return ssgResponse
                }

                return ssgResponse
            }
        }
        return SsgResponse.create(response, null)
    }

    /**
     * Returns whether a expected error list contains a given status code
     */
    private fun isExpectedError(statusCode: Int, expectedErrors: IntArray?): Boolean {
        // The value compared is the SSG errorCode, not the HTTP status. A null list never matches.
        if (expectedErrors != null) {
            for (expectedError in expectedErrors) {
                if (expectedError == statusCode) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the expected errors annotated corresponding to the service interface method
     */
    private fun getAnnotatedExpectedErrors(annotations: Array<Annotation>): IntArray {
        var expectedErrors = intArrayOf()
        for (annotation in annotations) {
            // Only an exact ExpectedSsgHttpErrors annotation counts. If none is present, an empty
            // array is returned.
            if (annotation.annotationClass == ExpectedSsgHttpErrors::class) {
                expectedErrors = (annotation as ExpectedSsgHttpErrors).value
            }
        }
        return expectedErrors
    }

    companion object {
        /**
         * Error codes that are always treated as expected once a method declares expected errors
         */
        val EXPECTED_ERRORS_BASE = intArrayOf(SsgHttpError.INTERCEPTED_SSG_HTTP_ERROR_CODE)
    }
}
