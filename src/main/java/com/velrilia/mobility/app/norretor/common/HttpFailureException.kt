/*
 * Unchecked exception carrying an HTTP status code and an optional SsgHttpError, both shown in its
 * message.
 */
package com.velrilia.mobility.app.norretor.common

import com.velrilia.ssg.retrofit2.SsgHttpError

public class HttpFailureException(
    @JvmField public val statusCode: Int,
    @JvmField public val ssgError: SsgHttpError?
) : RuntimeException("HTTP status code: $statusCode, SSG Error: $ssgError")
